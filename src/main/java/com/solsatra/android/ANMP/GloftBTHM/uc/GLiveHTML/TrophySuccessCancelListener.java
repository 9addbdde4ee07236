/*
 * Cancelling the trophy-success dialog does nothing beyond the dialog's own close.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;

class TrophySuccessCancelListener implements DialogInterface.OnCancelListener
{
	final TrophyNotifier notifier;

	TrophySuccessCancelListener(TrophyNotifier notifier)
	{
		this.notifier = notifier;
	}

	@Override
	public void onCancel(DialogInterface dialog) 
	{
	}
}
