package com.solsatra.gl2jni;

import android.content.DialogInterface;

/**
 * Every click launches the rate-game flow, whichever button was pressed.
 */
class RateGameClickListener implements DialogInterface.OnClickListener {
    final GL2JNIActivity activity;
    final boolean canCancel;

    RateGameClickListener(GL2JNIActivity gL2JNIActivity, boolean canCancel) {
        this.activity = gL2JNIActivity;
        this.canCancel = canCancel;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        GL2JNILib.LaunchRateGame();
        if (this.canCancel) {
            // alertPending is cleared only when the alert can be cancelled; otherwise it stays set.
            GL2JNIActivity.alertPending = false;
        }
    }
}
