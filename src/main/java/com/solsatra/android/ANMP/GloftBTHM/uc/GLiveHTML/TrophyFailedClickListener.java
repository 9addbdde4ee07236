/*
 * Closes the trophy-failure dialog when its OK (positive) button is pressed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;

class TrophyFailedClickListener implements DialogInterface.OnClickListener 
{
	final TrophyNotifier notifier;

	TrophyFailedClickListener(TrophyNotifier notifier)
	{
		this.notifier = notifier;
	}

	@Override
	public void onClick(DialogInterface dialog,int id)
	{
		// The builder only sets a positive button, so this is the only id that arrives here.
		if (id == DialogInterface.BUTTON_POSITIVE)
			dialog.dismiss();
	}
}
