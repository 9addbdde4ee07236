/*
 * Holds one parsed payment response: a response code, a message, order and validation URLs, and a
 * table of named string parameters. Every string starts empty, so the getters return "" until a
 * setter stores something else. Parameters are read back through `getParam`, which also gives ""
 * for unknown keys.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.text.Html;

import java.util.Hashtable;

class PaymentResponse
{
  private String orderUrl;
  private Hashtable params;
  private String responseCode;
  private String responseMessage;
  private String validUrl;

  public PaymentResponse()
  {
    String str = "";
    this.responseCode = str;
    this.orderUrl = str;
    this.validUrl = str;
    this.responseMessage = str;
    this.params = new Hashtable();
  }

  public String getOrderUrl()
  {
    return this.orderUrl;
  }

  public String getParam(String key)
  {
    // A key that is absent yields "" rather than null, so callers cannot tell a missing parameter
    // from an empty one.
    if ((!this.params.isEmpty()) && (this.params.containsKey(key)))
      return (String)this.params.get(key);
    return "";
  }

  public String getResponseCode()
  {
    return this.responseCode;
  }

  public String getResponseMessage()
  {
    return this.responseMessage;
  }

  public String getValidUrl()
  {
    return this.validUrl;
  }

  public void setOrderUrl(String url)
  {
    System.out.println("seturl_order url_order ======" + url);
    this.orderUrl = url;
  }

  public void setParam(String key, String value)
  {
    // A null key or value is silently dropped, which keeps the Hashtable free of nulls.
    if ((key != null) && (value != null))
    {
      String str = value;
      // HTML is unescaped only when the whole value equals one of three strings from
      // `InAppBilling.getStringById`. All other values are stored exactly as given.
      if ((value.equals(InAppBilling.getStringById(0, 80))) || (value.equals(InAppBilling.getStringById(0, 62))) || (value.equals(InAppBilling.getStringById(0, 61))))
        str = Html.fromHtml(value).toString();
      this.params.put(key, str);
    }
  }

  public void setResponseCode(String code)
  {
    this.responseCode = code;
  }

  public void setResponseMessage(String message)
  {
    this.responseMessage = message;
  }

  public void setValidUrl(String url)
  {
    System.out.println("seturl_valid url_valid ======" + url);
    this.validUrl = url;
  }

  @Override
  public String toString()
  {
    return null;
  }
}
