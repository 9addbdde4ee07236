package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.widget.Toast;

class ToastTask implements Runnable {
    final IGPFreemiumActivity activity;
    final String message;

    ToastTask(IGPFreemiumActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        // makeText needs a Looper thread, so post this to the UI thread.
        Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
    }
}
