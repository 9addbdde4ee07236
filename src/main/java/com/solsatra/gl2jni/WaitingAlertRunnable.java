package com.solsatra.gl2jni;

import android.app.ProgressDialog;

/**
 * Shows the waiting dialog on the UI thread and keeps it in waitingDialog.
 */
class WaitingAlertRunnable implements Runnable {
	final String title;
	final String message;

	WaitingAlertRunnable(String title, String message) {
		this.title = title;
		this.message = message;
	}

	@Override
	public void run() {
		GL2JNIActivity.waitingDialog = ProgressDialog.show(GL2JNIActivity.instance, title, message, true, false);
	}
}
