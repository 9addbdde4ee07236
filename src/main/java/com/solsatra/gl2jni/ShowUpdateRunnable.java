package com.solsatra.gl2jni;

/**
 * Shows the update alert; it stays pending, so a resume shows it again.
 */
class ShowUpdateRunnable implements Runnable {
	final GL2JNIActivity activity;

	ShowUpdateRunnable(GL2JNIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GL2JNIActivity.alertPending = true;
		GL2JNIActivity.alertDialog.show();
	}
}
