/*
 * Runs when the loading spinner is cancelled: stops the current load and, only if the page showed
 * no close button and reported no error, hides the overlay.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;

class LoadingCancelListener implements DialogInterface.OnCancelListener
{
	final GLLiveWebViewClient client;
	
	LoadingCancelListener(GLLiveWebViewClient client)
	{
		this.client = client;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) 
	{
		if (this.client.activity.webView != null)
        	this.client.activity.webView.stopLoading();
        
        // When either flag is set, the overlay stays up: the page can still be closed from inside
        // it, or the error dialog handles the failure.
        if (!this.client.activity.closeButtonFound && !this.client.receivedError)
			this.client.activity.hideOverlay(false);
	}
}
