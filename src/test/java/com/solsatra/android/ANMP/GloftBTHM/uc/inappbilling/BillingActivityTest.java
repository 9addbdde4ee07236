/*
 * Drives the in-app billing activity screen by screen and checks the bodies the billing server
 * received. open() brings up the game once per test, resumes a purchase through
 * BillingDialogsTest's helpers, and builds the activity from the intent the game started. Screens
 * are checked through the activity's currentLayout, and await polls it while idling the main
 * looper, since server answers come in on another thread. bills() reads the b= parameter of each
 * /billing/account request in order, and code() gives the validation code that ends each body.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameHost;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;

import gameserver.GameServer;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The billing activity: its screens, the card/account server calls, the e-mail check,
 * cancel and the web payment page. XPlayer's reply tokens are hidden, so every reply ends on the
 * failure path (code 40).
 */
@RunWith(RobolectricTestRunner.class)
public class BillingActivityTest {
	/**
	 * Base of the web payment page; the tests build the page's success and error URLs under it.
	 */
	static final String WAP_URL = "https://shop.example/wap/pass_wap";
	GameServer server;
	GameHost host;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/**
	 * The engine resumes a purchase and the player picks the card ("cc": pay, then the method
	 * list's card row, item coins_cc) or the web page ("wap_other": its button, item pass_wap);
	 * the billing screens the game starts.
	 */
	InAppBillingActivity open(String type) throws InterruptedException {
		// The game starts once per test, so a test can call open() twice (webPageErrorsEndBilling
		// does) without launching it again.
		if (host == null) {
			host = GameHost.start();
		}
		// For "cc" the pay button leads to the method list, whose positive button buys by card;
		// any other type presses the web button.
		if (type.equals("cc")) {
			BillingDialogsTest.choose("coins_cc", 1);
			BillingDialogsTest.press(BillingDialogsTest.shown("Choose how to pay"), AlertDialog.BUTTON_POSITIVE);
		} else {
			BillingDialogsTest.choose("pass_wap", 2);
		}
		// Waits for the game to start InAppBillingActivity and builds the activity from that
		// intent.
		return (InAppBillingActivity) GameHost.open(BillingDialogsTest.billingIntent(host)).get();
	}

	static void click(InAppBillingActivity a, int id) {
		a.findViewById(id).performClick();
	}

	static void type(InAppBillingActivity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Runs the UI thread until the activity shows layout (the model answers on its own thread). */
	static void await(InAppBillingActivity a, int layout) throws InterruptedException {
		// 20 s deadline; on failure the message gives the current layout in hex.
		long end = System.currentTimeMillis() + 20000;
		while (a.currentLayout != layout) {
			assertTrue("still on " + Integer.toHexString(a.currentLayout), System.currentTimeMillis() < end);
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
	}

	/** The b= bodies the billing server received. */
	List<String> bills() {
		// Keeps only the account endpoint's requests, in the order the server got them.
		return server.requests().stream().filter(r -> r.path.equals("/billing/account")).map(r -> r.param("b")).toList();
	}

	static String code() {
		// The license manager's validation code, which ends every body sent to the billing server.
		return String.valueOf(SUtils.getLManager().getValidationCode());
	}

	@Test
	public void opensOnTheLoginScreenAndItsButtonsLeadOn() throws Exception {
		InAppBillingActivity a = open("cc");
		assertEquals(R.layout.billing_login, a.currentLayout);
		assertEquals("Buy 500 coins for 8", ((TextView) a.findViewById(R.id.billing_price)).getText().toString());

		click(a, R.id.billing_login_info);
		assertEquals(R.layout.billing_info, a.currentLayout);
		assertEquals("500 coins for your hero", ((TextView) a.findViewById(R.id.billing_info_text)).getText().toString());
		click(a, R.id.billing_info_back);
		assertEquals(R.layout.billing_login, a.currentLayout);

		// a login without an e-mail address is refused with an alert
		type(a, R.id.billing_email, "ann");
		type(a, R.id.billing_password, "secret");
		click(a, R.id.billing_login_ok);
		ShadowLooper.idleMainLooper();
		// alertState 2 marks the refusal alert, and the login screen stays.
		assertEquals(2, a.alertState);
		assertEquals(R.layout.billing_login, a.currentLayout);

		// a new player goes on to make an account, or pays with a card only
		click(a, R.id.billing_login_continue);
		assertEquals(R.layout.billing_register, a.currentLayout);
		click(a, R.id.billing_register_card);
		assertEquals(R.layout.billing_confirm, a.currentLayout);
		// Confirming here keeps the button visible and sends nothing to the server.
		click(a, R.id.billing_confirm_ok);
		assertEquals(View.VISIBLE, a.findViewById(R.id.billing_confirm_ok).getVisibility());
		assertTrue(bills().isEmpty());
	}

	@Test
	public void loginAsksTheServerAndEndsOnTheResultScreen() throws Exception {
		InAppBillingActivity a = open("cc");
		type(a, R.id.billing_email, "ann@mail.example");
		type(a, R.id.billing_password, "secret");
		click(a, R.id.billing_login_ok);
		assertEquals(R.layout.billing_wait, a.currentLayout);
		await(a, R.layout.billing_result);
		// A login body is login, e-mail, password and validation code, joined by |.
		assertEquals(List.of("login|ann@mail.example|secret|" + code()), bills());
		// The reply never counts as a success, so no account name is taken from it.
		assertFalse(a.accountNamed);

		// try again sends the login again; another payment closes billing for the payment choice
		click(a, R.id.billing_result_next);
		await(a, R.layout.billing_result);
		// Trying again sent a second login body.
		assertEquals(2, bills().size());
		click(a, R.id.billing_result_other);
		ShadowLooper.idleMainLooper();
		assertTrue(a.isFinishing());
		// Choosing another payment finishes billing and brings the payment choice dialog back.
		assertTrue(ShadowDialog.getLatestDialog() instanceof PaymentDialog);
	}

	@Test
	public void cardPurchaseOfANewPlayerAsksTheServerAndEndsOnTheResultScreen() throws Exception {
		InAppBillingActivity a = open("cc");
		click(a, R.id.billing_login_continue);
		type(a, R.id.billing_email, "bob@mail.example");
		type(a, R.id.billing_password, "pw1");
		type(a, R.id.billing_card_number, "4111111111111111");
		type(a, R.id.billing_card_expiry, "13/30");
		type(a, R.id.billing_card_cvv, "123");
		click(a, R.id.billing_register_ok);
		ShadowLooper.idleMainLooper();
		// An expiry month of 13 is refused with alert state 2 before anything is sent.
		assertEquals(2, a.alertState);
		assertTrue(bills().isEmpty());

		type(a, R.id.billing_card_expiry, "12/30");
		click(a, R.id.billing_register_ok);
		await(a, R.layout.billing_result);
		// A new player's card body holds the item, an empty field, the price 8, the account
		// fields, the card fields and the validation code.
		assertEquals(List.of("newuserbill|coins_cc||8|bob@mail.example|pw1|4111111111111111|12/30|123|" + code()), bills());
		assertEquals(26, a.nextState);
	}

	@Test
	public void cancelOnEveryScreenClosesBilling() throws Exception {
		InAppBillingActivity a = open("cc");
		// Each row pairs a screen with its cancel button; the two login screens share
		// billing_login_cancel.
		int[][] screens = {{R.layout.billing_login, R.id.billing_login_cancel},
				{R.layout.billing_account_login, R.id.billing_login_cancel},
				{R.layout.billing_account_choice, R.id.billing_choice_cancel},
				{R.layout.billing_card_form, R.id.billing_card_cancel},
				{R.layout.billing_change_card, R.id.billing_change_cancel},
				{R.layout.billing_confirm, R.id.billing_confirm_cancel},
				{R.layout.billing_register, R.id.billing_register_cancel},
				{R.layout.billing_add_card, R.id.billing_addcard_cancel},
				{R.layout.billing_info, R.id.billing_info_cancel},
				{R.layout.billing_web, R.id.billing_web_cancel}};
		for (int[] screen : screens) {
			// state is reset each round, so 50 afterwards proves this screen's cancel set it; the
			// same activity is reused after it finishes.
			a.state = 0;
			a.showLayout(screen[0]);
			assertEquals(screen[0], a.currentLayout);
			click(a, screen[1]);
			assertEquals(Integer.toHexString(screen[0]), 50, a.state);
			assertTrue(a.isFinishing());
		}
	}

	@Test
	public void emailCheckAsksTheServerWhenTheFieldIsLeft() throws Exception {
		InAppBillingActivity a = open("cc");
		EditText email = (EditText) a.findViewById(R.id.billing_email);
		email.setText("ann@mail.example");
		// Calls the focus listener directly with false, as if the e-mail field lost focus.
		email.getOnFocusChangeListener().onFocusChange(email, false);
		assertTrue(a.checkingUser);
		long end = System.currentTimeMillis() + 20000;
		// Polls the flag without running the looper, then idles it once so the posted result is
		// applied.
		while (a.checkingUser && System.currentTimeMillis() < end) {
			Thread.sleep(50);
		}
		ShadowLooper.idleMainLooper();
		// The e-mail check body is checkemail, the address and the validation code.
		assertEquals(List.of("checkemail|ann@mail.example|" + code()), bills());
		assertEquals("ann@mail.example", a.checkedUser);
		// the reply's status isn't recognised (hidden tokens): no icon, no account found
		assertEquals(View.GONE, a.statusIcon.getVisibility());
		assertFalse(a.accountFound);
		assertEquals(R.layout.billing_login, a.currentLayout);
	}

	@Test
	public void webPageEndsOnItsSuccessUrl() throws Exception {
		InAppBillingActivity a = open("wap_other");
		assertEquals(R.layout.billing_web, a.currentLayout);
		WebView page = (WebView) a.findViewById(R.id.billing_web_view);
		String url = shadowOf(page).getLastLoadedUrl();
		// The page URL carries the game id, a null gliveid and the item as contentid, then a
		// verify value.
		assertTrue(url, url.startsWith(WAP_URL + "?ggi=YOUR_GAME_ID&gliveid=null&contentid=pass_wap&verify="));
		// The page is loaded with an imei header.
		assertTrue(shadowOf(page).getLastAdditionalHttpHeaders().containsKey("imei"));

		WebViewClient client = shadowOf(page).getWebViewClient();
		// A /pay URL under the base isn't a result, so no result alert shows.
		client.shouldOverrideUrlLoading(page, WAP_URL + "/pay");
		client.onPageFinished(page, page.getUrl());
		ShadowLooper.idleMainLooper();
		assertFalse(a.resultShown);

		// A result=successful URL shows the result alert, and its OK stores the id W42 as the WAP
		// id.
		client.shouldOverrideUrlLoading(page, WAP_URL + "/done?result=successful&id=W42");
		client.onPageFinished(page, page.getUrl());
		ShadowLooper.idleMainLooper();
		assertTrue(a.resultShown);
		AlertDialog result = ShadowAlertDialog.getLatestAlertDialog();
		result.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("W42", GLOFTHelper.getWAPID());
		assertTrue(a.isFinishing());
	}

	@Test
	public void webPageErrorsEndBilling() throws Exception {
		InAppBillingActivity a = open("wap_other");
		WebView page = (WebView) a.findViewById(R.id.billing_web_view);
		WebViewClient client = shadowOf(page).getWebViewClient();
		// An error= URL also shows the result alert, but no WAP id is stored.
		client.shouldOverrideUrlLoading(page, WAP_URL + "/done?error=declined");
		client.onPageFinished(page, page.getUrl());
		ShadowLooper.idleMainLooper();
		assertTrue(a.resultShown);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertNull(GLOFTHelper.getWAPID());
		assertTrue(a.isFinishing());

		// a page that doesn't load blanks the web view and its error alert closes billing
		InAppBillingActivity b = open("wap_other");
		WebView other = (WebView) b.findViewById(R.id.billing_web_view);
		shadowOf(other).getWebViewClient().onReceivedError(other, -2, "no host", shadowOf(other).getLastLoadedUrl());
		// A load error replaces the page with about:blank.
		assertEquals("about:blank", shadowOf(other).getLastLoadedUrl());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(b.isFinishing());
	}
}
