/*
 * Shows a blocking error dialog after CustomWebViewClient.onReceivedError posts this task to the
 * UI thread. The client's activity supplies the localized strings and the exit path, with
 * ExitDialogClickListener on the button and CancelListener on cancel.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

class ErrorDialogTask implements Runnable {
    final CustomWebViewClient client;
    final WebView webView;

    ErrorDialogTask(CustomWebViewClient client, WebView webView) {
        this.client = client;
        this.webView = webView;
    }

    @Override
    public void run() {
        // Hides the failed page. Touches outside cannot dismiss the
        // dialog, while back cancels it and CancelListener exits. Texts are picked by
        // languageIndex.
        webView.setVisibility(View.INVISIBLE);
        // Any exception while building or showing, such as a languageIndex outside the id arrays,
        // is swallowed and leaves the page hidden with no dialog.
        try {
            AlertDialog alertdialog = (new android.app.AlertDialog.Builder(client.activity)).setPositiveButton(
                    client.activity.getString(client.activity.okButtonTextIds[client.activity.languageIndex]),
                    new ExitDialogClickListener(this)).
                    setOnCancelListener(new CancelListener(this)).
                    setMessage(client.activity.getString(client.activity.errorMessageIds[client.activity.languageIndex])).
                    create();
            alertdialog.setCanceledOnTouchOutside(false);
            alertdialog.show();
        }
        catch (Exception e) {
        }
    }
}
