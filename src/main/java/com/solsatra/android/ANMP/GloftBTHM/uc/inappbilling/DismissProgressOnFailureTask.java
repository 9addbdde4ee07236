/*
 * Runs on the UI thread when SmsVerifyTask's send fails, dismissing the helper's shared progress
 * dialog and clearing the field.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissProgressOnFailureTask implements Runnable
{
  final SmsVerifyTask task;
  
  DismissProgressOnFailureTask(SmsVerifyTask task)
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
