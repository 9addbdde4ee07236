/*
 * Dialog button handler that confirms the purchase of the owning DialogRunnable's item by calling
 * its helper's confirmPurchase.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class ConfirmListener
        implements DialogInterface.OnClickListener {
    ConfirmListener(DialogRunnable owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.helper.confirmPurchase(owner.itemId);
    }

    final DialogRunnable owner;
}
