/*
 * Dialog button handler that cancels the dialog and then clears the activity's static alertPending
 * flag, whichever button index it receives.
 */
package com.solsatra.gl2jni;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final GL2JNIActivity activity;

    CancelClickListener(GL2JNIActivity gL2JNIActivity) {
        this.activity = gL2JNIActivity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
        GL2JNIActivity.alertPending = false;
    }
}
