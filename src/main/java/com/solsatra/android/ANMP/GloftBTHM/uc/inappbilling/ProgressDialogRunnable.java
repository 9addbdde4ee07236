/*
 * Creates a progress-mode IABDialog with the default message, stores it in the shared
 * InAppBilling.progressDialog field and shows it.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;

import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

final class ProgressDialogRunnable
        implements Runnable {
    public void run() {
        IABDialog dialog = IABDialog.createDialog(GameActivity.getActivityContext(), IABDialog.MODE_PROGRESS, R.string.IAB_PROGRESS_DIALOG_DEFAULT_MESSAGE);
        InAppBilling.progressDialog = dialog;
        // With the middle button hidden and touch-outside and back-press cancelling turned off,
        // the dialog stays up until code calls dismiss on it.
        InAppBilling.progressDialog.setButtonVisibility(IABDialog.BUTTON_MIDDLE, View.INVISIBLE);
        InAppBilling.progressDialog.setCanceledOnTouchOutside(false);
        InAppBilling.progressDialog.setCancelable(false);
        InAppBilling.progressDialog.show();
    }
}
