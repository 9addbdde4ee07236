package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;

/**
 * Sends one premium SMS of a purchase to the billing profile's short code. The system's sent
 * report reaches SmsResultReceiver, which sets sendStatus: 1 sending, 2 sent, 3 failed.
 */
class SMS
{
  static final String ACTION_SENT = "com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.SMS_SENT";
  static int resultCode;
  // read by the send loops of other threads
  static volatile int sendStatus;
  final Context context;

  SMS(Context context)
  {
    this.context = context;
  }

  /**
   * Sends part 1 or 2 of the purchase of itemId under transaction tid. A send that can't start
   * (no device profile, no telephony) counts as failed.
   */
  void send(String itemId, String tid, int part)
  {
    sendStatus = 1;
    try
    {
      Device device = XPlayer.getDevice();
      // the billing server's text: keyword, item, transaction id and part
      String text = device.getProfile().getKeyword() + " " + itemId + " " + tid + " " + part;
      this.context.registerReceiver(new SmsResultReceiver(this), new IntentFilter(ACTION_SENT));
      PendingIntent sent = PendingIntent.getBroadcast(this.context, 0, new Intent(ACTION_SENT), 0);
      SmsManager.getDefault().sendTextMessage(device.getProfile().getShortCode(), null, text, sent, null);
    }
    catch (Exception e)
    {
      sendStatus = 3;
    }
  }

  boolean isSent()
  {
    return sendStatus == 2;
  }

  boolean hasFailed()
  {
    return sendStatus == 3;
  }
}
