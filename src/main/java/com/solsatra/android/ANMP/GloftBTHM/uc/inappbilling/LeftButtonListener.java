/*
 * Click handler for an IABDialog's left button that dismisses the dialog it was built with.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

class LeftButtonListener
        implements View.OnClickListener {
    LeftButtonListener(IABDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View view) {
        dialog.dismiss();
    }

    final IABDialog dialog;
}
