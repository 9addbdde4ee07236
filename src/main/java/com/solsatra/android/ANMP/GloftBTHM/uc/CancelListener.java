/*
 * Ends the activity through its exit method when the dialog this listener is attached to is
 * cancelled, reaching the activity through ErrorDialogTask's client.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.DialogInterface;

class CancelListener implements android.content.DialogInterface.OnCancelListener {
    final ErrorDialogTask task;

    CancelListener(ErrorDialogTask errordialogtask) {
        task = errordialogtask;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface) {
        task.client.activity.exit();
    }
}
