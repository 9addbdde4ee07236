/*
 * Shows a cancellable PaymentDialog of kind 1 on the SUtils context. Cancelling it is handled by
 * ProgressCancelListener, which receives this task. Errors while building or showing the dialog
 * are ignored.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

class ProgressDialogTask implements Runnable {
    String message;
    final InAppBillingActivity activity;

    ProgressDialogTask(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            PaymentDialog progressDialog = new PaymentDialog(SUtils.getContext(), 1);
            progressDialog.setOnCancelListener(new ProgressCancelListener(this));
            progressDialog.show();
        } catch (Exception e) {
        }
    }
}
