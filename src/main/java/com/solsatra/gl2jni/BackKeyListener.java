package com.solsatra.gl2jni;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the back key from closing an update alert that can't be cancelled.
 */
class BackKeyListener implements DialogInterface.OnKeyListener {
	final GL2JNIActivity activity;

	BackKeyListener(GL2JNIActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_BACK;
	}
}
