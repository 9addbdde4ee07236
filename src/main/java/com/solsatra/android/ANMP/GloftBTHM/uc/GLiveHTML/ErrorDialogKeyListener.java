/*
 * Swallows the search, camera and call keys while the page-error dialog is open.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ErrorDialogKeyListener implements DialogInterface.OnKeyListener
{
	final GLLiveWebViewClient client;
	
	ErrorDialogKeyListener(GLLiveWebViewClient client)
	{
		this.client = client;
	}
	
	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) 
	{
        // Returning true consumes these three keys. Every other key, including back, returns false
        // and gets default handling, so back can still cancel the dialog.
        if (keyCode == KeyEvent.KEYCODE_SEARCH ||
			keyCode == KeyEvent.KEYCODE_CAMERA ||
			keyCode == KeyEvent.KEYCODE_CALL)
            return true;
        else
        	return false;
	}
}
