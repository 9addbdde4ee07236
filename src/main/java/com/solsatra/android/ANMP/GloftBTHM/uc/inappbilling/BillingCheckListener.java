/*
 * Dialog click handler that starts a new thread running a BillingCheckRunnable, so the billing
 * retry runs off the dialog's thread.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class BillingCheckListener
        implements DialogInterface.OnClickListener {
    BillingCheckListener(GLOFTHelper helper) {
        this.helper = helper;
    }

    public void onClick(DialogInterface dialog, int which) {
        new Thread(new BillingCheckRunnable(this)).start();
    }

    GLOFTHelper helper;
}
