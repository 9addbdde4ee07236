/*
 * Shows a non-cancellable error alert built from the activity's shared dialog builder and marks
 * the activity as being in error state 2.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ErrorDialogTask implements Runnable {
    final InAppBillingActivity activity;

    ErrorDialogTask(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.errorState = 2;
        // With cancel disabled, the OK button and its ErrorOkListener are the only way out of the
        // dialog.
        this.activity.errorDialogBuilder.setCancelable(false).setPositiveButton(this.activity.getString(R.string.billing_ok), new ErrorOkListener(this));
        AlertDialog alert = this.activity.errorDialogBuilder.create();
        alert.setTitle(this.activity.getString(R.string.alert_title));
        alert.setMessage(this.activity.getString(R.string.billing_error_message));
        alert.show();
    }
}
