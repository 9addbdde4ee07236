package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.UCUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;
import com.solsatra.gl2jni.GL2JNILib;

import java.util.ArrayList;

/**
 * Purchase controller of the selected item: holds the item and its billing data, routes a purchase
 * to the flow of its billing type, builds the purchase dialogs and takes the purchase results.
 */
public class GLOFTHelper
{
  /**
   * Item being bought, and the context the SMS flow sends from.
   */
  static String selectedItem;
  static Context smsContext;
  /**
   * Server calls of the SMS flow (transaction id, then transaction check).
   */
  static ServerRequest serverRequest = new ServerRequest();
  private static GLOFTHelper instance;
  private static String smsTid;
  private static String wapId;

  BillingData billingData;
  BillingData billingInfo;
  ProgressDialog progressDialog;
  // Billing types, as the billing profile names them
  String primaryBillingType = "psms";
  String secondaryBillingType = "http";
  String fallbackBillingType = "cc";
  String creditCardType = "cc";
  String extraOptionType = "wap_paypal";
  String record = "record";
  /**
   * The extra option's row in the payment method list.
   */
  CharSequence extraOptionLabel;
  private AlertDialog methodDialog;

  /**
   * The newest helper becomes the instance GetInstance returns.
   */
  GLOFTHelper(BillingData itemInfo)
  {
    this.billingData = itemInfo;
    this.billingInfo = itemInfo;
    instance = this;
  }

  static GLOFTHelper GetInstance()
  {
    return instance;
  }

  public static String GetItemId()
  {
    return selectedItem;
  }

  /**
   * The selected item's name.
   */
  static String GetItemDescription()
  {
    return instance.billingData.getItemAttribute(selectedItem, "name");
  }

  /**
   * The selected item's bare price, without currency or template.
   */
  public static String GetItemPriceNoFmt()
  {
    return instance.billingData.getPrice();
  }

  /**
   * The billing profile the server gave for the item.
   */
  static BillingData getServerInfo()
  {
    return instance.billingInfo;
  }

  static String getSMS_TID()
  {
    return smsTid;
  }

  static void setSMS_TID(String tid)
  {
    smsTid = tid;
  }

  public static String getWAPID()
  {
    return wapId;
  }

  static void setWAPID(String id)
  {
    wapId = id;
  }

  /**
   * Replaces every token in text with value.
   */
  static String getStringFormated(String text, String token, String value)
  {
    return text.replace(token, value);
  }

  static String getStringFormated(int resId, String token, String value)
  {
    return getStringFormated(SUtils.getContext().getString(resId), token, value);
  }

  /**
   * Row checked in the payment method list.
   */
  int getSelectedIndex()
  {
    return this.methodDialog.getListView().getCheckedItemPosition();
  }

  // UC purchase results (ChinaIAPHelper)

  /**
   * Tells the engine a purchase's result: the item given for its price (SuccessPurchase, then the
   * cash of that amount for the product and order), or amount 0 when nothing is given yet.
   */
  private static void report(String itemId, String price, String orderId)
  {
    if (price != null)
    {
      GL2JNILib.SuccessPurchase(Float.parseFloat(price));
      GameActivity.UpdateCashWithAmount((int)Float.parseFloat(price), itemId, orderId);
    }
    else
    {
      GameActivity.UpdateCashWithAmount(0, itemId, orderId);
    }
  }

  public static void saveSuccess()
  {
    report(GetItemId(), GetItemPriceNoFmt(), UCUtils.customInfo);
  }

  public static void saveFail()
  {
    report(GetItemId(), null, UCUtils.customInfo);
  }

  /**
   * The order is paid for but not yet confirmed: it is queued for re-checks.
   */
  public static void saveDelay()
  {
    report(GetItemId(), null, UCUtils.customInfo);
  }

  /**
   * A queued order found paid later: its record holds the item id and price.
   */
  public static void saveDelaySuccess(String itemId, String price)
  {
    report(itemId, price, null);
  }

  // Purchase routes, one per billing type

  void purchase(String itemId)
  {
    // issue 7: card / account purchase (InAppBillingActivity)
  }

  void purchaseWithExtraOption(String itemId)
  {
    // issue 7: purchase through the extra option's billing type
  }

  void purchaseWapOther(String itemId)
  {
    // issue 7: WAP billing page (InAppBillingActivity's web screen)
  }

  void purchaseWapPaypal(String itemId)
  {
    // issue 7: PayPal WAP billing page
  }

  void purchaseRecord(String itemId)
  {
    // issue 7: purchase of the record type
  }

  void purchaseDefault(String itemId)
  {
    // issue 7: purchase through the primary billing type (SMS dialog, DialogRunnable type 2/7)
  }

  void purchaseAlternate(String itemId)
  {
    // issue 7: purchase through the secondary billing type
  }

  void purchaseFallback(String itemId)
  {
    // issue 7: purchase through the fallback billing type
  }

  void applyUpdate()
  {
    // issue 7: apply the update the server's profile flags
  }

  void buyItem()
  {
    // issue 7: check the WAP purchase id with the server, then report the result
  }

  void resumePurchase(String itemId)
  {
    // issue 7: resume a purchase that was left pending
  }

  void confirmPurchase(String itemId)
  {
    // issue 7: go on with the purchase the user confirmed
  }

  void cancelPurchase(String itemId)
  {
    // issue 7: end the purchase as cancelled and report it
  }

  void retryPrimaryBilling(int type)
  {
    // issue 7: retry the request with the primary billing type
  }

  void retrySecondaryBilling(int type)
  {
    // issue 7: retry the request with the secondary billing type
  }

  void retryFallbackBilling(int type)
  {
    // issue 7: retry the request with the fallback billing type
  }

  /**
   * Result of a purchase step: 5 failed, 15 first SMS sent, 16 confirmed.
   */
  void notifyResult(int code, String itemId)
  {
    // issue 7: next step (15: ShowWaitDialogTask and SmsConfirmTask) or report to the game
  }

  // Dialogs (DialogRunnable)

  /**
   * A message with an OK button.
   */
  Dialog createMessageDialog(int titleId, String message)
  {
    return new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(message)
      .setPositiveButton(android.R.string.ok, null)
      .create();
  }

  /**
   * Information the user must acknowledge; OK goes to listener.
   */
  Dialog createInfoDialog(int titleId, int messageId, MtCodeListener listener)
  {
    return new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(messageId)
      .setCancelable(false)
      .setPositiveButton(android.R.string.ok, listener)
      .create();
  }

  /**
   * OK and Cancel, both to listener.
   */
  Dialog createConfirmDialog(int titleId, int messageId, OperatorPageListener listener)
  {
    return new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(messageId)
      .setCancelable(false)
      .setPositiveButton(android.R.string.ok, listener)
      .setNegativeButton(android.R.string.cancel, listener)
      .create();
  }

  /**
   * The payment method list: credit card and the extra option when the item has them, and the
   * generic option. ItemSelectListener reads the checked row when OK is pressed.
   */
  Dialog createDefaultDialog()
  {
    Context context = SUtils.getContext();
    this.extraOptionLabel = context.getString(R.string.payment_wap_paypal);
    ArrayList<CharSequence> rows = new ArrayList<CharSequence>();
    if (this.billingData.hasBillingMethod(this.creditCardType)) {
      rows.add(context.getString(R.string.IAB_CREDIT_CARD));
    }
    if (this.billingData.hasBillingMethod(this.extraOptionType)) {
      rows.add(this.extraOptionLabel);
    }
    rows.add(context.getString(R.string.IAB_OTHER));
    CharSequence[] items = rows.toArray(new CharSequence[rows.size()]);
    this.methodDialog = new AlertDialog.Builder(context)
      .setTitle(R.string.payment_title)
      .setSingleChoiceItems(items, 0, null)
      .setPositiveButton(android.R.string.ok, new ItemSelectListener(this, items))
      .setNegativeButton(android.R.string.cancel, new CancelClickListener(this))
      .setOnCancelListener(new NoopCancelListener(this))
      .create();
    return this.methodDialog;
  }

  /**
   * A message with OK (and Cancel when withCancel), both to listener.
   */
  Dialog createAlertDialog(int titleId, int messageId, DialogInterface.OnClickListener listener, boolean cancelable, boolean withCancel)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(messageId)
      .setCancelable(cancelable)
      .setPositiveButton(android.R.string.ok, listener);
    if (withCancel) {
      builder.setNegativeButton(android.R.string.cancel, listener);
    }
    return builder.create();
  }

  /**
   * The SMS purchase question: OK sends, Cancel gives up; both go to listener.
   */
  Dialog createSmsDialog(int titleId, String message, SmsDialogListener listener, boolean cancelable)
  {
    return new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(message)
      .setCancelable(cancelable)
      .setPositiveButton(android.R.string.ok, listener)
      .setNegativeButton(android.R.string.cancel, listener)
      .create();
  }

  /**
   * The thank-you message, with {ITEM} replaced by the item's name.
   */
  Dialog createThankYouDialog(int titleId, int messageId, ThankYouListener listener, String itemId)
  {
    return new AlertDialog.Builder(SUtils.getContext())
      .setTitle(titleId)
      .setMessage(getStringFormated(messageId, "{ITEM}", this.billingData.getItemAttribute(itemId, "name")))
      .setCancelable(false)
      .setPositiveButton(android.R.string.ok, listener)
      .create();
  }

  /**
   * The SMS flow's server calls through XPlayer: the transaction id (left in
   * XPlayer.getLastErrorCodeString()) and the check of that transaction.
   */
  static class ServerRequest
  {
    XPlayer player;

    void requestTransaction(String itemId)
    {
      // issue 7: the request the billing server answers with the SMS transaction id
      this.player = new XPlayer(new Device(instance.billingData));
      this.player.startBilling(1, "psms", itemId);
    }

    boolean isTransactionReady()
    {
      return this.player.checkPurchaseStatus();
    }

    void checkTransaction(String itemId, String tid)
    {
      // issue 7: the check whose answer is pending or paid (SmsConfirmTask)
      this.player.sendCheckBilling(itemId, tid);
    }

    boolean isCheckReady()
    {
      return this.player.checkBillingStatus();
    }

    /**
     * XPlayer's result token of that index (2: still pending).
     */
    String getResultString(int index)
    {
      return this.player.getKeyForIndex(index);
    }
  }
}
