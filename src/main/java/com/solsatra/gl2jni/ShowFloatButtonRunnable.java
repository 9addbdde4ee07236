/*
 * Calls the UC game SDK's showFloatButton for the shared activity instance with visibility true,
 * and prints the stack trace if the SDK reports a missing callback listener.
 */
package com.solsatra.gl2jni;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

final class ShowFloatButtonRunnable implements Runnable {
    @Override // java.lang.Runnable
    public void run() {
        try {
            UCGameSDK.defaultSDK().showFloatButton(GL2JNIActivity.instance, 0.0d, 50.0d, true);
        } catch (UCCallbackListenerNullException e) {
            e.printStackTrace();
        }
    }
}
