package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;

class ErrorDialogTask implements Runnable {
    final InAppBillingActivity activity;

    ErrorDialogTask(InAppBillingActivity this_) {
        this.activity = this_;
    }

    @Override // java.lang.Runnable
    public void run() {
        this.activity.errorState = 2;
        this.activity.errorDialogBuilder.setCancelable(false).setPositiveButton(this.activity.getString(2131034830), new ErrorOkListener(this));
        AlertDialog alert = this.activity.errorDialogBuilder.create();
        alert.setTitle(this.activity.getString(2131034753));
        alert.setMessage(this.activity.getString(2131034803));
        alert.show();
    }
}
