package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.View;

import com.solsatra.gl2jni.GL2JNILib;

/**
 * Hides the keyboard field and its input method, then tells the engine the keyboard closed.
 */
class HideKeyboardTask implements Runnable {
	@Override
	public void run() {
		GameActivity.keyboardEditText.setVisibility(View.GONE);
		GameActivity.inputMethodManager.hideSoftInputFromWindow(GameActivity.keyboardEditText.getWindowToken(), 0);
		GL2JNILib.OnKeyboardClosed();
	}
}
