package com.solsatra.android.ANMP.GloftBTHM.http;

import android.content.DialogInterface;

/**
 * Button listener for ErrorDialogTask's dialog; any button closes the in-game browser.
 */
class ExitDialogClickListener
  implements DialogInterface.OnClickListener
{
  final ErrorDialogTask host;

  ExitDialogClickListener(ErrorDialogTask host)
  {
    this.host = host;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.host.owner.browser.closeBrowser();
  }
}
