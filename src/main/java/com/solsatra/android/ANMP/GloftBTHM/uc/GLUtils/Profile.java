package com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils;

import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;

/**
 * The billing profile of the selected item and billing type: what XPlayer puts in its requests
 * and where it sends them. Every value comes from the item's billing data.
 */
public class Profile
{
    private final BillingData data;

    Profile(BillingData data)
    {
        this.data = data;
    }

    public String getProductCode()
    {
        return data.getValue("product_code");
    }

    public String getPrice()
    {
        return data.getPrice();
    }

    public String getMoney()
    {
        return data.getValue("money");
    }

    public String getContentCode()
    {
        return data.getValue("content_code");
    }

    public String getBillingUrl()
    {
        return data.getBillingUrl();
    }

    public String getUmpCheckUrl()
    {
        return data.getValue("ump_check_url");
    }

    public String getUmpBillingUrl()
    {
        return data.getValue("ump_billing_url");
    }

    public String getShortCode()
    {
        return data.getValue("short_code");
    }

    public String getKeyword()
    {
        return data.getValue("keyword");
    }

    public String getServiceId()
    {
        return data.getValue("service_id");
    }
}
