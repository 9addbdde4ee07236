/*
 * Tries the wap_other billing type first and, if the server info rejects it, the dialog's record
 * type. It starts the purchase matching the accepted type; when both are rejected nothing happens.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class WapOtherRouteTask implements Runnable
{
  final PaymentDialog dialog;
  
  WapOtherRouteTask(PaymentDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    if (GLOFTHelper.getServerInfo().selectBillingType("wap_other")) {
      GLOFTHelper.GetInstance().purchaseWapOther(GLOFTHelper.GetItemId());
    } else if (GLOFTHelper.getServerInfo().selectBillingType(this.dialog.recordType)) {
      GLOFTHelper.GetInstance().purchaseRecord(GLOFTHelper.GetItemId());
    }
  }
}
