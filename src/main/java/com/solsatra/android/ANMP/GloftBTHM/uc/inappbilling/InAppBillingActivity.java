package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.AModelActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The billing screens of an item: account login, card forms and the web payment page. A state
 * machine (setState) moves between screens (showLayout, drawn by ScreenUpdateTask) and server
 * phases (InAppBillingModel), whose results come back through the onStateNResult callbacks. State
 * 50 closes billing.
 */
public class InAppBillingActivity extends AModelActivity {
    // labels that ScreenUpdateTask turns red for the field of the last error
    private static final int[] ERROR_LABELS = { R.id.billing_email_label, R.id.billing_password_label, R.id.billing_card_number_label, R.id.billing_card_expiry_label, R.id.billing_card_cvv_label };

    /**
     * The item being bought and its billing data; the web client reads it as billingInfo.
     */
    static BillingData itemInfo;
    static BillingData billingInfo;

    int currentLayout;
    int previousLayout;
    int state;
    int nextState;
    int errorState;
    int alertState;
    String itemPrice;
    String infoText;
    String checkedUser;
    String resultMarker;
    boolean accountFound;
    boolean accountNamed;
    boolean accountWarning;
    boolean checkingUser;
    boolean resultShown;
    boolean webViewActive;
    Device device;
    WebView webView;
    ImageView statusIcon;
    /**
     * Headers the web payment pages load with.
     */
    Map<String, String> extraHeaders = new HashMap<String, String>();
    AlertDialog.Builder alertBuilder;
    AlertDialog.Builder errorDialogBuilder;
    AlertDialog.Builder resultDialogBuilder;
    View.OnClickListener buttonClickListener = new ButtonClickListener(this);
    View.OnFocusChangeListener focusChangeListener = new EditFocusListener(this);
    TextView.OnEditorActionListener editorActionListener = new EditorActionListener(this);
    BillingFormValidator validator = new BillingFormValidator(this);
    InAppBillingModel model;
    private final ArrayList<Button> buttons = new ArrayList<Button>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        billingInfo = itemInfo;
        this.device = new Device(itemInfo);
        this.model = new InAppBillingModel(this, this.device);
        this.alertBuilder = new AlertDialog.Builder(this);
        this.errorDialogBuilder = new AlertDialog.Builder(this);
        // ends the web payment: WapIdDialogListener buys the item with the purchase id of the page
        this.resultDialogBuilder = new AlertDialog.Builder(this).setCancelable(false)
                .setMessage(getString(R.string.billing_result_message))
                .setPositiveButton(getString(R.string.billing_ok), new WapIdDialogListener(this));
        this.resultMarker = getString(R.string.billing_result_marker);
        // the help screen's text (ScreenUpdateTask reads it again on the card form)
        this.infoText = itemInfo.getInfoText();
        // the web pages of wap_other and wap_paypal get the device's ids as headers, not in the URL
        this.extraHeaders.put("imei", this.device.getIMEI());
        this.extraHeaders.put("hdidfv", Device.getHDIDFV());
        showLayout(itemInfo.getBillingType().startsWith("wap") ? R.layout.billing_web : R.layout.billing_login);
    }

    @Override
    protected void onDestroy() {
        this.model.release();
        super.onDestroy();
    }

    ArrayList<Button> getButtons() {
        return this.buttons;
    }

    /**
     * Moves billing to a state; 50 closes it.
     */
    void setState(int newState) {
        this.state = newState;
        switch (newState) {
            case 50:
                finish();
                break;
            case 7:
                showLayout(R.layout.billing_wait);
                this.model.runPhase3();
                break;
            case 8:
                // a logged-in account buys with its card; a new player makes an account
                if (!this.accountNamed) {
                    showLayout(R.layout.billing_register);
                    break;
                }
                showLayout(R.layout.billing_wait);
                this.model.runPhase4();
                break;
            case 12:
                showLayout(R.layout.billing_change_card);
                break;
            case 24:
            case 31:
                showLayout(R.layout.billing_wait);
                this.model.runPhase8();
                break;
            case 26:
                showLayout(R.layout.billing_wait);
                this.model.runPhase5();
                break;
            case 33:
                // the confirm screen shows its own progress
                this.model.runPhase6();
                break;
            default:
                break;
        }
    }

    /**
     * Shows a screen: ScreenUpdateTask sets it up on the UI thread and binds its buttons.
     */
    void showLayout(int layoutId) {
        // on the UI thread, before the screen's task adds its buttons
        runOnUiThread(this.buttons::clear);
        runOnUiThread(new ScreenUpdateTask(this, layoutId, this));
    }

    private String fieldText(int id) {
        View field = findViewById(id);
        if (field == null) {
            return null;
        }
        return ((EditText) field).getText().toString().trim();
    }

    private void setFieldText(int id, String text) {
        View field = findViewById(id);
        if (field != null) {
            ((EditText) field).setText(text);
        }
    }

    /**
     * Keeps what the player typed in the form fields of the screen (layout, the one shown).
     */
    void storeInput(int layout) {
        String text;
        if ((text = fieldText(R.id.billing_email)) != null) {
            this.info.setLogin(text);
        }
        if ((text = fieldText(R.id.billing_password)) != null) {
            this.info.setPassword(text);
        }
        if ((text = fieldText(R.id.billing_card_number)) != null) {
            this.info.setCardNumber(text);
        }
        if ((text = fieldText(R.id.billing_card_expiry)) != null) {
            this.info.setCardExpiry(text);
        }
        if ((text = fieldText(R.id.billing_card_cvv)) != null) {
            this.info.setCardCvv(text);
        }
    }

    /**
     * Fills the form fields of the screen with what the player typed before.
     */
    void prepareForm() {
        setFieldText(R.id.billing_email, this.info.getLogin());
        setFieldText(R.id.billing_password, this.info.getPassword());
        setFieldText(R.id.billing_card_number, this.info.getCardNumber());
        setFieldText(R.id.billing_card_expiry, this.info.getCardExpiry());
        setFieldText(R.id.billing_card_cvv, this.info.getCardCvv());
    }

    /**
     * Puts the error-highlighted labels back to their colour.
     */
    void clearErrors() {
        for (int id : ERROR_LABELS) {
            View label = findViewById(id);
            if (label != null) {
                ((TextView) label).setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Tells the player the form isn't filled in right.
     */
    void showInputError() {
        runOnUiThread(new ShowAlertRunnable(this));
    }

    /**
     * Lays the new screen out again once its views are set.
     */
    void refreshLayout() {
        findViewById(android.R.id.content).requestLayout();
    }

    /**
     * The screen's own extra button: the password of the account is sent to its e-mail.
     */
    void handleButton(int viewId) {
        storeInput(this.currentLayout);
        showLayout(R.layout.billing_wait);
        this.model.runPhase7();
    }

    /**
     * A purchase that went through is reported and billing closes. A failed login or purchase
     * shows the form with its wrong field marked, or the result screen to try again (nextState)
     * or pay another way.
     */
    private void billResult(boolean validated, int code) {
        if (validated) {
            GLOFTHelper.GetInstance().notifyResult(16, GLOFTHelper.GetItemId());
            setState(50);
        } else if (code == 100003 || code == 100004 || code == 100005 || code == 100006 || code == 200005 || code == 200006) {
            showLayout(R.layout.billing_card_form);
        } else {
            this.nextState = this.state;
            showLayout(R.layout.billing_result);
        }
    }

    void setViewVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    void setButtonVisibility(int id, int visibility) {
        findViewById(id).setVisibility(visibility);
    }

    /**
     * The string resId with token replaced by value.
     */
    String getStringReplaced(int resId, String token, String value) {
        return replaceToken(getString(resId), token, value);
    }

    String replaceToken(String text, String token, String value) {
        return text.replace(token, value);
    }

    /**
     * Asks the billing server, on its own thread, whether the e-mail has an account (LoginTask).
     */
    void checkUser(String user) {
        this.checkingUser = true;
        new Thread(new LoginTask(this, user)).start();
    }

    /**
     * The purchase id the web payment page ended on (its id= parameter); null when there is none.
     */
    String getWapId() {
        String url = this.webView != null ? this.webView.getUrl() : null;
        if (url == null) {
            return null;
        }
        return Uri.parse(url).getQueryParameter("id");
    }

    /**
     * A web payment page has loaded: WebResultChecker looks for the end of the payment.
     */
    void onPageLoaded() {
        runOnUiThread(new WebResultChecker(this));
    }

    @Override
    public void onState1Result(boolean validated, int code) {
        runOnUiThread(new ErrorDialogTask(this));
    }

    @Override
    public void onState3Result(boolean validated, int code) {
        if (!validated) {
            billResult(false, code);
            return;
        }
        // the account is remembered for later purchases; code 0: it has a card, else one is added
        this.accountNamed = true;
        SUtils.getLManager().setAccount(this.info.getLogin(), this.info.getPassword());
        showLayout(code == 0 ? R.layout.billing_account_choice : R.layout.billing_add_card);
    }

    @Override
    public void onState4Result(boolean validated, int code) {
        billResult(validated, code);
    }

    @Override
    public void onState5Result(boolean validated, int code) {
        billResult(validated, code);
    }

    @Override
    public void onState6Result(boolean validated, int code) {
        billResult(validated, code);
    }

    @Override
    public void onState7Result(boolean validated, int code) {
        // the password is on its way: the player logs in with it
        if (validated) {
            showLayout(R.layout.billing_account_login);
        } else {
            runOnUiThread(new ErrorDialogTask(this));
        }
    }

    @Override
    public void onState8Result(boolean validated, int code) {
        billResult(validated, code);
    }
}
