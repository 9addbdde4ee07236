/*
 * Cancels the dialog whenever any of its buttons is clicked, whichever button it is.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
