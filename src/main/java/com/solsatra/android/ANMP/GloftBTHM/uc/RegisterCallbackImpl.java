/*
 * Registration listener that only prints the outcome, including the failure message, which may be
 * null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

final class RegisterCallbackImpl implements RegisterListener {
    RegisterCallbackImpl() {
    }

    @Override
    public void onSuccess() {
        System.out.println("[sendRegister] succeed!");
    }

    @Override
    public void onFailure(String message) {
        System.out.println("[sendRegister] failure: " + message);
    }
}
