package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

/**
 * Button listener for ErrorDialogTask's dialog; any button closes the IGP screen, as CancelListener does.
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
    this.host.client.activity.exit();
  }
}
