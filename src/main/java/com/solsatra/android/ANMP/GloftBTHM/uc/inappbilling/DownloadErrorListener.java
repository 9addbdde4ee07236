/*
 * Button listener of the download error dialog: it closes the dialog and ends the purchase as
 * failed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class DownloadErrorListener
        implements DialogInterface.OnClickListener {
    DownloadErrorListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * Closes the error and reports the purchase as failed (5).
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The failure goes to the owner's helper for the owner's item; with code 5, notifyResult
        // reports an amount of 0.
        owner.helper.notifyResult(5, owner.itemId);
    }

    final DialogRunnable owner;
}
