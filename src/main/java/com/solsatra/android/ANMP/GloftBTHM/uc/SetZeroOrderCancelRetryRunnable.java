/*
 * Task that calls ChinaIAPHelper.SetZeroOrderCancle for UCUtils.customInfo; PayCallback runs it on
 * a -500 result with no prior 0.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class SetZeroOrderCancelRetryRunnable implements Runnable {
    final PayCallback payCallback;

    SetZeroOrderCancelRetryRunnable(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        ChinaIAPHelper.SetZeroOrderCancle(UCUtils.customInfo);
    }
}
