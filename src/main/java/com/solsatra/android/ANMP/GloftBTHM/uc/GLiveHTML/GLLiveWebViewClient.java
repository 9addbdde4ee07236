/*
 * Drives the overlay's WebView and its dialogs. onPageStarted shows a spinner dialog,
 * onReceivedError only sets receivedError, and onPageFinished reads that flag to either show the
 * page or hide it behind a retry dialog. It then closes the spinner and runs a set of JavaScript
 * calls. onLoadResource and shouldOverrideUrlLoading route URLs by prefix: some go outside the
 * WebView through openUrl, and others go to game, video or exit actions on GLLiveActivity. The
 * listener classes share this client's dialog fields and flags.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class GLLiveWebViewClient extends WebViewClient
{
	/**
	 * Non-null only while a spinner is showing; null means a new one may be created.
	 */
	ProgressDialog loadingDialog;
	/**
	 * While this is non-null, onPageFinished skips all error and visibility handling.
	 */
	AlertDialog errorDialog;
	final GLLiveActivity activity;
	/**
	 * Set by onReceivedError and cleared by a successful page finish or the error dialog's
	 * positive button; LoadingCancelListener also reads it.
	 */
	boolean receivedError;

	GLLiveWebViewClient(GLLiveActivity activity)
	{
		this.loadingDialog = null;
		this.errorDialog = null;
		this.receivedError = false;
		this.activity = activity;
	}
   
    /**
     * At most one spinner exists at a time, and none is created once the activity is finishing. If
     * building or showing it throws, the field is set back to null so the next page start can try
     * again.
     */
    public void showLoadingDialog() {
        // Create/Show loading dialog
        if (this.loadingDialog == null && !this.activity.finishing) {
            try {
                this.loadingDialog = new ProgressDialog(this.activity);
                this.loadingDialog.setCanceledOnTouchOutside(false);
                this.loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                this.loadingDialog.setMessage(this.activity.getString(GLLiveActivity.loadingMessages[GLLiveActivity.languageIndex]));

                // Define button listeners
                this.loadingDialog.setOnCancelListener(new LoadingCancelListener(this));
                this.loadingDialog.setOnKeyListener(new LoadingKeyListener(this));

                this.loadingDialog.show();
            } catch (Exception e) {
                this.loadingDialog = null;
            }
        }
    }

    /**
     * The field is always cleared, even if dismiss throws, so a later showLoadingDialog can create
     * a new spinner.
     */
    public void dismissLoadingDialog() {
        if (this.loadingDialog != null) {
            // Dismiss loading dialog
            try {
                this.loadingDialog.dismiss();
            } catch (Exception e) { }

            this.loadingDialog = null;
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Links under the first two prefixes that contain ctg=PLAY only record a game id and keep
        // loading; any other such link is stopped and opened outside the WebView.
        if (url.startsWith("http://short.example/") || url.startsWith("http://ads.example/redir/")) {
            if (url.contains("ctg=PLAY")) {
                try {
                    // Takes the text from "gameid" up to the next '&', or to the end if there is
                    // none, then drops "gameid=". For "...?ctg=PLAY&gameid=42&x=1" this yields
                    // "42".
                    this.activity.gameId =
                            url.substring(url.indexOf("gameid"), url.indexOf("&", url.indexOf("gameid")) == -1 ? url.length() : url.indexOf("&", url.indexOf("gameid"))).replace("gameid=", "");
                } catch (StringIndexOutOfBoundsException e) {
                    // If the URL has no "gameid", indexOf returns -1 and substring throws, so the
                    // id becomes empty.
                    this.activity.gameId = "";
                }
            } else {
                view.stopLoading();
                this.activity.openUrl(url);
            }
        } else if (url.startsWith("http://shop.example") &&
                this.activity.currentUrl.startsWith("http://ads.example/redir/")) {
            // Intermediate redirect from in game ads
            view.stopLoading();
            // currentUrl still holds the previous load, which is the ad redirect, so the redirect
            // URL is opened rather than this shop URL.
            this.activity.openUrl(this.activity.currentUrl);
            this.activity.currentUrl = url;
        } else if (url.startsWith("http://download.example")) {
            view.stopLoading();
            this.activity.openUrl(url);
        } else if (url.startsWith("link:")) {
            view.stopLoading();
            this.activity.openUrl(url.replace("link:", ""));
        } else if (url.startsWith("market://")) {
            view.stopLoading();
            this.activity.openUrl(url);
        } else if (url.contains("close_but.png")) {
            // Seeing this image marks the page as having its own close button, which stops
            // LoadingCancelListener from hiding the overlay.
            this.activity.closeButtonFound = true;
        }

        // Every resource load updates currentUrl, including the ones handed off above, so the
        // shop-redirect check compares against the load just before this one.
        this.activity.currentUrl = url;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (this.errorDialog == null) {
            if (this.receivedError) {
                // The failed page is hidden, not shown, behind the retry dialog.
                view.setVisibility(View.INVISIBLE);

                // Defind buttons
                // OK button
                // Cancel button
                ErrorDialogClickListener errorDialogClickListener = new ErrorDialogClickListener(this);

                // Create/Show error dialog
                try {
                    this.errorDialog =
                            new AlertDialog.Builder(activity)
                                    .setTitle("Arcade Hub!")
                                    .setPositiveButton(this.activity.getString(GLLiveActivity.positiveButtonLabels[GLLiveActivity.languageIndex]), errorDialogClickListener)
                                    .setNegativeButton(this.activity.getString(GLLiveActivity.negativeButtonLabels[GLLiveActivity.languageIndex]), errorDialogClickListener)
                                    .setMessage(this.activity.getString(GLLiveActivity.errorMessages[GLLiveActivity.languageIndex]))
                                    .setOnCancelListener(new ErrorDialogCancelListener(this))
                                    .setOnKeyListener(new ErrorDialogKeyListener(this))
                                    .show();
                } catch (Exception e) {
                    // If the dialog cannot be built or shown, errorDialog stays null, so the next
                    // finished load may try again.
                    this.errorDialog = null;
                }
            } else {
                view.setVisibility(View.VISIBLE);
                this.receivedError = false;
            }
        }

        // These steps run on every finish, even while an error dialog is already up.
        dismissLoadingDialog();
        GLLiveActivity.loadingActive = false;

        // Each call runs on the loaded page and passes one page variable to a method on
        // window.GLIVE, an object the page is expected to expose.
        view.loadUrl("javascript:window.GLIVE.getAutoLogin(isRememberMe)");
        view.loadUrl("javascript:window.GLIVE.getPassword(sPassword)");
        view.loadUrl("javascript:window.GLIVE.getUserName(sUserName)");
        view.loadUrl("javascript:window.GLIVE.getUserId(sUserId)");
        view.loadUrl("javascript:window.GLIVE.getQuickLogin(sQuickLogin)");
        view.loadUrl("javascript:window.GLIVE.getLoginPage(isOnLoginPage)");
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        this.showLoadingDialog();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only a flag is set here; the error is acted on in onPageFinished.
        this.receivedError = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView refuse any page with a certificate error, which then fails
        // instead of loading.
        handler.cancel();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every branch handles the URL itself and the method always returns true, so the WebView
        // never follows a link on its own; the last branch reloads it into this same view.
        if (url.startsWith("buy:")) {
            // Ignored
        } else if (url.startsWith("vnd.youtube:")) {
            this.activity.openVideoUrl(url);
        } else if (url.startsWith("exit:")) {
            this.activity.hideOverlay(false);
        } else if (url.startsWith("play:")) {
            String artID = url.replace("play:", "");

            try {
                // "play:123?x=1" becomes "123". With no '?', indexOf gives -1 and substring
                // throws; the exception is caught, so "play:123" still yields "123".
                artID = artID.substring(0, artID.indexOf('?'));
            } catch (Exception e) {
            }

            this.activity.playGame(artID);
        } else if (url.startsWith("link:")) {
            this.activity.openUrl(url.replace("link:", ""));
        } else if (url.startsWith("http://shop.example")) {
            this.activity.openUrl(url);
        } else if (url.startsWith("user:") || url.startsWith("game:")) {
            // Ignored
        } else if (url.startsWith("market://")) {
            this.activity.openUrl(url);
        } else if (url.startsWith("amzn://")) {
            this.activity.openUrl(url);
        } else if (url.startsWith("cstore://")) {
            this.activity.openUrl(url);
        } else {
            view.loadUrl(url);
        }

        return true;
    }
}
