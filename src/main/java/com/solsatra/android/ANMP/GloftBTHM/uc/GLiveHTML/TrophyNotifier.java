/*
 * Shows a modal OK dialog that reports whether a trophy unlock succeeded or failed. Each outcome
 * has its own click, cancel and key listeners. Both dialogs can also be closed by touching outside
 * them.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.app.Activity;
import android.app.AlertDialog;

public class TrophyNotifier implements GLLiveActivity.NotifyTrophyInterface
{
	@Override
	public void onTrophyNotifyFailed(Activity activity, int trophyId, String error) 
	{
		AlertDialog alert;

		TrophyFailedClickListener clickListener = new TrophyFailedClickListener(this);

		// The title and message are fixed text; trophyId and error do not appear in the dialog.
		alert = new AlertDialog.Builder(activity).
				setPositiveButton("OK", clickListener).
				setTitle("GLLive Trophy").
				setMessage("Error Unlocking Trophy").
				setOnCancelListener(new TrophyFailedCancelListener(this)).
				setOnKeyListener(new TrophyFailedKeyListener(this)).
				create();
		// This lets a touch outside the dialog cancel it, which calls TrophyFailedCancelListener.
		alert.setCanceledOnTouchOutside(true);
		alert.show();		
	}

	@Override
	public void onTrophyNotifySuccess(Activity activity, int trophyId) 
	{
		AlertDialog alert;

		TrophySuccessClickListener clickListener = new TrophySuccessClickListener(this);

		alert = new AlertDialog.Builder(activity).
				setPositiveButton("OK", clickListener).
				setTitle("GLLive Trophy").
				setMessage("Trophy Unlocked").
				setOnCancelListener(new TrophySuccessCancelListener(this)).
				setOnKeyListener(new TrophySuccessKeyListener(this)).
				create();
		// As with the failure dialog, a touch outside cancels it and calls
		// TrophySuccessCancelListener.
		alert.setCanceledOnTouchOutside(true);
		alert.show();	
	}
}
