package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

/**
 * OK on the input error alert: the alert closes and the player stays on the form.
 */
class AlertOkListener implements DialogInterface.OnClickListener {
    final ShowAlertRunnable runnable;

    AlertOkListener(ShowAlertRunnable runnable) {
        this.runnable = runnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.runnable.activity.alertState = 0;
    }
}
