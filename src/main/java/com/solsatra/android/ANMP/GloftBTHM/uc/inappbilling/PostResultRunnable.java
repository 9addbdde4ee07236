/*
 * Delivers a finished IABAsyncTask's outcome. It calls onCancelled if the task's cancelled flag is
 * set, and otherwise calls onPostExecute with the stored result; exceptions from either callback
 * are discarded.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class PostResultRunnable
        implements Runnable {
    PostResultRunnable(IABAsyncTask task, Integer result) {
        this.task = task;
        this.result = result;
    }

    public void run() {
        try {
            if (this.task.cancelled) {
                this.task.onCancelled();
                return;
            }
            this.task.onPostExecute(this.result);
            return;
        } catch (Exception e) {
        }
    }

    final IABAsyncTask task;
    final Integer result;
}
