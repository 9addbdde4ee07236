/*
 * Cancelling the trophy-failure dialog does nothing beyond the dialog's own close.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;

class TrophyFailedCancelListener implements DialogInterface.OnCancelListener
{
	final TrophyNotifier notifier;

	TrophyFailedCancelListener(TrophyNotifier notifier)
	{
		this.notifier = notifier;
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
	}
}
