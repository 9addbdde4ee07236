/*
 * Starts a user lookup when the keyboard's Next, Done or Go action fires on the email field,
 * unless one is already running.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final InAppBillingActivity activity;

    EditorActionListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_GO) && !this.activity.checkingUser) {
            // checkingUser is raised before checkUser runs, so a repeat action or the following
            // focus loss does not start another lookup. LoginTask lowers it when an answer arrives
            // while billing is still open.
            this.activity.checkingUser = true;
            String userName = ((EditText) v).getText().toString();
            this.activity.checkUser(userName);
        }
        // Returning false leaves the event unconsumed, so the keyboard's own handling of the
        // action still happens.
        return false;
    }
}
