/*
 * Calls the UC game SDK's showFloatButton for the shared activity instance with visibility false,
 * and prints the stack trace if the SDK reports a missing callback listener.
 */
package com.solsatra.gl2jni;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class HideFloatButtonRunnable implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        try {
            UCGameSDK.defaultSDK().showFloatButton(GL2JNIActivity.instance, 0.0d, 50.0d, false);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }
}
