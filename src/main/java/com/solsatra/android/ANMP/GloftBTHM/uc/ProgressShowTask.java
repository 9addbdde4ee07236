/*
 * Runnable that replaces the browser's progress dialog: it calls hideLoadingDialog, then shows a
 * new cancelable dialog with the given message and stores it in progressDialog; any exception is
 * swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.ProgressDialog;

class ProgressShowTask
  implements Runnable
{
  final InGameBrowser browser;
  final String message;

  ProgressShowTask(InGameBrowser browser, String message)
  {
    this.browser = browser;
    this.message = message;
  }

  @Override
  public void run()
  {
    try
    {
      this.browser.hideLoadingDialog();
      this.browser.progressDialog = ProgressDialog.show(this.browser, null, this.message);
      this.browser.progressDialog.setCancelable(true);
      return;
    }
    catch (Exception e)
    {
    }
  }
}
