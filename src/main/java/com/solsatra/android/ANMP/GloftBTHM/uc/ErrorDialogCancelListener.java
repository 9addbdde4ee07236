/*
 * Cancel listener that closes the browser reached through the held BrowserErrorDialogTask's
 * client, whichever dialog is cancelled.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

class ErrorDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final BrowserErrorDialogTask task;

  ErrorDialogCancelListener(BrowserErrorDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onCancel(DialogInterface dialog)
  {
    this.task.client.browser.closeBrowser();
  }
}
