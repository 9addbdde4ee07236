/*
 * Handles the two buttons of the page-error dialog: positive retries from the home page, negative
 * hides the overlay.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.app.AlertDialog;
import android.content.DialogInterface;

class ErrorDialogClickListener implements DialogInterface.OnClickListener
{
	final GLLiveWebViewClient client;
	
	ErrorDialogClickListener(GLLiveWebViewClient client)
	{
		this.client = client;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int id) 
	{
    	switch (id)
        {
        case AlertDialog.BUTTON_POSITIVE:
        	// Both fields are reset before the reload because onPageFinished builds a new error
        	// dialog only while errorDialog is null. If they stayed set, a second failure would
        	// show no dialog, or a good page would still be treated as failed.
        	this.client.errorDialog = null;
        	this.client.receivedError = false;
        	this.client.activity.restart();
        	this.client.activity.loadHome();
        	break;
        case AlertDialog.BUTTON_NEGATIVE:
        	this.client.activity.hideOverlay(false);
        	break;
        }
	}
}
