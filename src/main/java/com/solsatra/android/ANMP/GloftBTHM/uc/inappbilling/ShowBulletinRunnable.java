/*
 * Shows an information bulletin alert on the thread that runs it, preparing a Looper there and
 * then looping so the dialog can run off the main thread. Type 0 picks the pre-purchase text and
 * sets the manager's state to 0, and type 2 picks the post-purchase text. Any other type leaves
 * the message null.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

final class ShowBulletinRunnable
        implements Runnable {
    ShowBulletinRunnable(int type) {
        this.type = type;
    }

    public void run() {
        String bulletin = null;
        // Looper.prepare throws if this thread already has a Looper, so each run needs a thread of
        // its own.
        Looper.prepare();
        if (type == 0) {
            bulletin = SUtils.getContext().getString(R.string.IAB_BULLETIN_PRE);
            SUtils.getLManager().setState(0);
        } 
        else  {
            if (type == 2) {
                bulletin = SUtils.getContext().getString(R.string.IAB_BULLETIN_POST);
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getContext());
        builder.setTitle(R.string.IAB_BULLETIN_TITLE)
        .setIcon(android.R.drawable.ic_dialog_info)
        .setMessage(bulletin)
        .setCancelable(false)
        .setPositiveButton(android.R.string.ok, null);
        Dialog dialog = builder.create();

        if (dialog != null) {
            // SUtils.getContext() must be an Activity here, or the cast throws ClassCastException.
            dialog.setOwnerActivity((Activity) SUtils.getContext());
            dialog.show();
        }

        // Looper.loop blocks this thread until its Looper is quit.
        Looper.loop();
    }

    final int type;
}
