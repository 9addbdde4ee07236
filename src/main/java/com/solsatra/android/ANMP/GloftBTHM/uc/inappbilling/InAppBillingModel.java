/*
 * Waits until the player reports that its billing request has finished, then passes the player's
 * last error message id or error code to the activity callback for the current state. `player`,
 * `state` and `debugMode` are inherited, since this class does not declare them.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Config;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModel;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingModelHandler;

public class InAppBillingModel extends AModel
  implements Config, BillingModelHandler
{
  /**
   * The debug flag starts off and is cleared again after each reported result.
   */
  public InAppBillingModel(AModelActivity activity, Device device)
  {
    this.device = device;
    this.activity = activity;
    this.debugMode = false;
  }

  // Once the player's request has finished, reports the result for the current state
  @Override
  public void start()
  {
    // Nothing happens until a player is set and `checkBillResult` returns true.
    if ((this.player != null) && (this.player.checkBillResult()))
    {
      switch (this.state)
      {
      // State 1 passes the error message id, while the other handled states pass the error code.
      // State 2 and any other value reach no callback.
      case 1:
        this.activity.onState1Result(this.debugMode, XPlayer.getLastErrorMessageId());
        break;
      case 3:
        this.activity.onState3Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      case 4:
        this.activity.onState4Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      case 5:
        this.activity.onState5Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      case 6:
        this.activity.onState6Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      case 7:
        this.activity.onState7Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      case 8:
        this.activity.onState8Result(this.debugMode, XPlayer.getLastErrorCode());
        break;
      default:
        break;
      }
      // This runs after every finished result, including states that have no callback.
      this.debugMode = false;
    }
  }
}
