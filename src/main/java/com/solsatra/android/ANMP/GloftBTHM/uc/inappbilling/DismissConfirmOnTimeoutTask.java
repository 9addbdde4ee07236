package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissConfirmOnTimeoutTask implements Runnable
{
  final SmsConfirmTask task;
  
  DismissConfirmOnTimeoutTask(SmsConfirmTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    // Runs on the UI thread after the last pending answer. progressDialog must be set, and it
    // is cleared afterwards.
    this.task.helper.progressDialog.dismiss();
    this.task.helper.progressDialog = null;
  }
}
