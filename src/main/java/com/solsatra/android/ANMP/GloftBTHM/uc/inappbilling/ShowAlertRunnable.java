/*
 * Shows a non-cancelable billing error alert built from the activity's shared alertBuilder, with a
 * single OK button handled by AlertOkListener.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ShowAlertRunnable
        implements Runnable {
    ShowAlertRunnable(InAppBillingActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.alertState = 2;
        // The builder belongs to the activity, so the settings made here stay on it for any later
        // alert created from the same builder.
        activity.alertBuilder
        .setCancelable(false)
        .setPositiveButton(activity.getString(R.string.billing_ok),
                new AlertOkListener(this));

        AlertDialog alertDialog = activity.alertBuilder.create();
        alertDialog.setTitle(activity.getString(R.string.alert_title));
        alertDialog.setMessage(activity.getString(R.string.billing_error_message));
        alertDialog.show();
    }

    final InAppBillingActivity activity;
}
