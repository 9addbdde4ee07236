/*
 * Adds the shared logo view to the shared root layout, centred at its own wrapped size, as a task
 * that can be posted for running later.
 */
package com.solsatra.gl2jni;

import android.widget.RelativeLayout;

class AddFloatViewRunnable implements Runnable {
    final GL2JNIActivity activity;

    AddFloatViewRunnable(GL2JNIActivity gL2JNIActivity) {
        this.activity = gL2JNIActivity;
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // If this throws, for example because the view already has a parent or a static field
            // is null, the exception is swallowed and nothing is added.
            GL2JNIActivity.rootLayout.addView(GL2JNIActivity.solsatraLogoView, layoutParams);
        } catch (Exception unused) {
        }
    }
}
