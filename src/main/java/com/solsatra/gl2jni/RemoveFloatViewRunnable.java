/*
 * Removes the shared logo view from the root layout and then clears the static reference; if
 * removal throws, the exception is swallowed and the reference is kept.
 */
package com.solsatra.gl2jni;

class RemoveFloatViewRunnable implements Runnable {
    final GL2JNIActivity activity;

    RemoveFloatViewRunnable(GL2JNIActivity gL2JNIActivity) {
        this.activity = gL2JNIActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            GL2JNIActivity.rootLayout.removeView(GL2JNIActivity.solsatraLogoView);
            GL2JNIActivity.solsatraLogoView = null;
        } catch (Exception unused) {
        }
    }
}
