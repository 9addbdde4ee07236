package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

class EditorActionListener implements TextView.OnEditorActionListener {
    final InAppBillingActivity activity;

    EditorActionListener(InAppBillingActivity this_) {
        this.activity = this_;
    }

    @Override // android.widget.TextView.OnEditorActionListener
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if ((actionId == 5 || actionId == 6 || actionId == 2) && !this.activity.checkingUser) {
            this.activity.checkingUser = true;
            String userName = ((EditText) v).getText().toString();
            this.activity.checkUser(userName);
        }
        return false;
    }
}
