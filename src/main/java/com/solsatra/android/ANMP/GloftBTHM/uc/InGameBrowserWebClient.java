/*
 * Drives the in-game browser's WebView. Page start and finish call the browser's show and hide
 * loading-dialog methods, load errors post a BrowserErrorDialogTask to the UI thread, and SSL
 * errors cancel the load. URL navigation is routed by scheme: to app launches, market, store or
 * external links, or to closing the browser, with anything unmatched left to the WebView.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class InGameBrowserWebClient extends WebViewClient
{
  final InGameBrowser browser;

  InGameBrowserWebClient(InGameBrowser browser)
  {
    this.browser = browser;
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    this.browser.hideLoadingDialog();
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    this.browser.showLoadingDialog();
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    // The task gets both this client and the view, so its dialog listeners can reach the browser
    // through client.browser.
    this.browser.runOnUiThread(new BrowserErrorDialogTask(this, view));
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Cancelling refuses the page on any SSL error; no path here lets the load proceed.
    handler.cancel();
  }

  // Handles the custom link schemes; returning false lets the WebView load the page itself.
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    boolean handled = true;
    if (url.startsWith("play:"))
    {
      try
      {
        // Example: "play:com.example.app?x=1" gives package "com.example.app"; everything from the
        // first '?' on is dropped.
        String packageName = url.replace("play:", "").split("[?]")[0];
        Intent launchIntent = this.browser.getPackageManager().getLaunchIntentForPackage(packageName);
        // If the package has no launch intent, launchIntent is null and the resulting exception is
        // swallowed below, so the URL still counts as handled and nothing opens.
        launchIntent.addCategory("android.intent.category.LAUNCHER");
        this.browser.startActivity(launchIntent);
      }
      catch (Exception e)
      {
      }
    }
    else if (url.startsWith("goto:"))
    {
      GameActivity.splashScreenFunc(url.replace("goto:", ""));
    }
    else if ((url.equals("exit:")) || (url.equals("unavailable:")))
    {
      this.browser.closeBrowser();
    }
    else if (url.startsWith("market://"))
    {
      this.browser.openMarketLink(url);
    }
    else if (url.startsWith("amzn://"))
    {
      this.browser.openAmazonLink(url);
    }
    else if (url.contains("www.amazon.com") && !url.startsWith("link:"))
    {
      this.browser.openAmazonLink(url.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
    }
    else if (url.startsWith("skt:"))
    {
      this.browser.openSktLink(url.replaceAll("skt:", ""));
    }
    else if (url.startsWith("link:"))
    {
      // replaceAll strips every "link:" occurrence in the URL, not only the prefix.
      String link = url.replaceAll("link:", "");
      if (link.contains("www.amazon.com"))
        this.browser.openAmazonLink(link.replaceAll("http://", "amzn://").replaceAll("https://", "amzn://"));
      else
        this.browser.openExternalLink(link);
    }
    else if (url.contains("ingameads.solsatra.com/redir/"))
    {
      // Only SKTMARKET redirects are reloaded, with every "&pp=1" removed; other redirects fall
      // through to normal loading.
      if (url.contains("type=SKTMARKET"))
        view.loadUrl(url.replaceAll("&pp=1", ""));
      else
        handled = false;
    }
    else
    {
      handled = false;
    }
    // True tells the WebView not to load url itself.
    return handled;
  }
}
