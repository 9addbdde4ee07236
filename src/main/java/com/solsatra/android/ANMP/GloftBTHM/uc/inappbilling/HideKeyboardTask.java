/*
 * UI-thread step posted by LoginTask when the lookup answers code 1. It keeps the current form
 * input, moves billing to state 8, then closes the soft keyboard.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class HideKeyboardTask implements Runnable {
    final LoginTask loginTask;

    HideKeyboardTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginTask.activity.storeInput(this.loginTask.activity.currentLayout);
        this.loginTask.activity.setState(8);
        InputMethodManager mgr = (InputMethodManager) this.loginTask.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The decor view's window token identifies the activity window whose keyboard is hidden.
        mgr.hideSoftInputFromWindow(this.loginTask.activity.getWindow().getDecorView().getWindowToken(), 0);
    }
}
