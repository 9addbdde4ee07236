package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

/**
 * OK on the server error dialog: the error is over and the previous screen comes back.
 */
class ErrorOkListener implements DialogInterface.OnClickListener {
    final ErrorDialogTask task;

    ErrorOkListener(ErrorDialogTask task) {
        this.task = task;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.task.activity.errorState = 0;
        this.task.activity.showLayout(this.task.activity.previousLayout);
    }
}
