/*
 * Records the outcome of a sent SMS in static fields of `SMS`. The broadcast result code is
 * stored, and the send status becomes 2 for `RESULT_OK` and 3 for any other code.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class SmsResultReceiver extends BroadcastReceiver
{
  /**
   * Set by the constructor but not read in `onReceive`, which writes only static members.
   */
  final SMS sms;

  SmsResultReceiver(SMS sms)
  {
    this.sms = sms;
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    SMS.resultCode = getResultCode();
    switch (SMS.resultCode)
    {
    // the message was sent
    case Activity.RESULT_OK:
      SMS.sendStatus = 2;
      break;
    default:
      SMS.sendStatus = 3;
      break;
    }
  }
}
