package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches the keyboard field; the engine reads the text when it asks for it, so nothing is sent
 * as it changes.
 */
class ImeTextWatcher implements TextWatcher {
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
