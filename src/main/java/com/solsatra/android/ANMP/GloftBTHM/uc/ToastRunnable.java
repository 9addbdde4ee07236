/*
 * Shows a short toast with a fixed message over VersionCheck.activity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        // Toast.makeText throws on a thread without a Looper; that error is caught as well.
        try {
            // Failures are only printed.
            Toast.makeText(VersionCheck.activity, this.message, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
