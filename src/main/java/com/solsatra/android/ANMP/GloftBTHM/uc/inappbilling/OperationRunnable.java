/*
 * Runs InAppBilling.handleOperations for one stored operation code on whichever thread executes
 * it, and discards any exception it throws.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

final class OperationRunnable
        implements Runnable {
    OperationRunnable(int operation) {
        this.operation = operation;
    }

    public void run() {
        try {
            InAppBilling.handleOperations(operation);
            return;
        } catch (Exception e) {
        }
    }

    final int operation;
}
