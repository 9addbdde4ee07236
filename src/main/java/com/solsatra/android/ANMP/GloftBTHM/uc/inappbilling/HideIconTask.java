/*
 * Hides the email status icon completely, so it takes no space in the login layout.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

class HideIconTask implements Runnable {
    final InAppBillingActivity activity;

    HideIconTask(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.statusIcon.setVisibility(View.GONE);
    }
}
