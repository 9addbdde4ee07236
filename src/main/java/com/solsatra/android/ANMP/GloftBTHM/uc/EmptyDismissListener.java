/*
 * Dismiss listener that ignores the event, so dismissal triggers no further action.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

final class EmptyDismissListener implements DialogInterface.OnDismissListener {
    @Override
    public void onDismiss(final DialogInterface dialog) {
    }
}
