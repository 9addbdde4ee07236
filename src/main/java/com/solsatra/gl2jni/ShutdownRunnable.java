/*
 * Destroys the shared GL view if one exists, clears the static reference, and then kills the app's
 * own process, so the process ends when this runs.
 */
package com.solsatra.gl2jni;

import android.os.Process;

class ShutdownRunnable implements Runnable {
    final GL2JNIActivity activity;

    ShutdownRunnable(GL2JNIActivity gL2JNIActivity) {
        this.activity = gL2JNIActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (GL2JNIActivity.glView != null) {
            GL2JNIActivity.glView.destroy();
            GL2JNIActivity.glView = null;
        }
        Process.killProcess(Process.myPid());
    }
}
