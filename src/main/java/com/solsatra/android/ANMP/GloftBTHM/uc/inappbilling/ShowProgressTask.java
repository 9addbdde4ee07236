/*
 * Shows an indeterminate ProgressDialog with the wait title and message strings. It stores the
 * dialog in the helper's shared progressDialog field, which the dismiss tasks later close and
 * clear.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.ProgressDialog;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ShowProgressTask implements Runnable
{
  final GLOFTHelper helper;
  
  ShowProgressTask(GLOFTHelper helper)
  {
    this.helper = helper;
  }
  
  @Override
  public void run()
  {
    this.helper.progressDialog = ProgressDialog.show(SUtils.getContext(), SUtils.getContext().getString(R.string.iab_wait_title), SUtils.getContext().getString(R.string.iab_wait_message), true);
  }
}
