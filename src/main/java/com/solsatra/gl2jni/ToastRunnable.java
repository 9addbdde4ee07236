/*
 * Shows the stored message as a short toast, using the activity's shared instance as context, from
 * a task that can be posted for later.
 */
package com.solsatra.gl2jni;

import android.widget.Toast;

final class ToastRunnable implements Runnable {
    final String message;

    ToastRunnable(String message) {
        this.message = message;
    }

    @Override // java.lang.Runnable
    public void run() {
        Toast.makeText(GL2JNIActivity.instance, this.message, Toast.LENGTH_SHORT).show();
    }
}
