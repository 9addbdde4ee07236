package com.solsatra.android.ANMP.GloftBTHM.uc;

/**
 * Runnable wrapper so GetOrderID can run on a thread or be posted.
 */
final class GetOrderIdRunnable implements Runnable {
    GetOrderIdRunnable() {
    }

    @Override
    public void run() {
        ChinaIAPHelper.GetOrderID();
    }
}
