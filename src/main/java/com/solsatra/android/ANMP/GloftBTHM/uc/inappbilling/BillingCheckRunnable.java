/*
 * Compares the helper's current billing type with its primary, secondary and fallback types, and
 * calls the matching retry method with the shared InAppBilling.requestType.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

class BillingCheckRunnable
        implements Runnable {
    BillingCheckRunnable(BillingCheckListener owner) {
        this.owner = owner;
    }

    // Retries with the handler that matches the current billing type
    public void run() {
        if (owner.helper.billingData.getBillingType().equals(owner.helper.primaryBillingType)) {
            owner.helper.retryPrimaryBilling(InAppBilling.requestType);
            return;
        }
        if (owner.helper.billingData.getBillingType().equals(owner.helper.secondaryBillingType)) {
            owner.helper.retrySecondaryBilling(InAppBilling.requestType);
            return;
        }
        // The checks run in order, so the first match wins; a type that matches none of the three
        // retries nothing.
        if (owner.helper.billingData.getBillingType().equals(owner.helper.fallbackBillingType)) {
            owner.helper.retryFallbackBilling(InAppBilling.requestType);
        }
    }

    final BillingCheckListener owner;
}
