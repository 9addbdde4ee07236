/*
 * Obtains a transaction id from the server and sends the first message with it. It calls
 * requestTransaction and sleeps in 50 ms steps until the reply is ready. A nonzero error code
 * waits 2 seconds before retrying. On success it dismisses the progress dialog and reports 15, or
 * reports 5 if the send fails.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;

class SmsVerifyTask
  implements Runnable
{
  final GLOFTHelper helper;
  final String itemId;
  
  SmsVerifyTask(GLOFTHelper helper, String itemId)
  {
    this.helper = helper;
    this.itemId = itemId;
  }
  
  @Override
  public void run()
  {
    try
    {
      boolean done = false;
      int i = 1;
      // Request a transaction id from the server (up to 3 attempts), then send the SMS with it
      while ((!done) && (i <= 3))
      {
        GLOFTHelper.serverRequest.requestTransaction(GLOFTHelper.selectedItem);
        while (!GLOFTHelper.serverRequest.isTransactionReady()) {
          try
          {
            Thread.sleep(50L);
          }
          catch (Exception e) {}
        }
        if (XPlayer.getLastErrorCode() != 0)
        {
          try
          {
            Thread.sleep(2000L);
          }
          catch (Exception e) {}
          // Attempts count from 1, so the third failed request makes i 4, reports result 5 and
          // ends the loop.
          i++;
          if (i > 3)
          {
            GameActivity.getActivityContext().runOnUiThread(new DismissProgressOnTimeoutTask(this));
            this.helper.notifyResult(5, this.itemId);
          }
        }
        else
        {
          // On a zero error code the reply string is the transaction id, which SmsConfirmTask
          // later reads back through getSMS_TID.
          GLOFTHelper.setSMS_TID(XPlayer.getLastErrorCodeString());
          SMS sms = new SMS(GLOFTHelper.smsContext);
          sms.send(GLOFTHelper.GetItemId(), GLOFTHelper.getSMS_TID(), 1);
          while ((!sms.isSent()) && (!sms.hasFailed())) {}
          if (sms.hasFailed())
          {
            GameActivity.getActivityContext().runOnUiThread(new DismissProgressOnFailureTask(this));
            this.helper.notifyResult(5, this.itemId);
          }
          else
          {
            GameActivity.getActivityContext().runOnUiThread(new DismissProgressOnSuccessTask(this));
            // Success reports the item from GetItemId, not the itemId passed to the constructor.
            this.helper.notifyResult(15, GLOFTHelper.GetItemId());
          }
          done = true;
        }
      }
    }
    catch (Exception e) {}
  }
}
