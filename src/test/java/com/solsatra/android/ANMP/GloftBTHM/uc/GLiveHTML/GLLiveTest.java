/*
 * Robolectric tests of the GLLive portal, the GLive tab screen and the engine's GLLive calls. Each
 * test starts a GameServer and launches the game with GameHost, then drives the game the way the
 * native engine would, calling GL2JNIActivity statics through reflection. The tests check the
 * portal's first URL, its load-error dialog, the login kept through the JavaScript bridge, the
 * text bar, trophy unlocks, the welcome banner and registration. The server's requests are read
 * back and filtered to the GLLive script's path. Much of the game's work finishes later, so await
 * keeps idling the main looper until a condition holds.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML;

import static com.solsatra.android.ANMP.GloftBTHM.uc.GameHost.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftBTHM.uc.AndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameHost;
import com.solsatra.gl2jni.GL2JNIActivity;

import gameserver.GameServer;

import java.lang.reflect.Method;
import java.security.Provider;
import java.security.SecureRandomSpi;
import java.security.Security;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GLLiveTest {
	/**
	 * Set by each test when it starts the server. It stays null if a test fails before that, hence
	 * the null check in stopServer.
	 */
	GameServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** Calls a GL2JNIActivity static as the engine does (JNI ignores access). */
	static Object engine(String name, Object... args) throws Exception {
		// Matches on name and argument count only, not on parameter types, and takes the first
		// such method found. getDeclaredMethods includes private methods, hence setAccessible.
		// Primitive arguments such as 2 and true arrive boxed and are unboxed by invoke.
		for (Method m : GL2JNIActivity.class.getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterCount() == args.length) {
				m.setAccessible(true);
				return m.invoke(null, args);
			}
		}
		// A name with no matching method fails the test, with the name as the message.
		throw new AssertionError(name);
	}

	static int registerState() {
		try {
			// The tests expect 0 right after RegisterGLLiveUser is called, then 1 for success or 2
			// for failure once registration ends.
			return (Integer) engine("GetRegisterGLLiveUserState");
		} catch (Exception e) {
			// Checked reflection exceptions are wrapped so that this can run inside await's
			// BooleanSupplier lambdas, which can't throw them.
			throw new AssertionError(e);
		}
	}


	static String lastUrl(WebView view) {
		// The WebView shadow remembers loadUrl calls. The tests read the last one as what the page
		// was last told, javascript: URLs included.
		return shadowOf(view).getLastLoadedUrl();
	}

	/** The requests the GLLive server got. */
	List<GameServer.Request> gllive() {
		List<GameServer.Request> list = new ArrayList<>();
		for (GameServer.Request r : server.requests()) {
			// Only GLLive script requests count, so a size such as 3 in the trophy test ignores
			// whatever else the game asks the server.
			if (r.path.equals("/GenericXPlayer_v1.php")) {
				list.add(r);
			}
		}
		return list;
	}

	GameHost host;
	/**
	 * Kept from launchPortal so that a test can later hand the portal's result back to the game
	 * against the same intent.
	 */
	ShadowActivity.IntentForResult started;

	GLLiveActivity launchPortal() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// This launch only queues a start-for-result with request code 500. Nothing after
		// GameHost.start runs started activities, so the test takes it off the queue and opens it
		// itself.
		engine("sGLLiveLaunch", 2, "ggi", "trophy data", true, false);
		started = shadowOf(host.game).getNextStartedActivityForResult();
		assertEquals(500, started.requestCode);
		return (GLLiveActivity) GameHost.open(started.intent).get();
	}

	@Test
	public void portalOpensWithTheGameDataAndClosingTellsTheEngine() throws Exception {
		GLLiveActivity portal = launchPortal();

		// The launch arguments reach the page as query parameters: language 2 becomes "2", and
		// this launch is expected to go to createaccount.
		Uri url = Uri.parse(lastUrl(portal.webView));
		assertEquals("webapp.example", url.getHost());
		assertEquals("2", url.getQueryParameter("language"));
		assertEquals("ggi", url.getQueryParameter("gginame"));
		assertEquals("trophy data", url.getQueryParameter("trophies"));
		assertEquals("createaccount", url.getQueryParameter("goto_page"));

		// An exit: URL finishes the portal, but the engine learns of the closing only when the
		// game receives the portal's result, which the test delivers by hand.
		portal.webViewClient.shouldOverrideUrlLoading(portal.webView, "exit:");
		assertTrue(portal.isFinishing());
		assertFalse(host.engineCalls().contains("OnGLLiveClosed"));
		shadowOf(host.game).receiveResult(started.intent, shadowOf(portal).getResultCode(), null);
		assertTrue(host.engineCalls().contains("OnGLLiveClosed"));
	}

	@Test
	public void loadErrorDialogRetriesTheHomePageOrCloses() throws Exception {
		GLLiveActivity portal = launchPortal();
		String home = lastUrl(portal.webView);
		// -2 is WebViewClient.ERROR_HOST_LOOKUP. The error is followed by onPageFinished for the
		// same page, in the order a WebView reports them, before the test looks for the dialog.
		portal.webViewClient.onReceivedError(portal.webView, -2, "no host", home);
		portal.webViewClient.onPageFinished(portal.webView, home);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Arcade Hub!", shadowOf(dialog).getTitle());
		assertEquals(View.INVISIBLE, portal.webView.getVisibility());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the looper lets any work posted by the click run before the checks.
		ShadowLooper.idleMainLooper();
		assertEquals(home, lastUrl(portal.webView));
		assertFalse(portal.isFinishing());

		// A second failure must build a new dialog rather than reuse the first. The negative
		// button of the new dialog closes the portal.
		portal.webViewClient.onReceivedError(portal.webView, -2, "no host", home);
		portal.webViewClient.onPageFinished(portal.webView, home);
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, again);
		again.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(portal.isFinishing());
	}

	@Test
	public void bridgeKeepsTheLoginThePageReportsUntilLogout() throws Exception {
		GLLiveActivity portal = launchPortal();
		// Once a page finishes, the portal asks it through a javascript: URL whether it is the
		// login page.
		portal.webViewClient.onPageFinished(portal.webView, lastUrl(portal.webView));
		assertEquals("javascript:window.GLIVE.getLoginPage(isOnLoginPage)", lastUrl(portal.webView));

		// what the page's script calls on window.GLIVE
		GLLiveJsInterface page = (GLLiveJsInterface) shadowOf(portal.webView).getJavascriptInterface("GLIVE");
		// After these bridge calls, the engine's getters return the page's name and password, and
		// remember-me is stored in AndroidUtils.
		page.getAutoLogin("true");
		page.getPassword("secret");
		page.getUserName("alice");

		assertEquals("alice", engine("sGLLiveGetUsername"));
		assertEquals("secret", engine("sGLLiveGetPassword"));
		assertTrue(AndroidUtils.getGLLiveRememberMe());
		// Logout turns both the name and the stored password into "" and clears remember-me.
		engine("sGLLiveLogout");
		assertEquals("", engine("sGLLiveGetUsername"));
		assertEquals("", AndroidUtils.getGLLivePass());
		assertFalse(AndroidUtils.getGLLiveRememberMe());
	}

	@Test
	public void textBarSendsTheEscapedTextToThePage() throws Exception {
		GLLiveActivity portal = launchPortal();
		GLLiveJsInterface page = (GLLiveJsInterface) shadowOf(portal.webView).getJavascriptInterface("GLIVE");
		page.showKeyboard("nick", "bo");
		// showKeyboard takes a field id and the current text. The bar appears as the second child
		// of rootLayout some time later, so await polls for it to be there and visible.
		await(() -> portal.rootLayout.getChildCount() == 2 && portal.rootLayout.getChildAt(1).getVisibility() == View.VISIBLE, 10);

		ViewGroup bar = (ViewGroup) portal.rootLayout.getChildAt(1);
		EditText input = (EditText) bar.getChildAt(0);
		assertEquals("bo", input.getText().toString());
		// Worked example: a"b\c followed by a newline reaches the page with the quote and the
		// backslash each escaped by a backslash and with the newline gone. The field id comes
		// second. Sending also removes the bar, so rootLayout is left with one child.
		input.setText("a\"b\\c\n");
		bar.getChildAt(1).performClick();

		assertEquals("javascript:UpdateKeyboardInput(\"a\\\"b\\\\c\", \"nick\")", lastUrl(portal.webView));
		assertEquals(1, portal.rootLayout.getChildCount());
	}

	AlertDialog trophyDialog() throws Exception {
		// The latest dialog is kept first so that await can tell when a new one appears. The
		// trophy notice, called here with 3, shows its dialog later.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		engine("sGLLiveNotifyTrophy", 3);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != before, 10);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("GLLive Trophy", shadowOf(dialog).getTitle());
		return dialog;
	}

	@Test
	public void trophyIsUnlockedOnlyForALoginTheServerHolds() throws Exception {
		server = GameServer.start();
		host = GameHost.start();

		// the login is cleared at start: no request
		assertEquals("Error Unlocking Trophy", shadowOf(trophyDialog()).getMessage());
		assertTrue(gllive().isEmpty());

		// Registration stores a login the server holds, and once the state reaches 1 the next
		// trophy unlocks.
		engine("RegisterGLLiveUser");
		await(() -> registerState() == 1, 10);
		assertEquals("Trophy Unlocked", shadowOf(trophyDialog()).getMessage());

		// The user is kept but the password is wrong, so the server is asked and refuses. The
		// first attempt sent nothing, so the 3 requests come from the registration and the two
		// later attempts.
		AndroidUtils.saveGLLive(true, AndroidUtils.getGLLiveUser(), "wrong");
		assertEquals("Error Unlocking Trophy", shadowOf(trophyDialog()).getMessage());
		assertEquals(3, gllive().size());
	}

	@Test
	public void welcomeBannerSlidesInWithTheUserNameAndLeaves() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// The stored login gives the name the banner shows. The banner is added as one more child
		// of rootLayout and later leaves by itself, which the last await waits for.
		AndroidUtils.saveGLLive(true, "alice", "secret");
		ViewGroup root = GL2JNIActivity.rootLayout;
		int children = root.getChildCount();
		engine("GLLivePopupWelcomeScreen");
		await(() -> root.getChildCount() == children + 1, 10);

		// The greeting is the last child of the first child of the added layout, and reads
		// "Welcome, " then the name then "!".
		ViewGroup banner = (ViewGroup) ((ViewGroup) root.getChildAt(children)).getChildAt(0);
		assertEquals("Welcome, alice!", ((TextView) banner.getChildAt(banner.getChildCount() - 1)).getText().toString());
		await(() -> root.getChildCount() == children, 10);
	}

	/** A random source that gives the same numbers every time. */
	static class SameRandom extends Provider {
		SameRandom() {
			super("SameRandom", "1", "same numbers");
			// newInstance is overridden to build Spi directly instead of loading the class by
			// name.
			putService(new Service(this, "SecureRandom", "Same", Spi.class.getName(), null, null) {
				@Override
				public Object newInstance(Object param) {
					return new Spi();
				}
			});
		}

		static class Spi extends SecureRandomSpi {
			protected void engineSetSeed(byte[] seed) {
			}

			protected void engineNextBytes(byte[] bytes) {
				// Every byte is 7, so random numbers drawn while this provider is installed come
				// out the same every time.
				Arrays.fill(bytes, (byte) 7);
			}

			protected byte[] engineGenerateSeed(int n) {
				// Seed requests get n zero bytes.
				return new byte[n];
			}
		}
	}

	void registerWithTheSameName() throws Exception {
		// Position 1 puts this provider ahead of the platform providers while RegisterGLLiveUser
		// is called. Removing it in finally keeps the rest of the test on normal randomness, even
		// if the call throws.
		Security.insertProviderAt(new SameRandom(), 1);
		try {
			engine("RegisterGLLiveUser");
		} finally {
			Security.removeProvider("SameRandom");
		}
	}

	@Test
	public void registerReachesState1ThenState2ForAHeldNameOrNoServer() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// With fixed randomness the first registration succeeds, and the stored name and password
		// have the shapes asserted below.
		registerWithTheSameName();
		await(() -> registerState() != 0, 10);
		assertEquals(1, registerState());
		String name = AndroidUtils.getGLLiveUser();
		assertTrue(name, name.matches("UC\\d{9}"));
		String password = AndroidUtils.getGLLivePass(); // the account's own, random
		assertTrue(password, password.matches("\\d{8}") && !password.equals("11111111"));

		// The same randomness produces the same name, so parameter b is equal in both requests.
		// The server already holds that name, so the state goes from 0 to 2.
		registerWithTheSameName();
		assertEquals(0, registerState());
		await(() -> registerState() != 0, 10);
		assertEquals(2, registerState());
		assertEquals(gllive().get(0).param("b"), gllive().get(1).param("b"));

		// With the server stopped the registration fails with 2, and the name stored earlier is
		// kept.
		server.stop();
		engine("RegisterGLLiveUser");
		await(() -> registerState() != 0, 10);
		assertEquals(2, registerState());
		assertEquals(name, AndroidUtils.getGLLiveUser());
	}

	static void tap(View v) {
		// A real touch, a down then an up at (1,1), for views that act on touch events rather than
		// on performClick.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	static int color(View v) {
		// The tabs are told apart only by the solid colour of their GradientDrawable backgrounds.
		return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
	}

	@Test
	public void gliveMainTabsLoadTheirPagesAndCloseEndsIt() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		String pkg = host.game.getPackageName();
		// Opened directly with extras instead of through the game. The first URL carries language,
		// gginame and goto_page in that order.
		Activity main = GameHost.open(new Intent().setClassName(pkg, pkg + ".GLiveMain")
				.putExtra("language", 1).putExtra("gginame", "ggi").putExtra("goto_page", "resetpassword")).get();
		ViewGroup screen = (ViewGroup) ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
		ViewGroup header = (ViewGroup) screen.getChildAt(0);
		ViewGroup tabs = (ViewGroup) screen.getChildAt(1);
		WebView web = (WebView) screen.getChildAt(2);
		assertEquals("http://webapp.example/glive/home?language=1&gginame=ggi&goto_page=resetpassword", lastUrl(web));

		int selected = color(tabs.getChildAt(0));
		tap(tabs.getChildAt(1));
		assertEquals("http://webapp.example/glive/friends", lastUrl(web));
		assertEquals(selected, color(tabs.getChildAt(1)));
		assertTrue(selected != color(tabs.getChildAt(0)));

		// a link in the page: Back and Reload join the tabs until Back returns to the tab's page
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://webapp.example/glive/friends/bob");
		// The link adds two controls, taking the count from 4 to 6. Clicking the fifth child, the
		// one the test treats as Back, brings the count back to 4.
		assertEquals(6, tabs.getChildCount());
		tabs.getChildAt(4).performClick();
		assertEquals(4, tabs.getChildCount());

		tap(tabs.getChildAt(0));
		// Returning to the home tab loads home with language and gginame only, since goto_page
		// belongs to the first load alone.
		assertEquals("http://webapp.example/glive/home?language=1&gginame=ggi", lastUrl(web));
		// The header's third child closes the screen.
		tap(header.getChildAt(2));
		assertTrue(main.isFinishing());
	}
}
