/*
 * Sends the confirmation message with the stored transaction id, then polls the server until the
 * transaction settles. If the send fails, it dismisses the progress dialog and reports result 5.
 * If it succeeds, it saves the item and transaction id through InAppBilling with code 4, then
 * calls checkTransaction and waits for isCheckReady each round. A pending reply retries; a hard
 * error or too many pending replies saves 8, clears and reports 5; one specific reply string
 * reports 16.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;

class SmsConfirmTask
  implements Runnable
{
  final GLOFTHelper helper;
  final String itemId;
  
  SmsConfirmTask(GLOFTHelper helper, String itemId)
  {
    this.helper = helper;
    this.itemId = itemId;
  }
  
  @Override
  public void run()
  {
    try
    {
      SMS sms = new SMS(GLOFTHelper.smsContext);
      sms.send(GLOFTHelper.GetItemId(), GLOFTHelper.getSMS_TID(), 2);
      // Spins without sleeping until the send either completes or fails.
      while ((!sms.isSent()) && (!sms.hasFailed())) {}
      if (sms.hasFailed())
      {
        GameActivity.getActivityContext().runOnUiThread(new DismissConfirmTask(this));
        this.helper.notifyResult(5, this.itemId);
      }
      else
      {
        InAppBilling.lastItemId = GLOFTHelper.selectedItem;
        InAppBilling.saveLastItem(4);
        InAppBilling.lastTransactionId = GLOFTHelper.getSMS_TID();
        InAppBilling.save(4);
        boolean done = false;
        int i = 1;
        // Poll the server for the transaction result; a pending answer is retried up to 6 times
        while ((!done) && (i <= 6))
        {
          GLOFTHelper.serverRequest.checkTransaction(GLOFTHelper.selectedItem, GLOFTHelper.getSMS_TID());
          while (!GLOFTHelper.serverRequest.isCheckReady()) {
            try
            {
              Thread.sleep(50L);
            }
            catch (Exception e) {}
          }
          // A nonzero code other than -100 whose string is not the pending result counts as a hard
          // failure, and the task waits 5 seconds before reporting it.
          if ((XPlayer.getLastErrorCode() != 0) && (XPlayer.getLastErrorCode() != -100) && (!XPlayer.getLastErrorCodeString().equals(GLOFTHelper.serverRequest.getResultString(2))))
          {
            try
            {
              Thread.sleep(5000L);
            }
            catch (Exception e) {}
            GameActivity.getActivityContext().runOnUiThread(new DismissConfirmTask(this));
            InAppBilling.saveLastItem(8);
            InAppBilling.clear();
            this.helper.notifyResult(5, this.itemId);
            done = true;
          }
          else if (XPlayer.getLastErrorCode() != -100)
          {
            // With i starting at 1, each pending reply adds one, so the sixth pending reply makes
            // i 7 and reports result 5, then still sleeps 5 seconds before the loop exits.
            if (XPlayer.getLastErrorCodeString().equals(GLOFTHelper.serverRequest.getResultString(2)))
            {
              i++;
              if (i > 6)
              {
                GameActivity.getActivityContext().runOnUiThread(new DismissConfirmTask(this));
                InAppBilling.saveLastItem(8);
                InAppBilling.clear();
                this.helper.notifyResult(5, this.itemId);
                done = true;
              }
              try
              {
                Thread.sleep(5000L);
              }
              catch (Exception e) {}
            }
            else if (XPlayer.getLastErrorCodeString().equals("T7WxMl1MuYnllpIJnNJtoFD1ENkvNoVcrGXq7CvZ1Oo="))
            {
              GameActivity.getActivityContext().runOnUiThread(new DismissConfirmTask(this));
              this.helper.notifyResult(16, this.itemId);
              done = true;
            }
          }
        }
      }
    }
    catch (Exception e) {}
  }
}
