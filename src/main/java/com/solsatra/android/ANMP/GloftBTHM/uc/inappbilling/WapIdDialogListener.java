/*
 * On a dialog click, hands the activity's WAP id to the helper, starts buyItem on its shared
 * instance, then closes billing with state 50.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class WapIdDialogListener implements DialogInterface.OnClickListener {
    final InAppBillingActivity activity;

    WapIdDialogListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialog, int id) {
        // The id is set before buyItem so the purchase reads it.
        GLOFTHelper.setWAPID(this.activity.getWapId());
        GLOFTHelper.GetInstance().buyItem();
        this.activity.setState(50);
    }
}
