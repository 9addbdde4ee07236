package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class MtCodeListener
        implements DialogInterface.OnClickListener {
    MtCodeListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * Closes the payment code information and goes on with the purchase, which now waits for the
     * code.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.helper.resumePurchase(owner.itemId);
    }

    final DialogRunnable owner;
}
