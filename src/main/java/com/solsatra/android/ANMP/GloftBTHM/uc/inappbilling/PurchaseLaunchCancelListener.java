package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class PurchaseLaunchCancelListener implements DialogInterface.OnCancelListener
{
  final PurchaseLaunchTask task;
  
  PurchaseLaunchCancelListener(PurchaseLaunchTask task)
  {
    this.task = task;
  }
  
  /**
   * Cancelling the payment choice cancels the purchase of the helper's current item.
   */
  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.task.helper.cancelPurchase(GLOFTHelper.GetItemId());
  }
}
