package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.UserInfo;

/**
 * Checks the form input the activity stored (storeInput) before a screen goes on.
 */
class BillingFormValidator {
    final InAppBillingActivity activity;

    BillingFormValidator(InAppBillingActivity activity) {
        this.activity = activity;
    }

    private UserInfo info() {
        return this.activity.getInfo();
    }

    /**
     * An e-mail login and a password.
     */
    boolean isLoginValid() {
        return info().getLogin().indexOf('@') > 0 && info().getPassword().length() > 0;
    }

    /**
     * A card: 12 to 19 digits, expiry MM/YY, a 3 or 4 digit security code.
     */
    boolean isValid() {
        return info().getCardNumber().matches("[0-9]{12,19}") && info().getCardExpiry().matches("(0[1-9]|1[0-2])/[0-9]{2}")
                && info().getCardCvv().matches("[0-9]{3,4}");
    }

    /**
     * Changing the card of a named account takes the account's password.
     */
    boolean isChangeValid() {
        return info().getPassword().length() > 0;
    }

    /**
     * A new account: an e-mail login and a password.
     */
    boolean isRegisterValid() {
        return isLoginValid();
    }
}
