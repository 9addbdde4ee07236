package com.solsatra.android.ANMP.GloftBTHM.http;

/**
 * Receives per-order results, general results and status changes from the purchase flow.
 */
public abstract interface PurchaseCallback
{
  public abstract void onOrderResult(int resultCode, String orderId, int amount, int quantity, String productId, String payload);

  public abstract void onResult(int resultCode, String message);

  public abstract void onStatusChanged(String status, String message);
}
