/*
 * Handles the activity's web view events. Page start and finish show and hide the loading
 * indicator, a load error posts an ErrorDialogTask to the UI thread, and an SSL error cancels the
 * load. URL loads are routed by scheme or content to an app launch, a store or browser opener, or
 * exit. The shared fallbackUrl field carries a rewritten ad link from a redirect through to a
 * later play: launch that fails.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class CustomWebViewClient extends WebViewClient {
    final IGPFreemiumActivity activity;

    CustomWebViewClient(IGPFreemiumActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onPageFinished(WebView webview, String url) {
        activity.hideLoading();
        // After each page load, the page's isBackPressed value is handed to
        // window.Android.checkBackPressed, the name JsInterface's method uses to store it on the
        // activity.
        webview.loadUrl("javascript:window.Android.checkBackPressed(isBackPressed)");
    }

    @Override
    public void onPageStarted(WebView webview, String url, Bitmap favicon) {
        activity.showLoading();
    }

    @Override
    public void onReceivedError(WebView webview, int errorCode, String description, String failingUrl) {
        // Only the web view is passed on; errorCode, description and failingUrl are not used.
        activity.runOnUiThread(new ErrorDialogTask(this, webview));
    }

    @Override
    public void onReceivedSslError(WebView webview, SslErrorHandler sslerrorhandler, SslError sslerror) {
        sslerrorhandler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        boolean flag;

        // Returning true stops the web view from loading the URL itself; only the two ad redirect
        // branches that set flag to false let the load proceed.
        flag = true;
        if (!url.startsWith("play:")) {
            if (url.equals("exit:") || url.equals("unavailable:")) {
                activity.exit();
            } else if (url.startsWith("market://")) {
                activity.openMarket(url);
            } else if (url.startsWith("amzn://")) {
                activity.openAmazon(url);
            } else if (url.contains("www.amazon.com") && !url.startsWith("link:")) {
                activity.openAmazon(url.replaceAll("http://", "amzn://").
                        replaceAll("https://", "amzn://"));
            } else if (url.startsWith("skt:")) {
                // replaceAll strips every "skt:" in the string, not only the leading one.
                activity.openSktStore(url.replaceAll("skt:", ""));
            } else if (url.startsWith("link:")) {
                String link = url.replaceAll("link:", "");
                if (link.contains("www.amazon.com")) {
                    activity.openAmazon(link.replaceAll("http://", "amzn://").
                            replaceAll("https://", "amzn://"));
                } else {
                    activity.openBrowser(link);
                }
            } else if (url.contains("ads.example/redir/")) {
                if (url.contains("ctg=PLAY")) {
                    // The redirect is allowed to load (flag false), and a rewritten copy is kept
                    // for a later play: failure, e.g. "...t=bundle&ctg=PLAY" becomes
                    // "...t=game&ctg=FRINSTALL&old_ctg=PLAY".
                    activity.fallbackUrl = url.replace("t=bundle", "t=game").
                            replace("ctg=PLAY", "ctg=FRINSTALL&old_ctg=PLAY");
                    flag = false;
                } else if (url.contains("type=SKTMARKET")) {
                    // The copy without "&pp=1" replaces this load; flag stays true, so the
                    // original URL is not loaded.
                    webview.loadUrl(url.replaceAll("&pp=1", ""));
                } else {
                    flag = false;
                }

            } else {
                activity.openBrowser(url);
            }
        } else {
            try {
                String target = url.replace("play:", "");
                // Anything after "?" is dropped, e.g. "play:com.x.y?ref=1" gives the package
                // "com.x.y".
                String parts[] = target.split("[?]");
                String packageName = parts[0];

                    // getLaunchIntentForPackage returns null for a package that is not installed.
                    // addCategory then throws, and the catch loads the stored fallback URL once
                    // and clears it.
                    Intent intent = activity.getPackageManager().
                            getLaunchIntentForPackage(packageName);
                    intent.addCategory("android.intent.category.LAUNCHER");
                    activity.startActivity(intent);

            } catch (Exception exception) {
                if (activity.fallbackUrl != null) {
                    webview.loadUrl(activity.fallbackUrl);

                    activity.fallbackUrl = null;
                }
            }



        }

        return flag;
    }
}
