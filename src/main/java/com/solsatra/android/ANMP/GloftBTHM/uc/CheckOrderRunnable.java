/*
 * Task that asks ChinaIAPHelper to verify the order named by the shared UCUtils.customInfo when
 * run.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

class CheckOrderRunnable implements Runnable {
    final PayCallback payCallback;

    CheckOrderRunnable(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    @Override
    public void run() {
        ChinaIAPHelper.CheckOrderValid(UCUtils.customInfo);
    }
}
