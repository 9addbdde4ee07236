/*
 * Builds a new PaymentDialog with argument 1 from the shared context, attaches a cancel listener
 * and shows it. Any exception raised while doing this is swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

class ShowPaymentDialogTask implements Runnable
{
  String label;
  final PaymentDialog dialog;
  
  ShowPaymentDialogTask(PaymentDialog dialog)
  {
    this.dialog = dialog;
  }
  
  @Override
  public void run()
  {
    try
    {
      PaymentDialog paymentDialog = new PaymentDialog(SUtils.getContext(), 1);
      paymentDialog.setOnCancelListener(new ShowPaymentDialogCancelListener(this));
      paymentDialog.show();
    }
    catch (Exception e) {}
  }
}
