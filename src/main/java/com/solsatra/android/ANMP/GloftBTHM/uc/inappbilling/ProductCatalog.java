/*
 * A catalog of `PurchaseInfo` items with two indexes kept in step by `addItem`. `itemsByCategory`
 * groups items into lists by `getDescription()`, and `itemsById` maps the `getPrice()` value to
 * the item. Lookups by id, by category and by a nested parameter use these indexes. The product
 * fields beside them are plain strings that start empty and are set and read independently.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;

public class ProductCatalog
{
  private String productCountry;
  private String productCurrency;
  private String productDuration;
  private String productId;
  private String productKind;
  private String productNote;
  private String productOperator;
  private String productPrice;
  private String productSmsPort;
  private String productSmsText;
  private String productTitle;
  private String productToken;
  private String productUrl;
  /**
   * Maps a description to an ArrayList of items in insertion order, so items sharing a description
   * share one list.
   */
  private Hashtable itemsByCategory = new Hashtable();
  /**
   * Keyed by `getPrice()`. A later item with the same key replaces the earlier one here but stays
   * in its category list. For example, two items keyed "A" with category "x" give `getItemCount` 1
   * but `getAllItems` size 2.
   */
  private Hashtable itemsById = new Hashtable();

  public ProductCatalog()
  {
    String str = "";
    this.productId = str;
    this.productTitle = str;
    this.productPrice = str;
    this.productCurrency = str;
    this.productDuration = str;
    this.productNote = str;
    this.productKind = str;
    this.productUrl = str;
    this.productSmsPort = str;
    this.productSmsText = str;
    this.productCountry = str;
    this.productOperator = str;
    this.productToken = str;
  }

  public void addItem(PurchaseInfo item)
  {
    // Null items are ignored. A null description or price key makes Hashtable's `put` throw a
    // NullPointerException.
    if (item != null)
    {
      String category = item.getDescription();
      if (this.itemsByCategory.containsKey(category))
      {
        ((ArrayList)this.itemsByCategory.get(category)).add(item);
      }
      else
      {
        ArrayList list = new ArrayList();
        list.add(item);
        this.itemsByCategory.put(category, list);
      }
      this.itemsById.put(item.getPrice(), item);
    }
  }

  public String findItemId(String value)
  {
    if (value != null)
    {
      // Each item's `getItem(string 102).getParam(string 69)` is compared with `value`, and the
      // first match's key is returned. Hashtable enumeration order is unspecified, so with several
      // matches the result can be any of them. A null value or no match returns null.
      Enumeration keys = this.itemsById.keys();
      while (keys.hasMoreElements())
      {
        PurchaseInfo item = (PurchaseInfo)this.itemsById.get(keys.nextElement());
        if (value.equals(item.getItem(InAppBilling.getStringById(0, 102)).getParam(InAppBilling.getStringById(0, 69))))
          return item.getPrice();
      }
    }
    return null;
  }

  public ArrayList getAllItems()
  {
    ArrayList list = null;
    if (this.itemsById != null)
    {
      int count = this.itemsById.size();
      list = null;
      // Returns null, not an empty list, when there are no items. The size comes from `itemsById`
      // but the contents come from the category lists, in Hashtable key order.
      if (count > 0)
      {
        list = new ArrayList();
        Enumeration keys = this.itemsByCategory.keys();
        while (keys.hasMoreElements())
          list.addAll((Collection)this.itemsByCategory.get((String)keys.nextElement()));
      }
    }
    return list;
  }

  public int getItemCount()
  {
    if (this.itemsById != null)
      return this.itemsById.size();
    return 0;
  }

  public PurchaseInfo getItem(String id)
  {
    // Hashtable rejects a null id with a NullPointerException, and an unknown id returns null.
    if (this.itemsById.containsKey(id))
      return (PurchaseInfo)this.itemsById.get(id);
    return null;
  }

  public ArrayList getItemsByCategory(String category)
  {
    // An empty category returns all items, or null when the catalog is empty. An unknown category
    // returns null. A known one returns the internal list itself, so changes made to it change the
    // catalog.
    if (category.equals(""))
      return getAllItems();
    if (this.itemsByCategory.containsKey(category))
      return (ArrayList)this.itemsByCategory.get(category);
    return null;
  }

  public String getProductCountry()
  {
    return this.productCountry;
  }

  public String getProductCurrency()
  {
    return this.productCurrency;
  }

  public String getProductDuration()
  {
    return this.productDuration;
  }

  public String getProductId()
  {
    return this.productId;
  }

  public String getProductKind()
  {
    return this.productKind;
  }

  public String getProductNote()
  {
    return this.productNote;
  }

  public String getProductOperator()
  {
    return this.productOperator;
  }

  public String getProductPrice()
  {
    return this.productPrice;
  }

  public String getProductSmsPort()
  {
    return this.productSmsPort;
  }

  public String getProductSmsText()
  {
    return this.productSmsText;
  }

  public String getProductTitle()
  {
    return this.productTitle;
  }

  public String getProductToken()
  {
    return this.productToken;
  }

  public String getProductUrl()
  {
    return this.productUrl;
  }

  /**
   * The id must already be present, or the cast result is null and `setAttribute` throws a
   * NullPointerException.
   */
  public void setItemParam(String id, String key, String value)
  {
    ((PurchaseInfo)this.itemsById.get(id)).setAttribute(key, value);
  }

  public void setProductCountry(String value)
  {
    this.productCountry = value;
  }

  public void setProductCurrency(String value)
  {
    this.productCurrency = value;
  }

  public void setProductDuration(String value)
  {
    this.productDuration = value;
  }

  public void setProductId(String value)
  {
    this.productId = value;
  }

  public void setProductKind(String value)
  {
    this.productKind = value;
  }

  public void setProductNote(String value)
  {
    this.productNote = value;
  }

  public void setProductOperator(String value)
  {
    this.productOperator = value;
  }

  public void setProductPrice(String value)
  {
    this.productPrice = value;
  }

  public void setProductSmsPort(String value)
  {
    this.productSmsPort = value;
  }

  public void setProductSmsText(String value)
  {
    this.productSmsText = value;
  }

  public void setProductTitle(String value)
  {
    this.productTitle = value;
  }

  public void setProductToken(String value)
  {
    this.productToken = value;
  }

  public void setProductUrl(String value)
  {
    this.productUrl = value;
  }

  @Override
  public String toString()
  {
    return null;
  }
}
