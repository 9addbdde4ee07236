/*
 * Dialog button handler that, on any click, starts a new background thread running a
 * CancelNoopTask, whose run method does nothing.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener
{
  final GLOFTHelper helper;
  
  CancelClickListener(GLOFTHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    new Thread(new CancelNoopTask(this)).start();
  }
}
