/*
 * Shows the email status icon with the billing status image after a lookup answers code 0.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ShowIconTask implements Runnable {
    final LoginTask loginTask;

    ShowIconTask(LoginTask loginTask) {
        this.loginTask = loginTask;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.loginTask.activity.statusIcon.setImageResource(R.drawable.billing_status_icon);
        this.loginTask.activity.statusIcon.setVisibility(View.VISIBLE);
    }
}
