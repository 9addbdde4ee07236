/*
 * Listener for the game SDK's payment result that turns each result into a background
 * ChinaIAPHelper action. The static UCUtils.callCount remembers whether a 0 result came before the
 * final -500.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import cn.uc.gamesdk.UCCallbackListener;
import cn.uc.gamesdk.info.OrderInfo;

class PayCallback implements UCCallbackListener {
    final PayRunnable payRunnable;

    PayCallback(PayRunnable payRunnable) {
        this.payRunnable = payRunnable;
    }

    public void handleResult(int result, OrderInfo orderInfo) {
        if (result == -10) {
            // A -10 result cancels the order at once on a new thread.
            new Thread(new SetZeroOrderCancelRunnable(this)).start();
        }
        if (result == 0) {
            UCUtils.callCount = 1;
        }
        if (result == -500) {
            // A successful pay result earlier means the order must be verified, otherwise it is cancelled
            if (UCUtils.callCount == 1) {
                // The flag is cleared before verifying, so a later -500 with no new 0 cancels
                // instead; for example 0 then -500 verifies, while -500 alone cancels.
                UCUtils.callCount = 0;
                new Thread(new CheckOrderRunnable(this)).start();
                return;
            }
            new Thread(new SetZeroOrderCancelRetryRunnable(this)).start();
        }
    }

    @Override
    public void callback(int code, Object data) {
        handleResult(code, (OrderInfo) data);
    }
}
