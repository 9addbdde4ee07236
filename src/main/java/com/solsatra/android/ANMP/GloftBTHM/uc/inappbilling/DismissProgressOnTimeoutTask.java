/*
 * Runs on the UI thread once SmsVerifyTask's transaction requests run out, dismissing the helper's
 * shared progress dialog and clearing the field.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissProgressOnTimeoutTask implements Runnable
{
  final SmsVerifyTask task;
  
  DismissProgressOnTimeoutTask(SmsVerifyTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    this.task.helper.progressDialog.dismiss();
    this.task.helper.progressDialog = null;
  }
}
