package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

class ProgressDialogTask implements Runnable {
    String message;
    final InAppBillingActivity activity;

    ProgressDialogTask(InAppBillingActivity this_) {
        this.activity = this_;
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
