/*
 * Builds a RelativeLayout holding one full-size WebView with JavaScript on, gives its links to
 * InGameBrowserWebClient and loads the intent's data string as the first page. The language index
 * picks entries of the per-language ok and error string id arrays. One loading dialog is tracked
 * in loadingDialog, where null means none is showing; closeBrowser and onDestroy both dismiss it.
 * Every link method ends in start, which opens the target in another activity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

/**
 * The in-game browser: a full-screen WebView whose links InGameBrowserWebClient routes. Started
 * with the page to show as the intent's data (extra language: the index of its texts).
 */
public class InGameBrowser extends Activity
{
  /**
   * Static, so it holds the index of the most recently created browser, also after that browser is
   * destroyed.
   */
  static int languageIndex = 0;

  // String resource ids by language index
  int[] okButtonTextIds;
  int[] errorMessageIds;

  ProgressDialog progressDialog;
  ProgressDialog loadingDialog;
  RelativeLayout mainLayout;
  WebView webView;

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    okButtonTextIds = IGPFreemiumActivity.getIds(getResources(), R.array.ok_button_texts);
    errorMessageIds = IGPFreemiumActivity.getIds(getResources(), R.array.error_messages);

    languageIndex = getIntent().getIntExtra("language", 0);
    // Checked against the ok text array; an index of 7 with five entries falls back to 0.
    if ((languageIndex < 0) || (languageIndex >= okButtonTextIds.length))
      languageIndex = 0;

    mainLayout = new RelativeLayout(this);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new InGameBrowserWebClient(this));
    mainLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setContentView(mainLayout);

    // the page it is started with (the intent's data)
    webView.loadUrl(getIntent().getDataString());
  }

  @Override
  protected void onDestroy()
  {
    hideLoadingDialog();
    if (webView != null)
    {
      mainLayout.removeView(webView);
      webView.destroy();
      webView = null;
    }
    super.onDestroy();
  }

  void showLoadingDialog()
  {
    // The null check keeps at most one dialog, and none is opened while the activity is finishing.
    if ((loadingDialog == null) && (!isFinishing()))
    {
      try
      {
        loadingDialog = ProgressDialog.show(this, null, null, true, true);
      }
      catch (Exception e)
      {
        loadingDialog = null;
      }
    }
  }

  void hideLoadingDialog()
  {
    if (loadingDialog != null)
    {
      try
      {
        loadingDialog.dismiss();
      }
      catch (Exception e)
      {
      }
      // Cleared even when dismiss throws, so the next show can create a new dialog.
      loadingDialog = null;
    }
  }

  void closeBrowser()
  {
    hideLoadingDialog();
    finish();
  }

  void openMarketLink(String url)
  {
    openLink(url);
  }

  void openAmazonLink(String url)
  {
    openLink(url);
  }

  void openSktLink(String productId)
  {
    start(IGPFreemiumActivity.sktStoreIntent(productId));
  }

  void openExternalLink(String url)
  {
    openLink(url);
  }

  private void openLink(String url)
  {
    start(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
  }

  /**
   * A failed start, such as no app for a market: link, is dropped and the browser stays open.
   */
  private void start(Intent intent)
  {
    try
    {
      startActivity(intent);
    }
    catch (Exception e)
    {
    }
  }
}
