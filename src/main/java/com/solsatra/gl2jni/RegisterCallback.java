package com.solsatra.gl2jni;

import com.solsatra.android.ANMP.GloftBTHM.uc.AndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.RegisterListener;

/**
 * Receives the result of a registration request and records it in registerState: 1 on success, 2
 * on failure.
 */
final class RegisterCallback implements RegisterListener {
    final String account;
    final String password;

    RegisterCallback(String account, String password) {
        this.account = account;
        this.password = password;
    }

    @Override // com.solsatra.android.ANMP.GloftBTHM.uc.RegisterListener
    public void onSuccess() {
        GL2JNIActivity.LogInfo("[sendRegister] succeed!");
        // The account saved is the one given at construction (name and password), before the state tells the engine.
        AndroidUtils.saveGLLive(true, this.account, this.password);
        GL2JNIActivity.registerState = 1;
    }

    @Override // com.solsatra.android.ANMP.GloftBTHM.uc.RegisterListener
    public void onFailure(String message) {
        GL2JNIActivity.LogInfo("[sendRegister] failure: " + message);
        // Nothing is saved on failure, so earlier saved data stays as it was.
        GL2JNIActivity.registerState = 2;
    }
}
