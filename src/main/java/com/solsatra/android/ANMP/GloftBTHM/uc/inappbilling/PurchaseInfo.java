/*
 * Holds one purchase's data: item key, description, price and currency strings, a string attribute
 * table, and a table of PaymentResponse items keyed by their response code. The current item is
 * the one whose response code equals the stored item key. A missing attribute yields an empty
 * string and a missing item yields null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.text.Html;

import java.util.Hashtable;

class PurchaseInfo
{
  private String itemKey = "";
  private String description = "";
  private String price = "";
  private String currency = "";
  private Hashtable attributes = new Hashtable();
  private Hashtable items = new Hashtable();
  
  public PurchaseInfo() {}
  
  public PaymentResponse getCurrentItem()
  {
    return getItem(this.itemKey);
  }
  
  public String getAttribute(String key)
  {
    if ((!this.attributes.isEmpty()) && (this.attributes.containsKey(key))) {
      return (String)this.attributes.get(key);
    }
    return "";
  }
  
  public void addItem(PaymentResponse item)
  {
    if (item != null) {
      // A later item with the same response code replaces the earlier one, so getItemCount counts
      // distinct codes.
      this.items.put(item.getResponseCode(), item);
    }
  }
  
  public void setAttribute(String key, String value)
  {
    // Null keys or values are dropped here, since a Hashtable refuses null in either position.
    if ((key == null) || (value == null)) {
      return;
    }
    // Only values equal to one of three localized InAppBilling texts are run through Html.fromHtml
    // to strip their markup; all other values are stored as given.
    if ((value.equals(InAppBilling.getText(0, 80))) || (value.equals(InAppBilling.getText(0, 62))) || (value.equals(InAppBilling.getText(0, 61)))) {
      value = Html.fromHtml(value).toString();
    }
    this.attributes.put(key, value);
  }
  
  public int getItemCount()
  {
    return this.items == null ? 0 : this.items.size();
  }
  
  public PaymentResponse getItem(String key)
  {
    return !this.items.isEmpty() ? (PaymentResponse)this.items.get(key) : null;
  }
  
  public String getPrice()
  {
    return this.price;
  }
  
  public void setPrice(String price)
  {
    this.price = price;
  }
  
  public String getCurrency()
  {
    return this.currency;
  }
  
  public void setCurrency(String currency)
  {
    this.currency = currency;
  }
  
  public String getItemKey()
  {
    return this.itemKey;
  }
  
  public void setItemKey(String itemKey)
  {
    this.itemKey = itemKey;
  }
  
  public String getDescription()
  {
    return this.description;
  }
  
  public void setDescription(String value)
  {
    this.description = value;
  }
  
  @Override
  public String toString()
  {
    return null;
  }
}
