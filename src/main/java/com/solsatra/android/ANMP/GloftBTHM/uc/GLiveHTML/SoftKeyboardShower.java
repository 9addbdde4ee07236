/*
 * On the UI thread, shows the text bar, focuses the input, asks the system to show the soft
 * keyboard for it, and moves the cursor to the end of any existing text.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SoftKeyboardShower implements Runnable 
{
	final SoftKeyboardShowDelay delayTask;

	SoftKeyboardShower(SoftKeyboardShowDelay dt)
	{
		this.delayTask = dt;
	}

	public void run()
	{
		delayTask.layoutTask.keyboard.container.setVisibility(View.VISIBLE);
		// The input is focused before showSoftInput is called, since the keyboard is requested for
		// this focused view.
		delayTask.layoutTask.keyboard.input.requestFocus();

		InputMethodManager imm = (InputMethodManager)GLLiveActivity.instance.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(delayTask.layoutTask.keyboard.input, 0);

		// Selecting at the text length puts the cursor after the last character; for "abc" that is
		// position 3.
		delayTask.layoutTask.keyboard.input.setSelection(delayTask.layoutTask.keyboard.input.getText().length());
	}
}
