/*
 * Shows the email status icon after a lookup answers code 2; it uses the same image resource as
 * ShowIconTask.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ShowWarningIconTask implements Runnable {
    final LoginTask loginTask;

    ShowWarningIconTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginTask.activity.statusIcon.setImageResource(R.drawable.billing_status_icon);
        this.loginTask.activity.statusIcon.setVisibility(View.VISIBLE);
    }
}
