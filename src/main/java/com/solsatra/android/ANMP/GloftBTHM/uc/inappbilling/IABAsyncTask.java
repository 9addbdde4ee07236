/*
 * A minimal background-task base class. execute stores the context, runs onPreExecute on the
 * caller's thread, and then starts a new thread with a BackgroundRunnable holding this task and
 * the bundle. postResult sends the result to the UI thread through a PostResultRunnable. The
 * cancelled flag is only set and read here.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

public abstract class IABAsyncTask {
    boolean cancelled;
    private Context context;

    protected abstract Integer doInBackground(Bundle bundle);

    public IABAsyncTask() {
        this.context = null;
        this.cancelled = false;
    }

    protected void onPreExecute() {
    }

    protected void onPostExecute(Integer obj) {
    }

    protected void onCancelled() {
    }

    public final boolean isCancelled() {
        return this.cancelled;
    }

    public final void setCancelled(boolean state) {
        this.cancelled = state;
    }

    public final void execute(Bundle bundle, Context context) {
        this.context = context;
        onPreExecute();
        Thread backgroundThread = new Thread(new BackgroundRunnable(this, bundle));
        backgroundThread.start();
    }

    final void postResult(Integer response) {
        // Nothing is posted when execute got a null context. A non-null context must be an
        // Activity, or the cast throws ClassCastException.
        if (this.context != null) {
            ((Activity) this.context).runOnUiThread(new PostResultRunnable(this, response));
        }
    }
}
