/*
 * Shows a cancellable PaymentDialog of kind 1 after a result-screen click. Cancelling is handled
 * by PurchaseCancelListener, which gets this task; failures to show are ignored.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

class PurchaseProgressTask implements Runnable {
    String message;
    final ButtonClickListener owner;

    PurchaseProgressTask(ButtonClickListener owner) {
        this.owner = owner;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            PaymentDialog progressDialog = new PaymentDialog(SUtils.getContext(), 1);
            progressDialog.setOnCancelListener(new PurchaseCancelListener(this));
            progressDialog.show();
        } catch (Exception e) {
        }
    }
}
