package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;

class ButtonClickListener implements View.OnClickListener {
    final InAppBillingActivity activity;

    ButtonClickListener(InAppBillingActivity this_) {
        this.activity = this_;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        int id;
        try {
            id = ((Button) view).getId();
        } catch (Exception e) {
            id = ((ImageButton) view).getId();
        }
        switch (id) {
            case 2131427471:
                this.activity.setState(this.activity.nextState);
                break;
            case 2131427472:
                this.activity.setState(50);
                GameActivity.getActivityContext().runOnUiThread(new PurchaseProgressTask(this));
                break;
            case 2131427505:
            case 2131427519:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                if (this.activity.validator.isLoginValid()) {
                    this.activity.setState(7);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case 2131427507:
            case 2131427518:
            case 2131427521:
            case 2131427525:
            case 2131427531:
            case 2131427536:
            case 2131427541:
            case 2131427545:
            case 2131427549: {
                Bundle params = new Bundle();
                params.putInt(InAppBilling.getValue(0, 34), 2);
                params.putByteArray(InAppBilling.getValue(0, 39), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 40), InAppBilling.contentId != null ? InAppBilling.contentId.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 44), InAppBilling.responseData != null ? InAppBilling.responseData.getBytes() : null);
                params.putByteArray(InAppBilling.getValue(0, 41), InAppBilling.transactionData != null ? InAppBilling.transactionData.getBytes() : null);
                params.putInt(InAppBilling.getValue(0, 36), 1);
                params.putInt(InAppBilling.getValue(0, 35), 1);
                try {
                    Class.forName(InAppBilling.getValue(5, 145))
                            .getMethod(InAppBilling.getValue(0, 156), Bundle.class).invoke(null, params);
                } catch (Exception e2) {
                }
                this.activity.setState(50);
                break;
            }
            case 2131427510:
            case 2131427515:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.setState(8);
                break;
            case 2131427512:
            case 2131427520:
            case 2131427524:
            case 2131427530:
            case 2131427535:
            case 2131427540:
                this.activity.showLayout(2130903081);
                break;
            case 2131427516:
                this.activity.setState(12);
                break;
            case 2131427517:
            case 2131427523:
            case 2131427529:
            case 2131427534:
            case 2131427539:
                this.activity.handleButton(id);
                break;
            case 2131427522:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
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
            case 2131427527:
                this.activity.storeInput(this.activity.currentLayout);
                if (this.activity.validator.isValid()) {
                    this.activity.setViewVisibility(2131427528, 0);
                    this.activity.setButtonVisibility(2131427527, 4);
                    this.activity.setButtonVisibility(2131427529, 4);
                    this.activity.setButtonVisibility(2131427530, 4);
                    this.activity.setButtonVisibility(2131427531, 4);
                    this.activity.setState(33);
                    break;
                }
                break;
            case 2131427532:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                if (this.activity.validator.isValid() && this.activity.validator.isRegisterValid()) {
                    this.activity.setState(26);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case 2131427533:
            case 2131427538:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.showLayout(2130903078);
                break;
            case 2131427537:
                this.activity.storeInput(this.activity.currentLayout);
                this.activity.clearErrors();
                if (this.activity.validator.isValid() && this.activity.validator.isRegisterValid()) {
                    this.activity.setState(31);
                    break;
                } else {
                    this.activity.showInputError();
                    break;
                }
            case 2131427544:
                this.activity.showLayout(this.activity.previousLayout);
                break;
            default:
                break;
        }
    }
}
