package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.webkit.WebChromeClient;

/**
 * The bulletin page's chrome: the dialog has no title or progress of its own to update.
 */
class BulletinWebChromeClient extends WebChromeClient {
	final BulletinDialog dialog;

	BulletinWebChromeClient(BulletinDialog dialog) {
		this.dialog = dialog;
	}
}
