package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

/**
 * Marks the classes that take part in the billing requests (XPlayer).
 */
public interface BillingConfig
{
}
