/*
 * Base for billing callbacks that hold the BillingData they act on. Subclasses must supply onError
 * and isValid, while the retry, readiness, message and reset hooks default to permissive no-ops.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;

abstract class BillingCallbacks
{
  public BillingData billingData = null;

  public BillingCallbacks(BillingData billingData)
  {
    this.billingData = billingData;
  }

  public boolean canRetry()
  {
    return true;
  }

  public abstract void onError(int code, String message);

  public void onMessage(String message)
  {
  }


  public abstract boolean isValid(String value);

  public boolean isReady()
  {
    return true;
  }

  public void reset()
  {
  }
}
