package com.solsatra.android.ANMP.GloftBTHM.uc.billing.common;

/**
 * Marks a model that hands the player's results to a billing activity.
 */
public interface BillingModelHandler
{
}
