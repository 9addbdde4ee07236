/*
 * Builds one billing screen on the activity. It sets the layout, updates currentLayout and
 * previousLayout, and then works per layout. Buttons go into the activity's button list. Price,
 * item, info and status texts are filled and fields tied to the last error are marked. For the web
 * layout, the WebView is set up. Afterwards the layout is refreshed and the activity's click
 * listener is attached to each collected button, so only buttons added here get clicks. An
 * exception at any step abandons the rest silently, listener attachment included.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;

class ScreenUpdateTask implements Runnable {
    final InAppBillingActivity activity;
    final int layoutId;
    /**
     * Passed only to InAppBillingWebViewClient, alongside activity.
     */
    final InAppBillingActivity self;

    ScreenUpdateTask(InAppBillingActivity activity, int layoutId, InAppBillingActivity billingActivity) {
        this.activity = activity;
        this.layoutId = layoutId;
        this.self = billingActivity;
    }

    /**
     * Joins the secure string, the separator string and the encrypted string, with single spaces
     * between them.
     */
    private void setStatusText() {
        TextView tvStatusBar = (TextView) this.activity.findViewById(R.id.billing_status_bar);
        tvStatusBar.setText(this.activity.getString(R.string.billing_status_secure) + " " + this.activity.getString(R.string.billing_status_separator) + " " + this.activity.getString(R.string.billing_status_encrypted));
    }

    /**
     * infoText is what the billing_info screen later shows. The item name is read from itemInfo
     * for the current contentId under the key "name".
     */
    private void loadBillingInfo() {
        this.activity.itemPrice = InAppBillingActivity.itemInfo.getItemPrice();
        this.activity.infoText = InAppBillingActivity.itemInfo.getInfoText();
        TextView tvItemName = (TextView) this.activity.findViewById(R.id.billing_item_name);
        tvItemName.setText(InAppBillingActivity.itemInfo.getItemValue(InAppBilling.contentId, "name"));
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            // On API 11 and newer the thread sleeps 2 s before the content view changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Thread.sleep(2000L);
            }
            this.activity.setContentView(this.layoutId);
            // the info screen is never remembered as the previous layout
            if (this.activity.currentLayout != R.layout.billing_info) {
                this.activity.previousLayout = this.activity.currentLayout;
            }
            // Example: card form, then info, then back. previousLayout keeps the card form because
            // info is never recorded, so back shows the card form again.
            this.activity.currentLayout = this.layoutId;
            switch (this.layoutId) {
                case R.layout.billing_wait:
                    ((TextView) this.activity.findViewById(R.id.billing_wait_text)).setVisibility(View.INVISIBLE);
                    setStatusText();
                    break;
                case R.layout.billing_result: {
                    // These map to nextState and to the cancel-and-progress path in
                    // ButtonClickListener.
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_result_next));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_result_other));
                    setStatusText();
                    break;
                }
                case R.layout.billing_login:
                case R.layout.billing_account_login: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_login_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_login_cancel));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_login_continue));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_login_info));
                    // The email field gets both lookup listeners, and statusIcon is saved here for
                    // the lookup tasks to change.
                    this.activity.prepareForm();
                    EditText userField = (EditText) this.activity.findViewById(R.id.billing_email);
                    userField.setOnFocusChangeListener(this.activity.focusChangeListener);
                    userField.setOnEditorActionListener(this.activity.editorActionListener);
                    this.activity.statusIcon = (android.widget.ImageView) this.activity.findViewById(R.id.billing_email_status);
                    TextView tvPrice = (TextView) this.activity.findViewById(R.id.billing_price);
                    // The helper instance is discarded. It is only constructed with itemInfo
                    // before the static GetItemDescription call.
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    // First {ITEM} is replaced, then {PRICE}. If the line were "{ITEM} for
                    // {PRICE}" with description "Pack" and price "0.99", the result would be "Pack
                    // for 0.99".
                    String text = this.activity.getStringReplaced(R.string.billing_price_line, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case R.layout.billing_account_choice: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_choice_continue));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_choice_change));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_choice_other));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_choice_cancel));
                    setStatusText();
                    break;
                }
                case R.layout.billing_card_form: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_card_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_card_cancel));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_card_info));
                    this.activity.prepareForm();
                    // In this task, loadBillingInfo runs only here, so infoText is filled once the
                    // card form has been shown.
                    loadBillingInfo();
                    setStatusText();
                    // highlight the fields that caused the last error
                    if (XPlayer.getLastErrorCode() == 100004) {
                        ((TextView) this.activity.findViewById(R.id.billing_email_label)).setTextColor(Color.RED);
                    }
                    if (XPlayer.getLastErrorCode() == 100003) {
                        ((TextView) this.activity.findViewById(R.id.billing_password_label)).setTextColor(Color.RED);
                    }
                    // 100004 marks email and 100003 marks password. 100005 or 200005 marks the
                    // card number.
                    if (XPlayer.getLastErrorCode() == 100005 || XPlayer.getLastErrorCode() == 200005) {
                        ((TextView) this.activity.findViewById(R.id.billing_card_number_label)).setTextColor(Color.RED);
                    }
                    // Only 100006 or 200006 go on to mark both expiry and CVV; any other code ends
                    // the case here.
                    if (XPlayer.getLastErrorCode() != 100006 && XPlayer.getLastErrorCode() != 200006) {
                        break;
                    }
                    ((TextView) this.activity.findViewById(R.id.billing_card_expiry_label)).setTextColor(Color.RED);
                    ((TextView) this.activity.findViewById(R.id.billing_card_cvv_label)).setTextColor(Color.RED);
                    break;
                }
                case R.layout.billing_change_card: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_change_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_change_other));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_change_info));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_change_cancel));
                    // The change screen prepares its form but shows no price line.
                    this.activity.prepareForm();
                    setStatusText();
                    break;
                }
                case R.layout.billing_confirm: {
                    // The confirm screen shows the price line but calls no prepareForm.
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_confirm_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_confirm_other));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_confirm_info));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_confirm_cancel));
                    TextView tvPrice = (TextView) this.activity.findViewById(R.id.billing_price);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(R.string.billing_price_line, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case R.layout.billing_register: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_register_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_register_card));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_register_other));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_register_info));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_register_cancel));
                    // accountFound is set by LoginTask when the lookup answers code 1.
                    if (this.activity.accountFound) {
                        ((TextView) this.activity.findViewById(R.id.billing_header)).setText(this.activity.getString(R.string.billing_account_exists));
                    }
                    TextView tvPrice = (TextView) this.activity.findViewById(R.id.billing_price);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(R.string.billing_price_line, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case R.layout.billing_add_card: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_addcard_ok));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_addcard_card));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_addcard_other));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_addcard_info));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_addcard_cancel));
                    TextView tvPrice = (TextView) this.activity.findViewById(R.id.billing_price);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(R.string.billing_price_line, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case R.layout.billing_info: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_info_back));
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_info_cancel));
                    ((TextView) this.activity.findViewById(R.id.billing_info_text)).setText(this.activity.infoText);
                    break;
                }
                case R.layout.billing_web: {
                    this.activity.webView = (WebView) this.activity.findViewById(R.id.billing_web_view);
                    // JavaScript is enabled before loading, for the pages opened below.
                    this.activity.webView.getSettings().setJavaScriptEnabled(true);
                    // wap_other and wap_paypal load the same URL with extraHeaders when the header
                    // map is not empty. Every other case adds imei and hdidfv to the query and
                    // sends no headers.
                    if (InAppBillingActivity.itemInfo.getBillingType().equals("wap_other") && this.activity.extraHeaders != null
                            && this.activity.extraHeaders.size() != 0) {
                        // verify is the md5 of the literal prefix, gliveid, contentId, IMEI and
                        // the literal suffix joined by underscores. d carries the serial key.
                        this.activity.webView.loadUrl(InAppBillingActivity.itemInfo.getBillingUrl() + "?ggi=YOUR_GAME_ID&gliveid=" + InAppBilling.getValue(6, 1)
                                + "&contentid=" + InAppBilling.contentId + "&verify=" + AModelActivity.md5("YOUR_GAME_ID_"
                                + InAppBilling.getValue(6, 1) + "_" + InAppBilling.contentId + "_" + this.activity.device.getIMEI() + "_YOUR_SALT")
                                + "&d=" + SUtils.GetSerialKey(), this.activity.extraHeaders);
                    } else if (InAppBillingActivity.itemInfo.getBillingType().equals("wap_paypal") && this.activity.extraHeaders != null
                            && this.activity.extraHeaders.size() != 0) {
                        this.activity.webView.loadUrl(InAppBillingActivity.itemInfo.getBillingUrl() + "?ggi=YOUR_GAME_ID&gliveid=" + InAppBilling.getValue(6, 1)
                                + "&contentid=" + InAppBilling.contentId + "&verify=" + AModelActivity.md5("YOUR_GAME_ID_"
                                + InAppBilling.getValue(6, 1) + "_" + InAppBilling.contentId + "_" + this.activity.device.getIMEI() + "_YOUR_SALT")
                                + "&d=" + SUtils.GetSerialKey(), this.activity.extraHeaders);
                    } else {
                        WebView webView = this.activity.webView;
                        String billingUrl = InAppBillingActivity.itemInfo.getBillingUrl();
                        String gliveId = InAppBilling.getValue(6, 1);
                        String contentId = InAppBilling.contentId;
                        String imei = this.activity.device.getIMEI();
                        webView.loadUrl(billingUrl + "?ggi=YOUR_GAME_ID&gliveid=" + gliveId + "&contentid=" + contentId + "&imei=" + imei + "&hdidfv="
                                + Device.getHDIDFV() + "&verify=" + AModelActivity.md5("YOUR_GAME_ID_"
                                + InAppBilling.getValue(6, 1) + "_" + InAppBilling.contentId + "_" + this.activity.device.getIMEI() + "_YOUR_SALT")
                                + "&d=" + SUtils.GetSerialKey());
                    }
                    ((Button) this.activity.findViewById(R.id.billing_web_cancel)).setVisibility(View.VISIBLE);
                    // The client receives both the activity and self.
                    this.activity.webView.setWebViewClient(new InAppBillingWebViewClient(this.activity, this.self));
                    this.activity.webView.requestFocus(View.FOCUS_DOWN);
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_web_cancel));
                    // billing_web_next gets the click listener but starts hidden.
                    this.activity.getButtons().add((Button) this.activity.findViewById(R.id.billing_web_next));
                    ((Button) this.activity.findViewById(R.id.billing_web_next)).setVisibility(View.INVISIBLE);
                    // WebResultChecker sets webViewActive back to false once a result is found.
                    this.activity.webViewActive = true;
                    break;
                }
                default:
                    break;
            }
            // Listeners are attached only after refreshLayout.
            this.activity.refreshLayout();
            for (Button button : this.activity.getButtons()) {
                button.setOnClickListener(this.activity.buttonClickListener);
            }
        } catch (Exception e) {
        }
    }
}
