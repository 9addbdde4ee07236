package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.os.Build;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;

import java.util.ArrayList;

class ScreenUpdateTask implements Runnable {
    final InAppBillingActivity activity;
    final int layoutId;
    final InAppBillingActivity self;

    ScreenUpdateTask(InAppBillingActivity this_, int i, InAppBillingActivity inAppBillingActivity) {
        this.activity = this_;
        this.layoutId = i;
        this.self = inAppBillingActivity;
    }

    private void setStatusText() {
        TextView tvStatusBar = (TextView) this.activity.findViewById(2131427466);
        tvStatusBar.setText(String.valueOf(this.activity.getString(2131034771)) + " " + this.activity.getString(2131034772) + " " + this.activity.getString(2131034773));
    }

    private void loadBillingInfo() {
        this.activity.itemPrice = InAppBillingActivity.itemInfo.getItemPrice();
        this.activity.infoText = InAppBillingActivity.itemInfo.getInfoText();
        TextView tvItemName = (TextView) this.activity.findViewById(2131427457);
        tvItemName.setText(InAppBillingActivity.itemInfo.getItemValue(InAppBilling.contentId, "name"));
    }

    @Override // java.lang.Runnable
    public void run() {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                Thread.sleep(2000L);
            }
            this.activity.setContentView(this.layoutId);
            // the info screen is never remembered as the previous layout
            if (this.activity.currentLayout != 2130903081) {
                this.activity.previousLayout = this.activity.currentLayout;
            }
            this.activity.currentLayout = this.layoutId;
            switch (this.layoutId) {
                case 2130903071:
                    ((TextView) this.activity.findViewById(2131427461)).setVisibility(4);
                    setStatusText();
                    break;
                case 2130903072: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427471));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427472));
                    setStatusText();
                    break;
                }
                case 2130903073:
                case 2130903075: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427505));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427507));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427510));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427512));
                    this.activity.prepareForm();
                    EditText userField = (EditText) this.activity.findViewById(2131427477);
                    userField.setOnFocusChangeListener(this.activity.focusChangeListener);
                    userField.setOnEditorActionListener(this.activity.editorActionListener);
                    this.activity.statusIcon = (android.widget.ImageView) this.activity.findViewById(2131427478);
                    TextView tvPrice = (TextView) this.activity.findViewById(2131427473);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(2131034791, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case 2130903074: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427515));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427516));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427517));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427518));
                    setStatusText();
                    break;
                }
                case 2130903076: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427519));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427521));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427520));
                    this.activity.prepareForm();
                    loadBillingInfo();
                    setStatusText();
                    // highlight the fields that caused the last error
                    if (XPlayer.getLastErrorCode() == 100004) {
                        ((TextView) this.activity.findViewById(2131427476)).setTextColor(-65536);
                    }
                    if (XPlayer.getLastErrorCode() == 100003) {
                        ((TextView) this.activity.findViewById(2131427480)).setTextColor(-65536);
                    }
                    if (XPlayer.getLastErrorCode() == 100005 || XPlayer.getLastErrorCode() == 200005) {
                        ((TextView) this.activity.findViewById(2131427487)).setTextColor(-65536);
                    }
                    if (XPlayer.getLastErrorCode() != 100006 && XPlayer.getLastErrorCode() != 200006) {
                        break;
                    }
                    ((TextView) this.activity.findViewById(2131427495)).setTextColor(-65536);
                    ((TextView) this.activity.findViewById(2131427500)).setTextColor(-65536);
                    break;
                }
                case 2130903077: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427522));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427523));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427524));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427525));
                    this.activity.prepareForm();
                    setStatusText();
                    break;
                }
                case 2130903078: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427527));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427529));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427530));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427531));
                    TextView tvPrice = (TextView) this.activity.findViewById(2131427473);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(2131034791, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case 2130903079: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427532));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427533));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427534));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427535));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427536));
                    if (this.activity.accountFound) {
                        ((TextView) this.activity.findViewById(2131427470)).setText(this.activity.getString(2131034788));
                    }
                    TextView tvPrice = (TextView) this.activity.findViewById(2131427473);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(2131034791, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case 2130903080: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427537));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427538));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427539));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427540));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427541));
                    TextView tvPrice = (TextView) this.activity.findViewById(2131427473);
                    new GLOFTHelper(InAppBillingActivity.itemInfo);
                    String text = this.activity.getStringReplaced(2131034791, "{ITEM}", GLOFTHelper.GetItemDescription());
                    tvPrice.setText(this.activity.replaceToken(text, "{PRICE}", InAppBillingActivity.itemInfo.getItemPrice()));
                    setStatusText();
                    break;
                }
                case 2130903081: {
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427544));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427545));
                    ((TextView) this.activity.findViewById(2131427543)).setText(this.activity.infoText);
                    break;
                }
                case 2130903082: {
                    this.activity.webView = (WebView) this.activity.findViewById(2131427547);
                    this.activity.webView.getSettings().setJavaScriptEnabled(true);
                    if (InAppBillingActivity.itemInfo.getBillingType().equals("wap_other") && this.activity.extraHeaders != null
                            && this.activity.extraHeaders.size() != 0) {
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
                    ((Button) this.activity.findViewById(2131427549)).setVisibility(0);
                    this.activity.webView.setWebViewClient(new InAppBillingWebViewClient(this.activity, this.self));
                    this.activity.webView.requestFocus(130);
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427549));
                    this.activity.getButtons().add((Button) this.activity.findViewById(2131427548));
                    ((Button) this.activity.findViewById(2131427548)).setVisibility(4);
                    this.activity.webViewActive = true;
                    break;
                }
                default:
                    break;
            }
            this.activity.refreshLayout();
            for (Button button : (ArrayList<Button>) this.activity.getButtons()) {
                button.setOnClickListener(this.activity.buttonClickListener);
            }
        } catch (Exception e) {
        }
    }
}
