/*
 * Dialog button listener that closes the browser reached through the held task's client; the which
 * argument is ignored, so every button closes it.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

class ErrorDialogOkListener
  implements DialogInterface.OnClickListener
{
  final BrowserErrorDialogTask task;

  ErrorDialogOkListener(BrowserErrorDialogTask task)
  {
    this.task = task;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.task.client.browser.closeBrowser();
  }
}
