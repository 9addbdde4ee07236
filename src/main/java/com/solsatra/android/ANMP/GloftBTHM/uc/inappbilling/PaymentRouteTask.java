/*
 * Picks a billing route for the current item. It first selects the item in the shared server info
 * and applies an update when the update flag is "1". It then tries the dialog's default,
 * alternate, wap-other and fallback billing types in that order. It starts the purchase for the
 * first type the server info accepts; when none is accepted, no purchase starts.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class PaymentRouteTask implements Runnable
{
  final PaymentDialog dialog;
  
  PaymentRouteTask(PaymentDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    GLOFTHelper.getServerInfo().selectItem(GLOFTHelper.GetItemId());
    if (GLOFTHelper.getServerInfo().getUpdateFlag().equals("1")) {
      GLOFTHelper.GetInstance().applyUpdate();
    }
    if (GLOFTHelper.getServerInfo().selectBillingType(this.dialog.defaultType)) {
      GLOFTHelper.GetInstance().purchaseDefault(GLOFTHelper.GetItemId());
    } else if (GLOFTHelper.getServerInfo().selectBillingType(this.dialog.alternateType)) {
      GLOFTHelper.GetInstance().purchaseAlternate(GLOFTHelper.GetItemId());
    } else if (GLOFTHelper.getServerInfo().selectBillingType(this.dialog.wapOtherType)) {
      GLOFTHelper.GetInstance().purchaseWapOther(GLOFTHelper.GetItemId());
    } else if (GLOFTHelper.getServerInfo().selectBillingType(this.dialog.fallbackType)) {
      GLOFTHelper.GetInstance().purchaseFallback(GLOFTHelper.GetItemId());
    }
  }
}
