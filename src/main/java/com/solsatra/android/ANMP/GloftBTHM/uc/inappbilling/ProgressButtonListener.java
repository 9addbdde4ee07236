/*
 * Click handler for a button on a progress IABDialog that only dismisses that dialog.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

class ProgressButtonListener
        implements View.OnClickListener {
    ProgressButtonListener(IABDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

    final IABDialog dialog;
}
