package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.XPlayer;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.UCUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.billing.common.BillingData;
import com.solsatra.gl2jni.GL2JNILib;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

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
    IABLogging.getInstance().addEntry("GLOFTHelper", "purchase", selectedItem);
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

  /**
   * Shows the purchase dialog of that type (DialogRunnable) on the UI thread.
   */
  private void show(int dialogType, String itemId)
  {
    ((Activity)SUtils.getContext()).runOnUiThread(new DialogRunnable(this, itemId, dialogType));
  }

  /**
   * Opens the billing screens (InAppBillingActivity) on the item with its selected billing type.
   */
  private void openBilling()
  {
    InAppBillingActivity.itemInfo = this.billingData;
    InAppBilling.contentId = selectedItem;
    Context context = SUtils.getContext();
    context.startActivity(new Intent(context, InAppBillingActivity.class));
  }

  /**
   * Card / account purchase: the billing screens with the credit card type when the item has it.
   */
  void purchase(String itemId)
  {
    this.billingData.selectBillingType(this.creditCardType);
    openBilling();
  }

  void purchaseWithExtraOption(String itemId)
  {
    this.billingData.selectBillingType(this.extraOptionType);
    purchaseWapPaypal(itemId);
  }

  /**
   * WAP billing page (the billing screens open on the web page of the selected type).
   */
  void purchaseWapOther(String itemId)
  {
    openBilling();
  }

  void purchaseWapPaypal(String itemId)
  {
    openBilling();
  }

  /**
   * The record type: the payment code comes by SMS (dialog 6), then the purchase goes on.
   */
  void purchaseRecord(String itemId)
  {
    show(6, itemId);
  }

  /**
   * The primary type, premium SMS: the SMS question (7 when the operator is known, else 2).
   */
  void purchaseDefault(String itemId)
  {
    show(TextUtils.isEmpty(new Device(this.billingData).getCarrierName()) ? 2 : 7, itemId);
  }

  /**
   * The secondary type, the operator's payment page: its price (10), then the page (5).
   */
  void purchaseAlternate(String itemId)
  {
    show(10, itemId);
    show(5, itemId);
  }

  /**
   * The fallback type, card: the payment method list (11).
   */
  void purchaseFallback(String itemId)
  {
    show(11, itemId);
  }

  /**
   * Reads the item's values from the billing server (its update_url) behind the progress dialog;
   * the answer is key=value pairs joined by '&'.
   */
  void applyUpdate()
  {
    final String itemId = selectedItem;
    final CountDownLatch answered = new CountDownLatch(1);
    Activity activity = (Activity)SUtils.getContext();
    activity.runOnUiThread(new ProgressDialogRunnable());
    IABRequestHandler.getInstance().sendGet(this.billingData.getItemAttribute(itemId, "update_url"), "item=" + itemId, new ResponseCallback()
    {
      public void onResponse(Bundle response)
      {
        if (response.getInt(IABRequestHandler.KEY_STATUS) == IABRequestHandler.STATUS_OK) {
          for (String pair : response.getString(IABRequestHandler.KEY_BODY).split("&"))
          {
            String[] value = pair.split("=", 2);
            if (value.length == 2) {
              billingData.setItemAttribute(itemId, value[0], value[1]);
            }
          }
        }
        answered.countDown();
      }
    });
    try
    {
      answered.await();
    }
    catch (InterruptedException e) {}
    activity.runOnUiThread(new Runnable()
    {
      public void run()
      {
        InAppBilling.progressDialog.dismiss();
      }
    });
  }

  /**
   * Checks the WAP purchase id with the server on its own thread: 16 when it holds no error, else
   * the download error (4).
   */
  void buyItem()
  {
    new Thread(new Runnable()
    {
      public void run()
      {
        XPlayer player = new XPlayer(new Device(billingData));
        player.validateWapPurchase(getWAPID());
        while (!player.checkErrorPresence()) {
          try
          {
            Thread.sleep(50L);
          }
          catch (InterruptedException e) {}
        }
        if (XPlayer.getLastErrorCode() == 0) {
          notifyResult(16, selectedItem);
        } else {
          show(4, selectedItem);
        }
      }
    }).start();
  }

  /**
   * Goes on with the item's purchase: the payment choice again.
   */
  void resumePurchase(String itemId)
  {
    selectedItem = itemId;
    this.billingData.selectItem(itemId);
    // the task's own dialog is not used
    ((Activity)SUtils.getContext()).runOnUiThread(new ShowPaymentDialogTask(null));
  }

  /**
   * The player confirmed the SMS purchase: the wait dialog and the confirmation SMS.
   */
  void confirmPurchase(String itemId)
  {
    ((Activity)SUtils.getContext()).runOnUiThread(new ShowWaitDialogTask(this));
    new Thread(new SmsConfirmTask(this, itemId)).start();
  }

  /**
   * Ends the purchase as failed (5), dropping its pending transaction.
   */
  void cancelPurchase(String itemId)
  {
    // on the UI thread, after the dismissals the purchase's tasks have posted there
    ((Activity)SUtils.getContext()).runOnUiThread(new Runnable()
    {
      public void run()
      {
        if (progressDialog != null)
        {
          progressDialog.dismiss();
          progressDialog = null;
        }
      }
    });
    InAppBilling.saveLastItem(8);
    InAppBilling.clear();
    notifyResult(5, itemId);
  }

  /**
   * Retries SMS: the SMS error dialog, whose OK sends again.
   */
  void retryPrimaryBilling(int type)
  {
    show(1, selectedItem);
  }

  void retrySecondaryBilling(int type)
  {
    purchaseAlternate(selectedItem);
  }

  void retryFallbackBilling(int type)
  {
    purchaseFallback(selectedItem);
  }

  /**
   * Result of a purchase step: 5 failed, 15 first SMS sent, 16 confirmed. The step is logged to
   * the engine (IABLogging); 16 gives the item with a thank-you, 5 tells nothing is given.
   */
  void notifyResult(int code, String itemId)
  {
    IABLogging log = IABLogging.getInstance();
    log.setEntryStatus("result", Integer.toString(code), itemId);
    log.logEvent(0, code, log.getStringValue(itemId));
    if (code == 16)
    {
      report(itemId, this.billingData.getPrice(), getSMS_TID());
      show(9, itemId);
    }
    else if (code == 5)
    {
      report(itemId, null, getSMS_TID());
    }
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

    /**
     * The billing server answers the transaction id as the whole reply.
     */
    void requestTransaction(String itemId)
    {
      this.player = new XPlayer(new Device(instance.billingData));
      this.player.sendRawRequest(XPlayer.getDevice().getProfile().getBillingUrl(), "b=psms|" + itemId);
    }

    boolean isTransactionReady()
    {
      return this.player.checkRawResponse();
    }

    void checkTransaction(String itemId, String tid)
    {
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
