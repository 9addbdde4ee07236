/*
 * Selects the dialog's wap-paypal billing type in the shared server info, then starts the
 * wap-paypal purchase for the current item whether or not that selection succeeded.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class WapFinalizeTask implements Runnable
{
  final PaymentDialog dialog;
  
  WapFinalizeTask(PaymentDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    GLOFTHelper.getServerInfo().selectBillingType(this.dialog.wapPaypalType);
    GLOFTHelper.GetInstance().purchaseWapPaypal(GLOFTHelper.GetItemId());
  }
}
