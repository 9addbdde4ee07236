/*
 * Covers the in-app billing operations the engine runs, the payment choice dialog, the purchase
 * dialogs and the SMS route. It uses shared helpers that BillingActivityTest also calls. shown()
 * and started() poll until a matching dialog or started intent appears, and choose() resumes a
 * purchase and presses a button of the payment choice. Tests check engine calls by prefix, the SMS
 * messages the shadow SmsManager recorded, and the InAppBilling shared preferences. Every test
 * starts its own server and game, and after each one every looper other than the main one is quit
 * and joined.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import static com.solsatra.android.ANMP.GloftBTHM.uc.GameHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GameHost;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

import gameserver.GameServer;
import gameserver.IabEndpoints;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSmsManager;

/** The billing operations, the payment choice, the purchase dialogs and the SMS route. */
@RunWith(RobolectricTestRunner.class)
public class BillingDialogsTest {
	GameServer server;
	GameHost host;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
	}

	@After
	public void stop() throws InterruptedException {
		server.stop();
		// the bulletin's looper thread runs until the process ends: it ends before the next launch
		for (Looper looper : ShadowLooper.getAllLoopers()) {
			// The main looper is left alone; join waits for each other looper's thread to end.
			if (looper != Looper.getMainLooper()) {
				looper.quitSafely();
				looper.getThread().join();
			}
		}
	}

	/** The showing dialog of that kind (and title), the newest first, once there is one. */
	static Dialog shown(Class<? extends Dialog> kind, String title) throws InterruptedException {
		// A one-slot array because the lambda can't assign a local variable.
		Dialog[] found = new Dialog[1];
		await(() -> {
			// Copied and reversed so the newest shown dialog is tried first; the title is only
			// compared when one is given, through AlertDialog's shadow.
			List<Dialog> dialogs = new ArrayList<>(ShadowDialog.getShownDialogs());
			Collections.reverse(dialogs);
			for (Dialog dialog : dialogs) {
				if (kind.isInstance(dialog) && dialog.isShowing()
						&& (title == null || title.equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle())))) {
					found[0] = dialog;
					return true;
				}
			}
			return false;
		}, 10);
		return found[0];
	}

	static AlertDialog shown(String title) throws InterruptedException {
		return (AlertDialog) shown(AlertDialog.class, title);
	}

	/** The engine resumes the item's purchase: the payment choice, and its button 1 pay, 2 web, 3 PayPal. */
	static void choose(String item, int button) throws InterruptedException {
		InAppBilling.runOperation(InAppBilling.OPERATION_RESUME, item);
		// The buttons are the children of the content view's first child, and the button number is
		// the child index.
		Dialog choice = shown(PaymentDialog.class, null);
		((ViewGroup) ((ViewGroup) choice.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(button).performClick();
	}

	static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Runs the click's posted work before the caller looks at what followed.
		ShadowLooper.idleMainLooper();
	}

	static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The next activity the game started that is wanted. */
	static Intent started(GameHost host, Predicate<Intent> wanted) throws InterruptedException {
		Intent[] found = new Intent[1];
		await(() -> {
			// Drains started intents one by one; those that don't match are consumed and won't be
			// seen by later calls.
			for (Intent intent; (intent = shadowOf(host.game).getNextStartedActivity()) != null;) {
				if (wanted.test(intent)) {
					found[0] = intent;
					return true;
				}
			}
			return false;
		}, 10);
		return found[0];
	}

	/** The game's start of the billing screens. */
	static Intent billingIntent(GameHost host) throws InterruptedException {
		return started(host, intent -> intent.getComponent() != null && intent.getComponent().getClassName().equals(InAppBillingActivity.class.getName()));
	}

	/** The billing screens the game opened, and the billing type they got. */
	String billingOpened() throws InterruptedException {
		billingIntent(host);
		// Reads the static item info the billing screens got, without building the activity.
		return InAppBillingActivity.itemInfo.getBillingType();
	}

	boolean told(String prefix) {
		return host.engineCalls().stream().anyMatch(call -> call.startsWith(prefix));
	}

	static ShadowSmsManager.TextSmsParams sms() throws InterruptedException {
		ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		// Waits until an SMS has been recorded, then returns the last one sent.
		await(() -> sms.getLastSentTextMessageParams() != null, 10);
		return sms.getLastSentTextMessageParams();
	}

	@Test
	public void paymentChoiceRoutesToEachBillingType() throws Exception {
		choose("gems_60", 1);
		shown("Buy by SMS");
		choose("code_pack", 2);
		shown("Payment code");
		choose("coins_cc", 1);
		shown("Choose how to pay");
		choose("pass_wap", 2);
		// The web button on pass_wap opens billing with type wap_other, while button 3 on coins_cc
		// below gives wap_paypal.
		assertEquals("wap_other", billingOpened());
		choose("coins_cc", 3);
		InAppBillingActivity paypal = (InAppBillingActivity) GameHost.open(billingIntent(host)).get();
		assertEquals("wap_paypal", InAppBillingActivity.itemInfo.getBillingType());
		String url = shadowOf((WebView) paypal.findViewById(R.id.billing_web_view)).getLastLoadedUrl();
		// The PayPal page URL names the item in its path and as contentid.
		assertTrue(url, url.startsWith("https://shop.example/wap/coins_cc?ggi=YOUR_GAME_ID&gliveid=null&contentid=coins_cc&"));
		// with the SIM's operator known, the SMS question names it
		shadowOf(host.game.getSystemService(TelephonyManager.class)).setSimOperatorName("CMCC");
		choose("gems_60", 1);
		// With the SIM operator name set, the SMS question gets a different title.
		shown("Buy by SMS through your operator");
	}

	@Test
	public void methodListBuysWithTheChosenMethod() throws Exception {
		// The expected billing type for list rows 0, 1 and 2; the third row, "Other payment", also
		// gives cc.
		String[] types = {"cc", "wap_paypal", "cc"};
		for (int row = 0; row < 3; row++) {
			choose("coins_cc", 1);
			AlertDialog list = shown("Choose how to pay");
			assertEquals("Other payment", String.valueOf(shadowOf(list).getItems()[2]));
			// Checks the row before pressing the positive button so that row is the one bought.
			list.getListView().setItemChecked(row, true);
			press(list, AlertDialog.BUTTON_POSITIVE);
			assertEquals(types[row], billingOpened());
		}
	}

	@Test
	public void requestHelperBringsTheServersPrice() throws Exception {
		// The server answers 28 as the gems_300 price.
		IabEndpoints.setPrice("gems_300", "28");
		choose("gems_300", 1);
		// the update's progress dialog came and went; the price shown is the server's
		assertEquals("28 yuan", message(shown("Price")));
		AlertDialog page = shown("Operator payment page");
		// The progress dialog shown during the price update is gone by the time the page dialog
		// shows.
		assertFalse(InAppBilling.progressDialog.isShowing());

		press(page, AlertDialog.BUTTON_POSITIVE);
		// The page dialog's positive button opens the item's pay URL.
		assertTrue(started(host, intent -> "https://shop.example/pay/gems_300".equals(intent.getDataString())) != null);
	}

	@Test
	public void dialogButtonsDoWhatTheyName() throws Exception {
		choose("gems_60", 1);
		press(shown("Buy by SMS"), AlertDialog.BUTTON_NEGATIVE);
		// Declining the SMS question tells the engine amount 0 for the item.
		assertTrue(told("UpdateCashWithAmount 0 gems_60"));

		GLOFTHelper helper = GLOFTHelper.GetInstance();
		// DialogRunnable takes the helper, the item and a dialog number (9, 4 and 6 here), and
		// each one is run straight on the test thread.
		new DialogRunnable(helper, "gems_60", 9).run();
		AlertDialog thanks = shown("Thank you");
		assertEquals("Thank you for buying 60 gems.", message(thanks));
		press(thanks, AlertDialog.BUTTON_POSITIVE);
		assertFalse(thanks.isShowing());

		new DialogRunnable(helper, "gems_60", 4).run();
		press(shown("Download error"), AlertDialog.BUTTON_POSITIVE);
		// The download error's OK adds a second amount-0 update for gems_60.
		assertEquals(2, host.engineCalls().stream().filter(call -> call.startsWith("UpdateCashWithAmount 0 gems_60")).count());

		new DialogRunnable(helper, "code_pack", 6).run();
		press(shown("Payment code"), AlertDialog.BUTTON_POSITIVE);
		// OK on the payment code dialog brings the payment choice back.
		shown(PaymentDialog.class, null);
	}

	@Test
	public void smsRouteSendsThenAnUnvalidatedConfirmFails() throws Exception {
		choose("gems_60", 1);
		press(shown("Buy by SMS"), AlertDialog.BUTTON_POSITIVE);
		ShadowSmsManager.TextSmsParams first = sms();
		assertEquals("10660001", first.getDestinationAddress());
		// The message text is the game code, the item, the transaction id and a trailing number,
		// which is 1 here and 2 for the confirm below.
		assertEquals("BTHM gems_60 tid1 1", first.getText());
		// Reports the SMS as sent; the engine then gets an event starting "9 0 15".
		GameHost.smsSent(Activity.RESULT_OK);
		await(() -> told("InAppBilling.nativePostEvent 9 0 15 {"), 10);

		InAppBilling.runOperation(InAppBilling.OPERATION_CONFIRM, "gems_60");
		assertEquals("BTHM gems_60 tid1 2", sms().getText());
		GameHost.smsSent(Activity.RESULT_OK);
		// the server never validates the transaction (XPlayer can't read a success): 5, cleared
		await(() -> told("UpdateCashWithAmount 0 gems_60 tid1"), 15);
		assertTrue(told("InAppBilling.nativePostEvent 9 0 5 {"));
		SharedPreferences saved = host.game.getSharedPreferences("InAppBilling", Context.MODE_PRIVATE);
		// After the failed confirm, lastItemState is 8 and the transaction id is removed.
		assertEquals(8, saved.getInt("lastItemState", 0));
		assertNull(saved.getString("lastTransactionId", null));
	}

	@Test
	public void retryCancelAndBulletinOperations() throws Exception {
		choose("gems_60", 1);
		shown("Buy by SMS");
		// Retry shows the "SMS not sent" dialog, whose positive button sends the same first
		// message again.
		InAppBilling.runOperation(InAppBilling.OPERATION_RETRY, "gems_60");
		press(shown("SMS not sent"), AlertDialog.BUTTON_POSITIVE);
		assertEquals("BTHM gems_60 tid1 1", sms().getText());
		// A generic send failure leads to an event starting "9 0 5".
		GameHost.smsSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		await(() -> told("InAppBilling.nativePostEvent 9 0 5 {"), 10);

		InAppBilling.runOperation(InAppBilling.OPERATION_CANCEL, "gems_60");
		// Cancel adds a second amount-0 update and leaves lastItemState at 8.
		await(() -> host.engineCalls().stream().filter(call -> call.startsWith("UpdateCashWithAmount 0 gems_60")).count() == 2, 10);
		assertEquals(8, host.game.getSharedPreferences("InAppBilling", Context.MODE_PRIVATE).getInt("lastItemState", 0));

		InAppBilling.runOperation(InAppBilling.OPERATION_BULLETIN_POST, "gems_60");
		// A bulletin post shows a Notice dialog with the completion message.
		assertEquals("Your purchase is complete.", message(shown("Notice")));
	}
}
