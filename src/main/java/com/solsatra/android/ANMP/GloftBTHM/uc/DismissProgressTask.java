/*
 * Dismisses the activity's progress dialog if there is one, clears the field and requests garbage
 * collection. Any exception along the way is swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class DismissProgressTask implements Runnable {
    final IGPFreemiumActivity activity;

    DismissProgressTask(IGPFreemiumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
            }
            activity.progressDialog = null;
            System.gc();
        }
        catch (Exception e) {
        }
    }
}
