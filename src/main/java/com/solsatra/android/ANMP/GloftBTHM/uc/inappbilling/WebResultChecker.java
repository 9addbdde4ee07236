/*
 * Checks whether the billing web page has reached a result and, the first time it has, shows the
 * activity's result dialog.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class WebResultChecker implements Runnable {
    final InAppBillingActivity activity;

    WebResultChecker(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The WebView is looked up again from the current layout before use.
        this.activity.webView = (WebView) this.activity.findViewById(R.id.billing_web_view);
        String strResult = this.activity.webView.getUrl();
        // There is a match if findAll finds resultMarker at least once in the page. There is also
        // a match if the URL contains "result=successful&id=", "&error=" or "?error=" past index
        // 0. Example: ".../pay?error=5" matches.
        boolean isFound = this.activity.webView.findAll(this.activity.resultMarker) != 0 || (strResult != null && (strResult.indexOf("result=successful&id=") > 0 || strResult.indexOf("&error=") > 0 || strResult.indexOf("?error=") > 0));
        // resultShown keeps the dialog to one showing; webViewActive is cleared and history
        // dropped first.
        if (isFound && !this.activity.resultShown) {
            this.activity.webViewActive = false;
            this.activity.resultShown = true;
            this.activity.webView.clearHistory();
            this.activity.resultDialogBuilder.create().show();
        }
    }
}
