package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

/**
 * Cancelling the error dialog, for example with back, closes the browser just as OK does.
 */
class ErrorDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final ErrorDialogTask2 task;

  ErrorDialogCancelListener(ErrorDialogTask2 task)
  {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.task.client.browser.closeBrowser();
  }
}
