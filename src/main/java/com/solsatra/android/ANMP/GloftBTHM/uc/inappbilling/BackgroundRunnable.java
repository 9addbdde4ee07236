/*
 * Runs an IABAsyncTask's background step with the stored Bundle on whatever thread executes this
 * runnable, then hands the Integer result to the task's postResult.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;

class BackgroundRunnable
        implements Runnable {
    BackgroundRunnable(IABAsyncTask task, Bundle bundle) {
        this.task = task;
        this.bundle = bundle;
    }

    public void run() {
        Integer result = this.task.doInBackground(this.bundle);
        this.task.postResult(result);
    }

    final IABAsyncTask task;
    final Bundle bundle;
}
