/*
 * Task that calls ChinaIAPHelper.SetZeroOrderCancle for UCUtils.customInfo; PayCallback runs it on
 * a -10 pay result.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class SetZeroOrderCancelRunnable implements Runnable {
    final PayCallback payCallback;

    SetZeroOrderCancelRunnable(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        ChinaIAPHelper.SetZeroOrderCancle(UCUtils.customInfo);
    }
}
