/*
 * Starts a purchase for the selected item. With one payment option and a billing type of
 * wap_other, wap_paypal or the helper's record value, it goes straight to that flow using
 * InAppBilling.lastItemId. Otherwise it builds a PaymentDialog, attaches a cancel listener and
 * calls UCUtils.UCPayLaunch. Any exception is swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.UCUtils;

class PurchaseLaunchTask implements Runnable
{
  String label;
  final GLOFTHelper helper;
  
  PurchaseLaunchTask(GLOFTHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void run()
  {
    try
    {
      // With a single payment option, go straight to the matching purchase flow
      if (InAppBilling.catalog.getItem(GLOFTHelper.selectedItem).getItemCount() == 1)
      {
        if (this.helper.billingInfo.getBillingType().equals("wap_other"))
        {
          this.helper.purchaseWapOther(InAppBilling.lastItemId);
          return;
        }
        if (this.helper.billingInfo.getBillingType().equals("wap_paypal"))
        {
          this.helper.purchaseWapPaypal(InAppBilling.lastItemId);
          return;
        }
        if (this.helper.billingInfo.getBillingType().equals(this.helper.record))
        {
          this.helper.purchaseRecord(InAppBilling.lastItemId);
          return;
        }
      }
      PaymentDialog paymentDialog;
      // The dialog gets argument 0 when the language manager reports a current language, and 2
      // when it reports -1.
      if (SUtils.getLManager().getCurrentLanguage() != -1) {
        paymentDialog = new PaymentDialog(SUtils.getContext(), 0);
      } else {
        paymentDialog = new PaymentDialog(SUtils.getContext(), 2);
      }
      paymentDialog.setOnCancelListener(new PurchaseLaunchCancelListener(this));
      UCUtils.UCPayLaunch();
    }
    catch (Exception e) {}
  }
}
