/*
 * Link clicks in the bulletin WebView load in that same view instead of being handed to another
 * app.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the bulletin's links inside the dialog's WebView.
 */
class BulletinWebViewClient extends WebViewClient {
	final BulletinDialog dialog;

	BulletinWebViewClient(BulletinDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		// Returning true marks the URL as handled, which blocks the default hand-off.
		return true;
	}
}
