/*
 * Task that starts a game SDK payment for UCUtils.paymentInfo on the activity from
 * SUtils.getContext, sending results to a new PayCallback. Any exception, including a
 * null-listener one or a failed cast, is only printed.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;

final class PayRunnable implements Runnable {
    PayRunnable() {
    }

    @Override
    public void run() {
        try {
            UCGameSDK.defaultSDK().pay((Activity) SUtils.getContext(), UCUtils.paymentInfo, new PayCallback(this));
        } catch (UCCallbackListenerNullException exp) {
            exp.printStackTrace();
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }
}
