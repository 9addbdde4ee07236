package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

class OperatorPageListener
        implements DialogInterface.OnClickListener {
    OperatorPageListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * OK opens the operator's payment page (the item's billing URL) in the browser; any other
     * button cancels the purchase.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            SUtils.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(owner.helper.billingData.getBillingUrl())));
        } else {
            owner.helper.cancelPurchase(owner.itemId);
        }
    }

    final DialogRunnable owner;
}
