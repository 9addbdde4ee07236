/*
 * Changes views, so it must run on the UI thread. It relies on GameActivity's keyboardEditText and
 * inputMethodManager, which must already exist when it runs.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.text.InputType;
import android.view.View;

/**
 * Shows the keyboard field with the engine's text, the cursor at start, and opens the input
 * method on it.
 */
class ShowKeyboardTask implements Runnable {
	final int start;
	final boolean isPassword;
	final String text;

	ShowKeyboardTask(int start, boolean isPassword, String text) {
		this.start = start;
		this.isPassword = isPassword;
		this.text = text;
	}

	@Override
	public void run() {
		GameActivity.keyboardEditText.setInputType(isPassword
				? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
				: InputType.TYPE_CLASS_TEXT);
		GameActivity.keyboardEditText.setText(text);
		// The length is read after setText, so start is clamped to the new text: with "abc", start
		// 10 becomes 3 and start -2 becomes 0.
		int length = GameActivity.keyboardEditText.getText().length();
		GameActivity.keyboardEditText.setSelection(Math.max(0, Math.min(start, length)));
		GameActivity.keyboardEditText.setVisibility(View.VISIBLE);
		GameActivity.keyboardEditText.requestFocus();
		// The field is shown and focused first because the input method attaches to the focused
		// view.
		GameActivity.inputMethodManager.showSoftInput(GameActivity.keyboardEditText, 0);
	}
}
