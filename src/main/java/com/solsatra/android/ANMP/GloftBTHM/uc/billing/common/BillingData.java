package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

import java.util.HashMap;
import java.util.Map;

/**
 * The billing server's data of the items on sale: per item, its attributes ("name", "price",
 * "price_template", "currency", "info", "update", "billing" = the billing types offered, comma
 * separated) and the values of each billing type, under "<type>.<key>" ("url", "product_code",
 * "money", "content_code", "short_code", "keyword", "service_id", "ump_check_url",
 * "ump_billing_url"). One item and one billing type are selected at a time. A missing value reads
 * as "".
 */
public class BillingData
{
  private final Map<String, Map<String, String>> items = new HashMap<String, Map<String, String>>();
  private String itemId = "";
  private String billingType = "";

  public void setItemAttribute(String id, String key, String value)
  {
    Map<String, String> attributes = this.items.get(id);
    if (attributes == null)
    {
      attributes = new HashMap<String, String>();
      this.items.put(id, attributes);
    }
    attributes.put(key, value);
  }

  public String getItemAttribute(String id, String key)
  {
    Map<String, String> attributes = this.items.get(id);
    if ((attributes == null) || (!attributes.containsKey(key)))
      return "";
    return attributes.get(key);
  }

  public String getItemValue(String id, String key)
  {
    return getItemAttribute(id, key);
  }

  public void selectItem(String id)
  {
    this.itemId = id;
  }

  /**
   * True when the selected item offers that billing type.
   */
  public boolean hasBillingMethod(String type)
  {
    if (type == null)
      return false;
    String[] types = getItemAttribute(this.itemId, "billing").split(",");
    for (int i = 0; i < types.length; i++) {
      if (types[i].trim().equals(type))
        return true;
    }
    return false;
  }

  /**
   * Selects the billing type when the selected item offers it; false, keeping the type, when not.
   */
  public boolean selectBillingType(String type)
  {
    if (!hasBillingMethod(type))
      return false;
    this.billingType = type;
    return true;
  }

  public String getBillingType()
  {
    return this.billingType;
  }

  /**
   * The selected billing type's value for key, or the selected item's own.
   */
  public String getValue(String key)
  {
    String value = getItemAttribute(this.itemId, this.billingType + "." + key);
    if (value.length() == 0)
      value = getItemAttribute(this.itemId, key);
    return value;
  }

  public String getBillingUrl()
  {
    return getValue("url");
  }

  /**
   * The bare price, as the requests carry it.
   */
  public String getPrice()
  {
    return getValue("price");
  }

  /**
   * The price's display form, with <currency> and <price> in it.
   */
  public String getPriceTemplate()
  {
    return getValue("price_template");
  }

  /**
   * The price as shown to the player: the template filled in, or the bare price without one.
   */
  public String getItemPrice()
  {
    String template = getPriceTemplate();
    if (template.length() == 0)
      return getPrice();
    return template.replace("<currency>", getValue("currency")).replace("<price>", getPrice());
  }

  public String getInfoText()
  {
    return getValue("info");
  }

  /**
   * "1" when the item's data must be updated before buying.
   */
  public String getUpdateFlag()
  {
    return getItemAttribute(this.itemId, "update");
  }
}
