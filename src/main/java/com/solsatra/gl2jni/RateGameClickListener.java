package com.solsatra.gl2jni;

import android.content.DialogInterface;

/**
 * Every click launches the rate-game flow, whichever button was pressed.
 */
class RateGameClickListener implements DialogInterface.OnClickListener {
    final GL2JNIActivity activity;
    final boolean showRate;

    RateGameClickListener(GL2JNIActivity gL2JNIActivity, boolean z) {
        this.activity = gL2JNIActivity;
        this.showRate = z;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        GL2JNILib.LaunchRateGame();
        if (this.showRate) {
            // alertPending is cleared only when showRate is true; otherwise it stays set.
            GL2JNIActivity.alertPending = false;
        }
    }
}
