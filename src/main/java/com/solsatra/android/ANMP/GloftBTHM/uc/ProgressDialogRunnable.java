/*
 * Task that builds and shows VersionCheck's shared spinner progress dialog for the given activity,
 * storing it in VersionCheck.progressDialog so it can be hidden later.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.ProgressDialog;

final class ProgressDialogRunnable implements Runnable {
    final Activity activity;

    ProgressDialogRunnable(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        VersionCheck.progressDialog = new ProgressDialog(this.activity);
        VersionCheck.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        VersionCheck.progressDialog.setMessage(VersionCheck.activity.getString(R.string.version_check_progress));
        // Not cancellable by the user, so it stays until hideProgressDialog runs, as
        // FetchUrlThread and UpdateConfigThread do.
        VersionCheck.progressDialog.setCancelable(false);
        VersionCheck.progressDialog.setIndeterminate(false);
        VersionCheck.progressDialog.show();
    }
}
