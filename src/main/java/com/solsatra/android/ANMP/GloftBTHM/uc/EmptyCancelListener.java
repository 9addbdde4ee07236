/*
 * Cancel listener that does nothing, so cancelling its dialog has no extra effect.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public void onCancel(DialogInterface dialog) {
    }
}
