/*
 * Drives the billing WebView. A spinner dialog is shown while a page loads, and the billing
 * activity is told when loading ends. For docomo carriers the cancel button is shown or hidden by
 * the resources a page loads. Load errors in `wap_other` billing show an alert, and every SSL
 * error cancels the load. Link clicks are loaded in the same view, with extra headers for WAP
 * billing. The one `progressDialog` is shared: `onPageStarted` creates and shows it, and
 * `onPageFinished` and `onReceivedError` dismiss it and set it back to null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class InAppBillingWebViewClient extends WebViewClient
{
  /**
   * Null means no dialog is currently kept. A non-null dialog may be showing, or may have been
   * created without being shown.
   */
  ProgressDialog progressDialog = null;
  /**
   * `activity` supplies views, strings, the WebView, headers and the alert builder.
   * `billingActivity` is used only for the `onPageLoaded` callback.
   */
  InAppBillingActivity activity, billingActivity = null;

  public InAppBillingWebViewClient(InAppBillingActivity activity, InAppBillingActivity billingActivity)
  {
    this.activity = activity;
    this.billingActivity = billingActivity;
  }

  // Only for docomo: shows or hides the cancel button depending on the loaded resource
  @Override
  public void onLoadResource(WebView view, String url)
  {
    // The device's carrier name is checked first. Only if it lacks "docomo" is the network
    // operator name checked, and the method returns when neither name contains it.
    if ((this.activity.device.getCarrierName() == null) || (!this.activity.device.getCarrierName().toLowerCase().contains("docomo")))
    {
      if (Device.getNetworkOperatorName() == null)
        return;
      if (!Device.getNetworkOperatorName().toLowerCase().contains("docomo"))
        return;
    }
    if (url.contains("btn_cancel"))
      ((Button)this.activity.findViewById(R.id.billing_web_cancel)).setVisibility(View.VISIBLE);
    // This check runs second, so a URL containing both markers leaves the button hidden.
    if (url.contains("btn_funcnext"))
      ((Button)this.activity.findViewById(R.id.billing_web_cancel)).setVisibility(View.INVISIBLE);
  }

  @Override
  public void onPageFinished(WebView view, String url)
  {
    // Exceptions are swallowed here, so if `dismiss` throws, `onPageLoaded` is not called for this
    // page.
    try
    {
      // With no dialog kept, a new one is created but not shown, and the next `onPageStarted`
      // reuses it. An existing dialog is dismissed and dropped.
      if (this.progressDialog == null)
        this.progressDialog = new ProgressDialog(this.activity);
      else
      {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
      this.billingActivity.onPageLoaded();
      return;
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public void onPageStarted(WebView view, String url, Bitmap favicon)
  {
    // An existing dialog is reused and given the spinner style and loading message again. Any
    // exception from `show` is ignored.
    if (this.progressDialog == null)
      this.progressDialog = new ProgressDialog(this.activity);
    this.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    this.progressDialog.setMessage(this.activity.getString(R.string.billing_loading));
    try
    {
      this.progressDialog.show();
      return;
    }
    catch (Exception e)
    {
    }
  }

  @Override
  public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
  {
    super.onReceivedError(view, errorCode, description, failingUrl);
    // Only `wap_other` billing reacts to the error. The page is blanked and any dialog dismissed,
    // and a non-cancelable alert with one OK button using `ErrorDialogListener` is shown, but only
    // if an alert builder exists.
    if (InAppBillingActivity.billingInfo.getBillingType().equals("wap_other"))
    {
      this.activity.webView.loadUrl("about:blank");
      if (this.progressDialog != null)
      {
        this.progressDialog.dismiss();
        this.progressDialog = null;
      }
      if (this.activity.alertBuilder != null)
      {
        this.activity.alertBuilder.setCancelable(false).setPositiveButton(this.activity.getString(R.string.billing_ok), new ErrorDialogListener(this));
        AlertDialog dialog = this.activity.alertBuilder.create();
        dialog.setTitle(this.activity.getString(R.string.alert_title));
        dialog.setMessage(this.activity.getString(R.string.billing_error_message));
        dialog.show();
      }
    }
  }

  @Override
  public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
  {
    // Cancelling makes every SSL error stop the load instead of proceeding.
    handler.cancel();
  }

  // WAP payments load their pages with the extra request headers
  @Override
  public boolean shouldOverrideUrlLoading(WebView view, String url)
  {
    // Headers are added only for `wap_other` or `wap_paypal` and only when the map is non-null and
    // non-empty. Returning true stops the WebView from also loading the URL itself.
    if (((InAppBillingActivity.billingInfo.getBillingType().equals("wap_other")) || (InAppBillingActivity.billingInfo.getBillingType().equals("wap_paypal"))) && (this.activity.extraHeaders != null) && (this.activity.extraHeaders.size() != 0))
      view.loadUrl(url, this.activity.extraHeaders);
    else
      view.loadUrl(url);
    return true;
  }
}
