package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class SmsDialogListener
        implements DialogInterface.OnClickListener {
    SmsDialogListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * OK shows the wait dialog and starts the SMS purchase on its own thread; any other button
     * cancels the purchase.
     */
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            new ShowProgressTask(owner.helper).run();
            new Thread(new SmsVerifyTask(owner.helper, owner.itemId)).start();
        } else {
            owner.helper.cancelPurchase(owner.itemId);
        }
    }

    final DialogRunnable owner;
}
