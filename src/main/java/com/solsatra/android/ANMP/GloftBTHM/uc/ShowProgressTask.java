/*
 * Hides the activity's loading indicator and shows an untitled progress dialog with the message,
 * storing it on the activity where DismissProgressTask can reach it. The user can cancel the
 * dialog, and exceptions are swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;

class ShowProgressTask implements Runnable {
    final IGPFreemiumActivity activity;
    final String message;

    ShowProgressTask(IGPFreemiumActivity activity, String message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public void run() {
        try {
            activity.hideLoading();
            activity.progressDialog = ProgressDialog.show(activity, null, message);
            activity.progressDialog.setCancelable(true);
        }
        catch (Exception e) {
        }
    }
}
