package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissConfirmOnErrorTask implements Runnable
{
  final SmsConfirmTask task;
  
  DismissConfirmOnErrorTask(SmsConfirmTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    // Runs on the UI thread after a server error. progressDialog must be set, and it
    // is cleared afterwards.
    this.task.helper.progressDialog.dismiss();
    this.task.helper.progressDialog = null;
  }
}
