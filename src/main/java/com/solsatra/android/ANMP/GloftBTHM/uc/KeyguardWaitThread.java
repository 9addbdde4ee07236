/*
 * Polls the keyguard manager on this thread until the device leaves restricted input mode. It then
 * posts ResumeWebViewTask to the UI thread to resume the video and the web view.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.KeyguardManager;

class KeyguardWaitThread extends Thread {
    final IGPFreemiumActivity activity;

    KeyguardWaitThread(IGPFreemiumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void run() {
        KeyguardManager keyguardmanager = (KeyguardManager) activity.getSystemService("keyguard");
        do {
            if (!keyguardmanager.inKeyguardRestrictedInputMode()) {
                break;
            }
        } while (true);
        activity.runOnUiThread(new ResumeWebViewTask(this));
    }
}
