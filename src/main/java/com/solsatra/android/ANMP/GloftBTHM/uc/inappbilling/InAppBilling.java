package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Activity;
import android.content.SharedPreferences;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * Billing facade: the static billing state (catalog, item and transaction being bought, progress
 * dialog), the saved record of a pending purchase, the order server's addresses and the engine's
 * billing operations.
 */
public class InAppBilling {
    /**
     * SharedPreferences file that keeps the last item and the pending transaction across runs.
     */
    private static final String PREFS_NAME = "InAppBilling";
    private static final String KEY_LAST_ITEM = "lastItemId";
    private static final String KEY_LAST_ITEM_STATE = "lastItemState";
    private static final String KEY_TRANSACTION = "lastTransactionId";
    private static final String KEY_TRANSACTION_STATE = "transactionState";
    /**
     * The engine's billing operations (runOperation): buy the item; retry its billing type; resume
     * it (the payment choice); confirm or cancel its SMS purchase; the bulletin before or after a
     * purchase.
     */
    public static final int OPERATION_BUY = 0;
    public static final int OPERATION_RETRY = 1;
    public static final int OPERATION_RESUME = 2;
    public static final int OPERATION_CONFIRM = 3;
    public static final int OPERATION_CANCEL = 4;
    public static final int OPERATION_BULLETIN_PRE = 5;
    public static final int OPERATION_BULLETIN_POST = 6;

    public static InAppBilling instance;
    static ProductCatalog catalog;
    static String lastItemId;
    static String lastTransactionId;
    static String contentId;
    static String responseData;
    static String transactionData;
    static int requestType;
    static IABDialog progressDialog;
    /**
     * The items' values (price, billing types and their settings) from the same data file.
     */
    static BillingData billingData;

    private final Activity activity;

    private InAppBilling(Activity activity) {
        this.activity = activity;
    }

    /**
     * Sets up the billing state for the game's activity and reads back the last saved item and
     * transaction.
     */
    public static void init(Activity activity) {
        instance = new InAppBilling(activity);
        catalog = new ProductCatalog();
        GLOFTHelper.smsContext = activity;
        SharedPreferences prefs = activity.getSharedPreferences(PREFS_NAME, 0);
        lastItemId = prefs.getString(KEY_LAST_ITEM, null);
        lastTransactionId = prefs.getString(KEY_TRANSACTION, null);
        billingData = new BillingData();
        loadCatalog(activity);
    }

    /**
     * Reads the game's items from the data file iab_items: one value a line, "item key value".
     * Each item's "billing" value (its billing types, comma separated) makes its payment options.
     */
    private static void loadCatalog(Activity activity) {
        try {
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    activity.getResources().openRawResource(R.raw.iab_items), "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                String[] fields = line.trim().split("\\s+", 3);
                if (fields.length < 3 || fields[0].startsWith("#")) {
                    continue;
                }
                billingData.setItemAttribute(fields[0], fields[1], fields[2]);
                if (fields[1].equals("billing")) {
                    // the catalog keys its items by getPrice()
                    PurchaseInfo item = new PurchaseInfo();
                    item.setPrice(fields[0]);
                    String[] types = fields[2].split(",");
                    item.setItemKey(types[0]);
                    for (String type : types) {
                        PaymentResponse option = new PaymentResponse();
                        option.setResponseCode(type);
                        item.addItem(option);
                    }
                    catalog.addItem(item);
                }
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The engine's billing entry: runs operation (OPERATION_*) for the item itemId on its own
     * thread.
     */
    public static void runOperation(int operation, String itemId) {
        lastItemId = itemId;
        new Thread(new OperationRunnable(operation)).start();
    }

    /**
     * Runs the billing operation the engine asked for (OperationRunnable runs this on its own
     * thread).
     */
    static void handleOperations(int operation) {
        // the item the engine named, on the helper of the purchase (a new one for a new purchase)
        GLOFTHelper.selectedItem = lastItemId;
        billingData.selectItem(lastItemId);
        GLOFTHelper helper = GLOFTHelper.GetInstance();
        if (operation == OPERATION_BUY || helper == null) {
            helper = new GLOFTHelper(billingData);
        }
        switch (operation) {
        case OPERATION_BUY:
            // a new purchase starts with the item's first billing type
            billingData.selectBillingType(catalog.getItem(lastItemId).getItemKey());
            instance.activity.runOnUiThread(new PurchaseLaunchTask(helper));
            break;
        case OPERATION_RETRY:
            new BillingCheckRunnable(new BillingCheckListener(helper)).run();
            break;
        case OPERATION_RESUME:
            new DelayedPurchaseRunnable(helper).run();
            break;
        case OPERATION_CONFIRM:
            helper.confirmPurchase(lastItemId);
            break;
        case OPERATION_CANCEL:
            helper.cancelPurchase(lastItemId);
            break;
        case OPERATION_BULLETIN_PRE:
            new ShowBulletinRunnable(0).run();
            break;
        case OPERATION_BULLETIN_POST:
            new ShowBulletinRunnable(2).run();
            break;
        }
    }

    /**
     * Hands a billing event to the game (IABLogging sends its log entries as type 9).
     */
    static void postEvent(int type, int marketId, int eventId, String data) {
        nativePostEvent(type, marketId, eventId, data);
    }

    static native void nativePostEvent(int type, int marketId, int eventId, String data);

    /**
     * Saves lastItemId with its purchase state (4 pending, 8 failed).
     */
    static void saveLastItem(int state) {
        SharedPreferences.Editor editor = instance.activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putString(KEY_LAST_ITEM, lastItemId);
        editor.putInt(KEY_LAST_ITEM_STATE, state);
        editor.commit();
    }

    /**
     * Saves lastTransactionId with its state, so a pending transaction can be checked later.
     */
    static void save(int state) {
        SharedPreferences.Editor editor = instance.activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.putString(KEY_TRANSACTION, lastTransactionId);
        editor.putInt(KEY_TRANSACTION_STATE, state);
        editor.commit();
    }

    /**
     * Drops the saved transaction; the last item's record stays.
     */
    static void clear() {
        lastTransactionId = null;
        SharedPreferences.Editor editor = instance.activity.getSharedPreferences(PREFS_NAME, 0).edit();
        editor.remove(KEY_TRANSACTION);
        editor.remove(KEY_TRANSACTION_STATE);
        editor.commit();
    }

    /**
     * Order creation URL; ChinaIAPHelper fills imei, gliveId, ggi, uid, ua and sign.
     */
    public String getCreateOrderUrl() {
        return this.activity.getString(R.string.order_create_url);
    }

    /**
     * Order status URL; ChinaIAPHelper fills purchase_id, status and sign.
     */
    public String getOrderStatusUrl() {
        return this.activity.getString(R.string.order_status_url);
    }

    /**
     * Order query URL; ChinaIAPHelper fills purchase_id and sign.
     */
    public String getQueryOrderUrl() {
        return this.activity.getString(R.string.order_query_url);
    }

    public String getSignKey() {
        return this.activity.getString(R.string.order_sign_key);
    }

    // The code's hidden string table (pack, index). The repo does not hold it: every lookup
    // returns null.

    public static String getString(int pack, int index) {
        return null;
    }

    public static String getStringById(int pack, int index) {
        return null;
    }

    public static String getText(int pack, int index) {
        return null;
    }

    public static String getValue(int pack, int index) {
        return null;
    }
}
