package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {
    final ProgressDialogTask task;

    ProgressCancelListener(ProgressDialogTask task) {
        this.task = task;
    }

    /**
     * Cancelling the payment choice cancels the purchase of the helper's current item.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        GLOFTHelper.GetInstance().cancelPurchase(GLOFTHelper.GetItemId());
    }
}
