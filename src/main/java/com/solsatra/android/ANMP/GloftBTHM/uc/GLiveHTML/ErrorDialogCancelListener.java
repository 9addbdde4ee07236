/*
 * When the page-error dialog is cancelled, for example with the back key, the overlay is hidden
 * through the client's activity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;

class ErrorDialogCancelListener implements DialogInterface.OnCancelListener
{
	final GLLiveWebViewClient client;
	
	ErrorDialogCancelListener(GLLiveWebViewClient client)
	{
		this.client = client;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		this.client.activity.hideOverlay(false);
	}
}
