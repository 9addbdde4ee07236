package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class ThankYouListener
        implements DialogInterface.OnClickListener {
    ThankYouListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * Only closes the thank-you message; the purchase was already reported.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final DialogRunnable owner;
}
