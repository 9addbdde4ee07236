/*
 * Starts a user lookup with the email field's text when the field loses focus, unless checkingUser
 * shows that a lookup is already running.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.View;
import android.widget.EditText;

class EditFocusListener implements View.OnFocusChangeListener {
    final InAppBillingActivity activity;

    EditFocusListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnFocusChangeListener
    public void onFocusChange(View v, boolean hasFocus) {
        String userName = ((EditText) v).getText().toString();
        if (!hasFocus && !this.activity.checkingUser) {
            this.activity.checkUser(userName);
        }
    }
}
