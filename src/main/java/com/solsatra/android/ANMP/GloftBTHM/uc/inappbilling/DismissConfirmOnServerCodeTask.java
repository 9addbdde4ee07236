package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DismissConfirmOnServerCodeTask implements Runnable
{
  final SmsConfirmTask task;
  
  DismissConfirmOnServerCodeTask(SmsConfirmTask task)
  {
    this.task = task;
  }
  
  @Override
  public void run()
  {
    // Runs on the UI thread once the server confirmed the transaction. progressDialog must be
    // set, and it is cleared afterwards.
    this.task.helper.progressDialog.dismiss();
    this.task.helper.progressDialog = null;
  }
}
