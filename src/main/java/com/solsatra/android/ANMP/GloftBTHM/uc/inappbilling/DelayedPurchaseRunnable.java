/*
 * Resumes a purchase for the item id the helper holds at the moment run executes.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class DelayedPurchaseRunnable
        implements Runnable {
    DelayedPurchaseRunnable(GLOFTHelper helper) {
        this.helper = helper;
    }

    public void run() {
        helper.resumePurchase(helper.GetItemId());
    }

    GLOFTHelper helper;
}
