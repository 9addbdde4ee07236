package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Context;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * The keyboard field: back or enter closes it before the input method sees the key, and the key's
 * release is left for GameActivity to swallow.
 */
class KeyboardEditText extends EditText {
	KeyboardEditText(Context context) {
		super(context);
	}

	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_ENTER)
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			GameActivity.HideVKeyBoard();
			GameActivity.backKeyPending = true;
			return true;
		}
		return super.onKeyPreIme(keyCode, event);
	}
}
