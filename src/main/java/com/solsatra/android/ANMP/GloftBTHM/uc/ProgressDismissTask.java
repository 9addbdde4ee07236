/*
 * Runnable that dismisses the browser's progressDialog if present and then clears the field, so a
 * later show starts fresh; any exception is swallowed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class ProgressDismissTask
  implements Runnable
{
  final InGameBrowser browser;

  ProgressDismissTask(InGameBrowser browser)
  {
    this.browser = browser;
  }

  @Override
  public void run()
  {
    try
    {
      if (this.browser.progressDialog != null)
        this.browser.progressDialog.dismiss();
      this.browser.progressDialog = null;
      System.gc();
      return;
    }
    catch (Exception e)
    {
    }
  }
}
