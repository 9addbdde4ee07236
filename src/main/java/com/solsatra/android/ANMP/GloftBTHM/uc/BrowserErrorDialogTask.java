/*
 * Runs on the in-game browser's error path: hides the failed WebView, then shows an alert whose OK
 * and message texts follow the browser's current language.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;

class BrowserErrorDialogTask implements Runnable
{
  final InGameBrowserWebClient client;
  final WebView view;

  BrowserErrorDialogTask(InGameBrowserWebClient client, WebView view)
  {
    this.client = client;
    this.view = view;
  }

  @Override
  public void run()
  {
    // The failed page is hidden behind the dialog.
    this.view.setVisibility(View.INVISIBLE);
    try
    {
      // Both texts are picked from the browser's id arrays by InGameBrowser.languageIndex; any
      // exception here leaves the view hidden with no dialog.
      AlertDialog dialog = new AlertDialog.Builder(this.client.browser).setPositiveButton(this.client.browser.getString(this.client.browser.okButtonTextIds[InGameBrowser.languageIndex]), new ErrorDialogOkListener(this)).setOnCancelListener(new ErrorDialogCancelListener(this)).setMessage(this.client.browser.getString(this.client.browser.errorMessageIds[InGameBrowser.languageIndex])).create();
      // Only OK or the back key, through the cancel listener, closes it.
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
