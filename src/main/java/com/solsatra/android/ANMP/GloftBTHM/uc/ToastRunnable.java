package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override
    public void run() {
        try {
            // Duration 0 is Toast.LENGTH_SHORT; failures are only printed.
            Toast.makeText(VersionCheck.activity, this.message, 0).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
