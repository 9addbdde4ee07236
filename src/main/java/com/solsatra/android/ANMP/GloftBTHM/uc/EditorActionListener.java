package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The input method's done or go action closes the keyboard field.
 */
class EditorActionListener implements TextView.OnEditorActionListener {
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) {
			GameActivity.HideVKeyBoard();
			GameActivity.backKeyPending = true;
			return true;
		}
		return false;
	}
}
