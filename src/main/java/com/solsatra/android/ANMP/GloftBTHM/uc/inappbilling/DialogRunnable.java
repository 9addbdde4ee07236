/*
 * Builds and shows one billing dialog, chosen by an integer type code, using the GLOFTHelper
 * factory methods and the item id given at construction. Each run creates listener objects bound
 * to this runnable, so their button handlers reach back to the same helper and item id. A code
 * with no case leaves the dialog null, and nothing is shown. Any exception thrown while building
 * or showing the dialog is caught and ignored, so a failed dialog simply does not appear.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Dialog;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

class DialogRunnable
        implements Runnable {
    DialogRunnable(GLOFTHelper helper, String itemId, int dialogType) {
        this.helper = helper;
        this.itemId = itemId;
        this.dialogType = dialogType;
    }

    public void run() {
        try {
            SmsDialogListener smsListener = new SmsDialogListener(this);

            OperatorPageListener operatorPageListener = new OperatorPageListener(this);

            DownloadErrorListener downloadErrorListener = new DownloadErrorListener(this);

            ThankYouListener thankYouListener = new ThankYouListener(this);

            MtCodeListener mtCodeListener = new MtCodeListener(this);

            new ConfirmListener(this);
            new CancelListener(this);
            new DialogActionListener(this);
            Dialog dialog = null;
            switch (dialogType) {
                default:
                    break;
                case 10:
                    // Formats the price template in two passes: the first substitutes an empty
                    // string for <currency>, and the second puts the billing price into <price>.
                    dialog = helper.createMessageDialog(R.string.IAB_DIALOG_DISPLAY_LANDING_URL_FOR_OPERATOR_TITLE, GLOFTHelper.getStringFormated(GLOFTHelper.getStringFormated(helper.billingData.getPriceTemplate(), "<currency>", ""), "<price>", helper.billingData.getPrice()));
                    break;

                case 6:
                    dialog = helper.createInfoDialog(R.string.IAB_DIALOG_MCOMMERCE_MTCODE_TITLE, R.string.IAB_DIALOG_MCOMMERCE_MTCODE_MSG, mtCodeListener);
                    break;
                case 9:
                    dialog = helper.createThankYouDialog(R.string.IAB_DIALOG_MCOMMERCE_THANK_TITLE, R.string.IAB_DIALOG_MCOMMERCE_THANK_MSG, thankYouListener, itemId);
                    break;
                case 4:
                    dialog = helper.createAlertDialog(R.string.IAB_DIALOG_MCOMMERCE_DOWNLOAD_ERROR_TITLE, R.string.IAB_DIALOG_MCOMMERCE_DOWNLOAD_ERROR_MSG, downloadErrorListener, false, false);
                    break;
                case 5:
                    dialog = helper.createConfirmDialog(R.string.IAB_DIALOG_MCOMMERCE_OPERATOR_PAGE_URL_GWC_TITLE, R.string.IAB_DIALOG_MCOMMERCE_OPERATOR_PAGE_URL_MSG, operatorPageListener);
                    break;
                case 7:
                    // Cases 7 and 2 build the SMS text the same way from different templates: the
                    // item's name goes into {ITEM}, then the price goes into {PRICE}. The
                    // intermediate string is held in the text field between the two calls.
                    text = GLOFTHelper.getStringFormated(R.string.IAB_DIALOG_SMS_MSG_WITH_OPERATOR, "{ITEM}", helper.billingData.getItemAttribute(itemId, "name"));
                    text = GLOFTHelper.getStringFormated(text, "{PRICE}", helper.billingData.getPrice());
                    dialog = helper.createSmsDialog(R.string.iab_sms_title_with_operator, text, smsListener, false);
                    break;

                case 1:
                    // This error alert reuses the SMS listener, so its buttons go through the same
                    // SmsDialogListener handling as the SMS prompts.
                    dialog = helper.createAlertDialog(R.string.IAB_DIALOG_MCOMMERCE_SMS_ERROR_TITLE, R.string.IAB_DIALOG_MCOMMERCE_SMS_ERROR_MSG, smsListener, false, false);
                    break;
                case 11:
                    dialog = helper.createDefaultDialog();
                    break;
                case 2:
                    text = GLOFTHelper.getStringFormated(R.string.IAB_DIALOG_SMS_MSG_NO_OPERATOR, "{ITEM}", helper.billingData.getItemAttribute(itemId, "name"));
                    text = GLOFTHelper.getStringFormated(text, "{PRICE}", helper.billingData.getPrice());
                    dialog = helper.createSmsDialog(R.string.iab_sms_title_no_operator, text, smsListener, false);
                    break;
            }
            // Null here means the code matched no case or a factory returned null.
            if (dialog != null) {
                dialog.show();
            }
        } catch (Exception e) {}
    }

    final GLOFTHelper helper;
    final String itemId;
    final int dialogType;
    /**
     * Holds the formatted SMS message. Only cases 7 and 2 write it, and it keeps its last value
     * across runs of the same instance.
     */
    String text;
}
