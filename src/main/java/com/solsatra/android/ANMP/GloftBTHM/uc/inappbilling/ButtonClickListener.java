/*
 * Turns each click on the billing screens into an action on InAppBillingActivity, chosen by the
 * clicked view's id. Submit buttons follow a fixed order. First the visible form is copied into
 * the activity with storeInput. Then old error marks are cleared, and the activity's validator
 * decides between moving to a numbered state with setState and calling showInputError. Cancel
 * buttons hand a Bundle to a static method found by reflection and then close billing with state
 * 50. Other buttons switch layouts directly or pass the id back to the activity.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class ButtonClickListener implements View.OnClickListener {
    /**
     * Shared activity whose state, input, validator and layouts every click reads or changes.
     */
    final InAppBillingActivity activity;

    ButtonClickListener(InAppBillingActivity activity) {
        this.activity = activity;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id;
        // An ImageButton is not a Button, so for one this cast throws and the fallback cast reads
        // the same View id.
        try {
            id = ((Button) view).getId();
        } catch (Exception e) {
            id = ((ImageButton) view).getId();
        }
        switch (id) {
            case R.id.billing_result_next:
                // nextState was set elsewhere on the activity; the result screen's next button
                // only resumes it.
                this.activity.setState(this.activity.nextState);
                break;
            case R.id.billing_result_other:
                // State 50 is the value LoginTask and WapIdDialogListener also treat as closed.
                // After it, a cancellable payment dialog is posted to the game activity's UI
                // thread.
                this.activity.setState(50);
                GameActivity.getActivityContext().runOnUiThread(new PurchaseProgressTask(this));
                break;
            case R.id.billing_login_ok:
            case R.id.billing_card_ok:
                // Input is stored, then stale errors are cleared, so only the outcome of this
                // check is shown. A valid login leads to state 7.
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                if (this.activity.validator.isLoginValid()) {
                    this.activity.setState(7);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case R.id.billing_login_cancel:
            case R.id.billing_choice_cancel:
            case R.id.billing_card_cancel:
            case R.id.billing_change_cancel:
            case R.id.billing_confirm_cancel:
            case R.id.billing_register_cancel:
            case R.id.billing_addcard_cancel:
            case R.id.billing_info_cancel:
            case R.id.billing_web_cancel: {
                // The Bundle carries three int values, the content id twice as bytes, and the
                // response and transaction data as bytes. Each string falls back to a null array
                // when unset.
                Bundle params = new Bundle();
                params.putInt(InAppBilling.getValue(0, 34), 2);
                params.putByteArray(InAppBilling.getValue(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 40), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 44), InAppBilling.responseData != null ? InAppBilling.responseData.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 41), InAppBilling.transactionData != null ? InAppBilling.transactionData.getBytes() : null);
                params.putInt(InAppBilling.getValue(0, 36), 1);
                params.putInt(InAppBilling.getValue(0, 35), 1);
                // Class and method are looked up by name, and the method is called statically with
                // the Bundle. Any failure is ignored, so cancel still reaches state 50.
                try {
                    Class.forName(InAppBilling.getValue(5, 145))
                            .getMethod(InAppBilling.getValue(0, 156), Bundle.class).invoke(null, params);
                } catch (Exception e2) {
                }
                this.activity.setState(50);
                break;
            }
            case R.id.billing_login_continue:
            case R.id.billing_choice_continue:
                // Continue keeps what was typed but skips validation and goes to state 8.
                // HideKeyboardTask sets the same state after a lookup finds an account.
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.setState(8);
                break;
            case R.id.billing_login_info:
            case R.id.billing_card_info:
            case R.id.billing_change_info:
            case R.id.billing_confirm_info:
            case R.id.billing_register_info:
            case R.id.billing_addcard_info:
                // ScreenUpdateTask never records billing_info as previousLayout, so
                // billing_info_back returns to the screen that opened it.
                this.activity.showLayout(R.layout.billing_info);
                break;
            case R.id.billing_choice_change:
                this.activity.setState(12);
                break;
            case R.id.billing_choice_other:
            case R.id.billing_change_other:
            case R.id.billing_confirm_other:
            case R.id.billing_register_other:
            case R.id.billing_addcard_other:
                // These buttons are handled by the activity itself, which receives the raw id.
                this.activity.handleButton(id);
                break;
            case R.id.billing_change_ok:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                // accountNamed selects the checks. A named account needs both the general and
                // change checks and moves to state 24. Otherwise the login check applies and leads
                // to state 7, as on the login screen.
                if (this.activity.accountNamed) {
                    if (this.activity.validator.isValid() && this.activity.validator.isChangeValid()) {
                        this.activity.setState(24);
                        break;
                    } else {
                        this.activity.showInputError();
                        break;
                    }
                } else {
                    if (this.activity.validator.isLoginValid()) {
                        this.activity.setState(7);
                    } else {
                        this.activity.showInputError();
                    }
                    break;
                }
            case R.id.billing_confirm_ok:
                this.activity.storeInput(this.activity.currentLayout);
                // On valid input the progress view replaces all four confirm buttons before state
                // 33. Invalid input leaves the screen as it was, with no error call.
                if (this.activity.validator.isValid()) {
                    this.activity.setViewVisibility(R.id.billing_confirm_progress, View.VISIBLE);
                    this.activity.setButtonVisibility(R.id.billing_confirm_ok, View.INVISIBLE);
                    this.activity.setButtonVisibility(R.id.billing_confirm_other, View.INVISIBLE);
                    this.activity.setButtonVisibility(R.id.billing_confirm_info, View.INVISIBLE);
                    this.activity.setButtonVisibility(R.id.billing_confirm_cancel, View.INVISIBLE);
                    this.activity.setState(33);
                    break;
                }
                break;
            case R.id.billing_register_ok:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                // Register and add-card run the same two checks. Register passes to state 26,
                // add-card to state 31.
                if (this.activity.validator.isValid() && this.activity.validator.isRegisterValid()) {
                    this.activity.setState(26);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case R.id.billing_register_card:
            case R.id.billing_addcard_card:
                // The card buttons keep the typed input and open the confirm layout directly, with
                // no state change.
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.showLayout(R.layout.billing_confirm);
                break;
            case R.id.billing_addcard_ok:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                if (this.activity.validator.isValid() && this.activity.validator.isRegisterValid()) {
                    this.activity.setState(31);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case R.id.billing_info_back:
                // previousLayout is the screen that was current before the info screen was opened.
                this.activity.showLayout(this.activity.previousLayout);
                break;
            default:
                break;
        }
    }
}
