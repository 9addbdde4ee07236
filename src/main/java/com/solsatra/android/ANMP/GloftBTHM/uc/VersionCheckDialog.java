/*
 * Shows the version check's dialog for an id: only id 1 has one, the message that there is no
 * update address, so any other id shows nothing.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * The version check's dialogs, by id (ShowDialogRunnable). Dialog 1: no update address.
 */
final class VersionCheckDialog {
    static void show(Activity activity, int dialogId) {
        switch (dialogId) {
            case 1:
                AlertDialog dialog = new AlertDialog.Builder(activity).
                        setMessage(activity.getString(R.string.version_no_update_url)).
                        setPositiveButton(activity.getString(R.string.web_ok), new CancelClickListener()).
                        setOnCancelListener(new EmptyCancelListener()).
                        create();
                // The dismiss listener goes on the built dialog, because the builder chain above
                // sets only the click and cancel listeners.
                dialog.setOnDismissListener(new EmptyDismissListener());
                dialog.show();
                break;
            default:
                break;
        }
    }
}
