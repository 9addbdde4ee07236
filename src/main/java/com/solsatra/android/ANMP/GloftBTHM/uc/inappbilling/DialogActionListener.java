/*
 * Button listener for a DialogRunnable purchase dialog: any button just closes the dialog, and no
 * purchase result is reported.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class DialogActionListener
        implements DialogInterface.OnClickListener {
    DialogActionListener(DialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * Only closes the dialog.
     */
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    final DialogRunnable owner;
}
