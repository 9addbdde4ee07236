/*
 * Runs on the UI thread for SmsConfirmTask, dismissing the helper's shared progress dialog and
 * setting the field back to null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissConfirmTask implements Runnable
{
  final SmsConfirmTask task;
  
  DismissConfirmTask(SmsConfirmTask task)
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
