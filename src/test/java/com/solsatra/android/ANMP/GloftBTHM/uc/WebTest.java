/*
 * Exercises the IGP web screen, the in-game browser and the version check from a running game,
 * each backed by the local game server. openIgp launches the IGP screen the way the game asks for
 * it, driving the activity through creation, start and resume. closed() then hands the screen's
 * result back to the game and expects exactly one more OnIGPClosed engine call. url() reads the
 * last URL or javascript: call loaded in a web view. waitFor polls while idling the main looper,
 * so work posted from other threads can land.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebViewClient;

import com.solsatra.gl2jni.GL2JNIActivity;

import gameserver.GameServer;
import gameserver.WebEndpoints;

import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The IGP screen, the in-game browser and the version check, from the running game. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
	GameServer server;
	GameHost host;
	/**
	 * The IGP launch's intent and request code, kept so closed() can return the result to the game
	 * under the same intent.
	 */
	ShadowActivity.IntentForResult started;

	@Before
	public void startGame() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	// the engine asks for the IGP screen; Android creates it, then starts and resumes it, and the
	// page resumes once the device is unlocked (KeyguardWaitThread)
	IGPFreemiumActivity openIgp() throws Exception {
		GL2JNIActivity.sIGPLaunch(1, "BTHM");
		started = shadowOf(host.game).getNextStartedActivityForResult();
		// The game starts the IGP screen for a result with request code 400.
		assertEquals(400, started.requestCode);
		// Only created at first, so the URL loaded at creation can be checked before start and
		// resume load other script.
		ActivityController<IGPFreemiumActivity> android = Robolectric.buildActivity(IGPFreemiumActivity.class, started.intent).create();
		IGPFreemiumActivity igp = android.get();
		assertEquals("http://ads.example/igp/freemium.php?game_code=BTHM&lang=fr", url(igp));
		android.start().resume().visible();
		// The onResume call comes from another thread, so this polls until the web view's last
		// load is that script.
		waitFor(() -> "javascript:onResume()".equals(url(igp)));
		return igp;
	}

	// the IGP screen has finished: the game gets its result
	void closed(IGPFreemiumActivity igp) {
		assertTrue(igp.isFinishing());
		assertNull(igp.webView);
		// Counts the calls instead of checking for one, because a test may open several IGP
		// screens (the load-error test opens two) and each one adds an OnIGPClosed.
		int told = Collections.frequency(host.engineCalls(), "OnIGPClosed");
		shadowOf(host.game).receiveResult(started.intent, shadowOf(igp).getResultCode(), null);
		assertEquals(told + 1, Collections.frequency(host.engineCalls(), "OnIGPClosed"));
	}

	static String url(IGPFreemiumActivity igp) {
		// The last loaded URL includes javascript: URLs, so this also reports the last script the
		// activity ran in the page.
		return shadowOf(igp.webView).getLastLoadedUrl();
	}

	static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 200 rounds of 50 ms, about 10 s, idling the main looper each round; the final
		// assert fails if the condition never held.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void igpScreenOpensWithItsBridgeAndBackFollowsThePage() throws Exception {
		IGPFreemiumActivity igp = openIgp();
		// The bridge is registered under "Android", the name the page reaches as window.Android.
		JsInterface bridge = (JsInterface) shadowOf(igp.webView).getJavascriptInterface("Android");
		// A finished page makes the activity ask the page for isBackPressed through the bridge.
		shadowOf(igp.webView).getWebViewClient().onPageFinished(igp.webView, "http://ads.example/igp/");
		assertEquals("javascript:window.Android.checkBackPressed(isBackPressed)", url(igp));

		// With "true" back is handed to the page as onBackPressed() and the screen stays open;
		// with "false" the next back closes it.
		bridge.checkBackPressed("true");
		assertTrue(igp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("javascript:onBackPressed()", url(igp));
		assertFalse(igp.isFinishing());

		bridge.checkBackPressed("false");
		igp.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		closed(igp);
	}

	@Test
	public void igpLinksOpenWhatTheyName() throws Exception {
		// Registers another package with a launcher activity so a play: link can start it;
		// com.missing.game gets none.
		ComponentName other = new ComponentName("com.other.game", "com.other.game.Main");
		shadowOf(host.game.getPackageManager()).addActivityIfNotPresent(other);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.game.getPackageManager()).addIntentFilterForActivity(other, launcher);
		IGPFreemiumActivity igp = openIgp();
		WebViewClient client = shadowOf(igp.webView).getWebViewClient();

		// A PLAY redirect is left to the web view to load.
		assertFalse(client.shouldOverrideUrlLoading(igp.webView, "http://ads.example/redir/?ctg=PLAY&t=bundle&to=OTHR"));
		// For a package that isn't installed, the play: link turns into a FRINSTALL redirect that
		// keeps old_ctg=PLAY. It also carries to=OTHR, which appeared only in the redirect loaded
		// before it.
		assertTrue(client.shouldOverrideUrlLoading(igp.webView, "play:com.missing.game?from=BTHM"));
		assertEquals("http://ads.example/redir/?ctg=FRINSTALL&old_ctg=PLAY&t=game&to=OTHR", url(igp));
		assertTrue(client.shouldOverrideUrlLoading(igp.webView, "play:com.other.game?from=BTHM"));
		assertEquals("com.other.game", shadowOf(igp).getNextStartedActivity().getComponent().getPackageName());

		// Each pair is the link as given and the data expected in the ACTION_VIEW intent. Amazon
		// links switch to the amzn scheme, the link: prefix is dropped, and market and other http
		// links pass unchanged.
		String[][] views = {{"market://details?id=com.other.game", "market://details?id=com.other.game"},
				{"https://www.amazon.com/dp/OTHR", "amzn://www.amazon.com/dp/OTHR"},
				{"link:http://news.example/a", "http://news.example/a"},
				{"link:http://www.amazon.com/dp/OTHR", "amzn://www.amazon.com/dp/OTHR"},
				{"http://forum.example/", "http://forum.example/"}};
		for (String[] link : views) {
			assertTrue(client.shouldOverrideUrlLoading(igp.webView, link[0]));
			Intent view = shadowOf(igp).getNextStartedActivity();
			assertEquals(link[0], Intent.ACTION_VIEW, view.getAction());
			assertEquals(link[1], view.getDataString());
		}
		assertTrue(client.shouldOverrideUrlLoading(igp.webView, "skt:0000123"));
		Intent store = shadowOf(igp).getNextStartedActivity();
		// An skt: link starts an intent whose byte-array extra holds PRODUCT_VIEW, the id and 0.
		assertEquals("PRODUCT_VIEW/0000123/0", new String(store.getByteArrayExtra("com.skt.skaf.COL.URI")));
		// An SKTMARKET redirect is reloaded without its pp=1 parameter, and the override still
		// returns true.
		assertTrue(client.shouldOverrideUrlLoading(igp.webView, "http://ads.example/redir/?type=SKTMARKET&pp=1&id=7"));
		assertEquals("http://ads.example/redir/?type=SKTMARKET&id=7", url(igp));
		assertFalse(client.shouldOverrideUrlLoading(igp.webView, "http://ads.example/redir/?ctg=NEWS"));

		// "unavailable:" is taken by the activity and closes the screen.
		assertTrue(client.shouldOverrideUrlLoading(igp.webView, "unavailable:"));
		closed(igp);
	}

	@Test
	public void playVideoReturnsToThePageWithTheRightCallback() throws Exception {
		IGPFreemiumActivity igp = openIgp();
		JsInterface bridge = (JsInterface) shadowOf(igp.webView).getJavascriptInterface("Android");
		ViewGroup content = igp.findViewById(android.R.id.content);

		// Arguments are the video URL, the script to run on completion, the one to run when it is
		// skipped, and an empty fourth.
		bridge.playVideo("http://ads.example/trailer.mp4", "watched", "skipped", "");
		// While playing, the video layout replaces the main layout as the content's first child.
		assertSame(igp.videoLayout, content.getChildAt(0));
		assertEquals("http://ads.example/trailer.mp4", shadowOf(igp.videoView).getVideoURIString());
		shadowOf(igp.videoView).getOnPreparedListener().onPrepared(null);
		shadowOf(igp.videoView).getOnCompletionListener().onCompletion(null);
		assertEquals("javascript:watched()", url(igp));
		assertSame(igp.mainLayout, content.getChildAt(0));
		assertFalse(igp.isPlayingVideo);

		bridge.playVideo("http://ads.example/trailer.mp4", "watched", "skipped", "");
		// A playback error runs the skip callback, the same as back does below.
		shadowOf(igp.videoView).getOnErrorListener().onError(null, 1, 0);
		assertEquals("javascript:skipped()", url(igp));

		bridge.playVideo("http://ads.example/trailer.mp4", "watched", "skipped", "");
		// Back during playback also runs the skip callback and puts the main layout back.
		igp.videoView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("javascript:skipped()", url(igp));
		assertSame(igp.mainLayout, content.getChildAt(0));
		assertFalse(igp.isPlayingVideo);
	}

	@Test
	public void aLoadErrorShowsTheDialogWhoseOkOrCancelClosesTheScreen() throws Exception {
		// Button 0 stands for cancelling the dialog; each round opens a fresh IGP screen.
		for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, 0}) {
			IGPFreemiumActivity igp = openIgp();
			// -2 is WebViewClient's host-lookup error code.
			shadowOf(igp.webView).getWebViewClient().onReceivedError(igp.webView, -2, "host lookup", "http://ads.example/igp/");
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(igp.getString(R.string.web_connection_error), shadowOf(dialog).getMessage());
			if (button == 0) {
				dialog.cancel();
			} else {
				dialog.getButton(button).performClick();
			}
			// Lets the dialog's posted handlers run before the screen is checked as finished.
			ShadowLooper.idleMainLooper();
			closed(igp);
		}
	}

	@Test
	public void rewardsFetchReportsTheServersItemsOrItsError() throws Exception {
		// The server is primed with one reward for BTHM: type coins, amount 500, destination OTHR.
		WebEndpoints.reward("BTHM", "coins", 500, "OTHR");
		// A blocking queue lets the test wait up to 10 s for each answer, whatever thread the
		// callback is called on.
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		RewardsCallback callback = new RewardsCallback() {
			public void onItemRetrieved(int id, String type, int amount, int isInstall, String dest, String creation) {
				got.add(type + " " + amount + " " + isInstall + " " + dest);
			}

			public void onError(int status, String message) {
				got.add(status + " " + message);
			}

			public void onMessage(String title, String content) {
				got.add(title + ": " + content);
			}
		};

		IGPFreemiumActivity.getRewards("BTHM", 1, callback);
		// One item is reported with isInstall 1, followed by a message titled Rewards.
		assertEquals("coins 500 1 OTHR", got.poll(10, TimeUnit.SECONDS));
		assertTrue(got.poll(10, TimeUnit.SECONDS).startsWith("Rewards: 1 rewards for "));
		// The newest request the server saw must be the rewards page on the ads host, asked in
		// French.
		GameServer.Request request = server.requests().get(server.requests().size() - 1);
		assertEquals("ads.example/redir/rewards.php fr", request.host + request.path + " " + request.param("lang"));

		IGPFreemiumActivity.getRewards("BTHM", 1, callback);
		// A second fetch reports error 0, "No items retrieved."
		assertEquals("0 No items retrieved.", got.poll(10, TimeUnit.SECONDS));
		IGPFreemiumActivity.getRewards("NOPE", 0, callback);
		// An unknown game code gives error 3 naming the code.
		assertEquals("3 Unknown game code NOPE", got.poll(10, TimeUnit.SECONDS));
		server.stop();
		IGPFreemiumActivity.getRewards("BTHM", 0, callback);
		// With the server stopped, the answer is error -1 about the null response.
		assertEquals("-1 Response is null. Check your network connection.", got.poll(10, TimeUnit.SECONDS));
	}

	@Test
	public void inGameBrowserRoutesGotoToTheEngineAndExitOrAnErrorClosesIt() throws Exception {
		Intent intent = new Intent(host.game, InGameBrowser.class).setData(Uri.parse("http://ads.example/news/"));
		InGameBrowser browser = (InGameBrowser) GameHost.open(intent).get();
		assertEquals("http://ads.example/news/", shadowOf(browser.webView).getLastLoadedUrl());
		WebViewClient client = shadowOf(browser.webView).getWebViewClient();

		// A goto: link goes to the engine as SplashScreenFunc with the target, and the web view
		// doesn't load it.
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "goto:SHOP"));
		assertTrue(host.engineCalls().contains("SplashScreenFunc SHOP"));
		assertFalse(client.shouldOverrideUrlLoading(browser.webView, "http://ads.example/news/2"));
		assertTrue(client.shouldOverrideUrlLoading(browser.webView, "skt:0000123"));
		// Here an skt: link starts a COLLAB_ACTION intent rather than a view.
		assertEquals("COLLAB_ACTION", shadowOf(browser).getNextStartedActivity().getAction());
		assertFalse(browser.isFinishing());
		// exit: finishes the browser.
		client.shouldOverrideUrlLoading(browser.webView, "exit:");
		assertTrue(browser.isFinishing());

		browser = (InGameBrowser) GameHost.open(intent).get();
		shadowOf(browser.webView).getWebViewClient().onReceivedError(browser.webView, -2, "host lookup", "http://ads.example/news/");
		// Confirming the load-error alert closes the browser once the main looper has run.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(browser.isFinishing());
	}

	@Test
	public void versionCheckOpensTheOfferedUpdate() throws Exception {
		// The server offers 1.6.0 on the uc channel with a download URL.
		WebEndpoints.release("1.6.0", "uc", "http://download.example/game-1.6.0.apk");

		VersionCheck.check(host.game);
		Dialog progress = ShadowDialog.getLatestDialog();
		// A progress dialog shows while the check runs.
		assertTrue(progress instanceof ProgressDialog && progress.isShowing());
		// On an offered update the game opens the download URL with ACTION_VIEW and finishes
		// itself.
		waitFor(() -> host.game.isFinishing());
		Intent update = shadowOf(host.game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " http://download.example/game-1.6.0.apk", update.getAction() + " " + update.getDataString());
		waitFor(() -> !progress.isShowing());
	}

	@Test
	public void versionCheckShowsDialog1WithoutAnUpdateUrlAndNothingWhenCurrent() throws Exception {
		// A newer release without a URL leads to the version_no_update_url alert instead.
		WebEndpoints.release("1.6.0", null, null);
		VersionCheck.check(host.game);
		waitFor(() -> !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(host.game.getString(R.string.version_no_update_url), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertFalse(dialog.isShowing());

		// 1.5.0 counts as current here: the progress dialog goes away, no other dialog follows,
		// and the game keeps running.
		WebEndpoints.release("1.5.0", "uc", "http://download.example/game-1.5.0.apk");
		VersionCheck.check(host.game);
		Dialog progress = ShadowDialog.getLatestDialog();
		waitFor(() -> !progress.isShowing());
		assertSame(progress, ShadowDialog.getLatestDialog());
		assertFalse(host.game.isFinishing());

		// With the server down, the failure is a toast, and the game keeps running.
		server.stop();
		VersionCheck.check(host.game);
		waitFor(() -> host.game.getString(R.string.version_check_failed).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(host.game.isFinishing());
	}
}
