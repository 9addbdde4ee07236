/*
 * Dialog cancel listener that holds a GLOFTHelper reference and does nothing when the dialog is
 * cancelled.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.content.DialogInterface;

class NoopCancelListener implements DialogInterface.OnCancelListener
{
  final GLOFTHelper helper;
  
  NoopCancelListener(GLOFTHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void onCancel(DialogInterface dialog) {}
}
