package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

/**
 * OK on the error of a web payment page that didn't load: the payment can't go on, so billing
 * closes.
 */
class ErrorDialogListener implements DialogInterface.OnClickListener {
    final InAppBillingWebViewClient client;

    ErrorDialogListener(InAppBillingWebViewClient client) {
        this.client = client;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int which) {
        this.client.activity.setState(50);
    }
}
