/*
 * Dialog button handler that cancels the purchase of the owning DialogRunnable's item through its
 * helper's cancelPurchase.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class CancelListener
        implements DialogInterface.OnClickListener {
    CancelListener(DialogRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.helper.cancelPurchase(owner.itemId);
    }

    final DialogRunnable owner;
}
