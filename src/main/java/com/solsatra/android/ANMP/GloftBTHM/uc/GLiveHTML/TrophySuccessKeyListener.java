/*
 * Consumes the first press of the search key on the trophy-success dialog; repeats and all other
 * keys pass through.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

class TrophySuccessKeyListener implements DialogInterface.OnKeyListener 
{
	final TrophyNotifier notifier;

	TrophySuccessKeyListener(TrophyNotifier notifier)
	{
		this.notifier = notifier;
	}

	@Override
	public boolean onKey(DialogInterface dialog,int keyCode,KeyEvent event)
	{
		// A repeat count of 0 matches only the first key event, not the ones sent while the key is
		// held down.
		return keyCode == KeyEvent.KEYCODE_SEARCH && event.getRepeatCount() == 0;
	}
}
