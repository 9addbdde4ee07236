/*
 * Listener for the game SDK's login result. A 0 result stores the SDK session ID in
 * UCUtils.sessionToken and the ID fetched for it in UCUtils.loginId, without finishing the
 * activity. Results -10 and -600 set a result code and finish UCUtils.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.UCGameSDK;

class LoginCallback implements UCCallbackListener {
    final UCUtils utils;

    LoginCallback(UCUtils uCUtils) {
        this.utils = uCUtils;
    }

    public void handleResult(int result, String message) {
        if (result == 0) {
            UCUtils.sessionToken = UCGameSDK.defaultSDK().getSid();
            UCUtils.loginId = this.utils.fetchUcid(UCUtils.sessionToken);
        }
        if (result == -10) {
            this.utils.setResult(2);
            this.utils.finish();
        }
        if (result == -600) {
            // For -600 the result is 1 when a login ID is known and 2 when it is empty; -10 always
            // gives 2.
            if (!UCUtils.loginId.equals("")) {
                this.utils.setResult(1);
                this.utils.finish();
            } else {
                this.utils.setResult(2);
                this.utils.finish();
            }
        }
    }

    @Override
    public void callback(int code, Object data) {
        // The SDK's data object is cast to String, so a non-string payload would throw here.
        handleResult(code, (String) data);
    }
}
