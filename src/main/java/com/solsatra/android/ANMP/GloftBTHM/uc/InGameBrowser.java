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
 * The in-game browser: a full-screen WebView whose links InGameBrowserWebClient routes.
 */
public class InGameBrowser extends Activity
{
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
    String[] languageCodes = getResources().getStringArray(R.array.language_codes);

    languageIndex = getIntent().getIntExtra("language", 0);
    if ((languageIndex < 0) || (languageIndex >= languageCodes.length))
      languageIndex = 0;

    mainLayout = new RelativeLayout(this);
    webView = new WebView(this);
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new InGameBrowserWebClient(this));
    mainLayout.addView(webView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    setContentView(mainLayout);

    // issue 5: the page the game asks for (nothing starts this screen yet)
    webView.loadUrl(getString(R.string.ingame_browser_url, languageCodes[languageIndex]));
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
    // issue 5: open the product in the SKT store app
  }

  void openExternalLink(String url)
  {
    openLink(url);
  }

  private void openLink(String url)
  {
    try
    {
      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    catch (Exception e)
    {
    }
  }
}
