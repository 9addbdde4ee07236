/*
 * Receives the SDK's initialization result and leaves the follow-up, either login or ending with a
 * result, to the UCUtils instance it was given.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import cn.uc.gamesdk.UCCallbackListener;

class InitCallback implements UCCallbackListener {
    final UCUtils utils;

    InitCallback(UCUtils uCUtils) {
        this.utils = uCUtils;
    }

    /**
     * Only CODE_OK goes on to login; every other code sets result 2 and calls finish.
     */
    public void handleResult(int result, String message) {
        switch (result) {
            case ResultCodes.CODE_OK:
                this.utils.login();
                break;
            default:
                this.utils.setResult(2);
                this.utils.finish();
                break;
        }
    }

    @Override
    public void callback(int code, Object data) {
        // The data is cast to String, so a non-String payload throws ClassCastException before
        // handleResult runs.
        handleResult(code, (String) data);
    }
}
