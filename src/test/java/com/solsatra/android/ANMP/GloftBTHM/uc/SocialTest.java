/*
 * Exercises the Google Play games / Google+ and Renren social libraries the way the engine calls
 * them, against a running GameServer. Requests go through the libraries' static methods, and
 * answers come back asynchronously as engine calls, which answer reads in order with the field
 * seen as its cursor while idling the main looper so posted callbacks run. Dialog-style requests
 * start activities for a result: started waits for one, host.runStartedActivities plays them
 * through, and cancel answers one with RESULT_CANCELED. startGameAPI and startRenren bring each
 * library to a logged-in state before a test begins.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.google.android.gms.games.GamesClient;
import com.google.android.gms.plus.PlusShare;
import com.renren.mobile.rmsdk.core.StandInUsers;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;

import gameserver.GameServer;

import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

/** The social libraries (Google Play games / Google+, Renren) as the engine drives them. */
@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	GameServer server;
	GameHost host;
	/**
	 * Index of the next engine call answer has not yet examined; it starts at 0 for each test
	 * because JUnit makes a new instance per test.
	 */
	int seen;

	/**
	 * Guarded because aDeepLinkOpensTheGameWithItsId never starts a server.
	 */
	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	/** The next answer the social libs gave the engine, waited for while the main looper runs. */
	String answer() throws InterruptedException {
		// Calls from other sources are skipped but still consumed, so each answer is read once and
		// in order; polls up to 500 times at 20 ms, about 10 s.
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			List<String> calls = host.engineCalls();
			while (seen < calls.size()) {
				String call = calls.get(seen++);
				if (call.startsWith("nativeGameAPI") || call.startsWith("nativeOnRR")) {
					return call;
				}
			}
			Thread.sleep(20);
		}
		throw new AssertionError("no answer after " + host.engineCalls());
	}

	/** The data of a nativeGameAPICompleteWithData answer. */
	String data() throws InterruptedException {
		String a = answer();
		assertTrue(a, a.startsWith("nativeGameAPICompleteWithData ") && a.endsWith(" false null"));
		// The prefix nativeGameAPICompleteWithData plus its space is 30 characters and the suffix
		// " false null" is 11, so only the data between them is returned.
		return a.substring(30, a.length() - 11);
	}

	/** The activity the game started for a result, waited for. */
	ShadowActivity.IntentForResult started() throws InterruptedException {
		for (int i = 0; i < 500; i++) {
			ShadowLooper.idleMainLooper();
			// peek leaves the recorded start in place, so a later runStartedActivities or cancel
			// still finds it.
			ShadowActivity.IntentForResult r = shadowOf(host.game).peekNextStartedActivityForResult();
			if (r != null) {
				return r;
			}
			Thread.sleep(20);
		}
		throw new AssertionError("nothing started");
	}

	void cancel() throws InterruptedException {
		ShadowActivity.IntentForResult r = started();
		// Takes the start off the recorded list before answering it, so the next started call does
		// not see this one again.
		shadowOf(host.game).getNextStartedActivityForResult();
		shadowOf(host.game).receiveResult(r.intent, Activity.RESULT_CANCELED, null);
	}

	void startGameAPI() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		assertTrue(host.engineCalls().contains("GameAPIAndroidGLSocialLib.nativeInit"));
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		// Both clients are requested before InitGameAPI, which then signs in and answers with a
		// plain completion.
		GameAPIAndroidGLSocialLib.SetRequestedClients(GameAPIAndroidGLSocialLib.CLIENT_GAMES | GameAPIAndroidGLSocialLib.CLIENT_PLUS);
		GameAPIAndroidGLSocialLib.InitGameAPI(false);
		assertEquals("nativeGameAPIComplete", answer());
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void gameApiSignsInAndTellsThePlayer() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.GetPlayerID();
		String playerId = data();
		assertTrue(playerId, playerId.matches("\\d{18}"));
		GameAPIAndroidGLSocialLib.GetPlayerName();
		// The id has 18 digits, so substring(14) is its last four, e.g. an id ending 4821 gives
		// the name Player 4821.
		assertEquals("Player " + playerId.substring(14), data());
		// both clients: the avatar is the Google+ person's, not a lookup of the games id
		GameAPIAndroidGLSocialLib.GetPlayerAvatar();
		assertTrue(data().matches("https://plus\\.example/photos/\\d{18}\\.jpg"));
		// The access token arrives after login on its own; this waits up to about 2 s for it.
		for (int i = 0; i < 100 && GameAPIAndroidGLSocialLib.GetAccessToken() == null; i++) {
			Thread.sleep(20);
		}
		assertTrue(GameAPIAndroidGLSocialLib.GetAccessToken().matches("ya29\\.standin\\.[0-9a-f]{32}"));
	}

	@Test
	public void gameApiLogoutLeavesTheEngineNotLoggedInUntilLogin() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.DisconnectFromService();
		assertEquals("nativeGameAPIComplete", answer());
		assertFalse(GameAPIAndroidGLSocialLib.IsLoggedIn());
		GameAPIAndroidGLSocialLib.GetPlayerID();
		assertEquals("nativeGameAPIDidNotComplete Not logged in!", answer());
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		assertTrue(answer().startsWith("nativeGameAPIDidNotComplete Not logged in! Exception: java.lang.IllegalStateException"));

		GameAPIAndroidGLSocialLib.ConnectToService();
		assertEquals("nativeGameAPIComplete", answer());
		assertTrue(GameAPIAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void achievementsAndLeaderboardsAreKeptShownAndReset() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.UnlockAchievement("first_win");
		assertEquals("nativeGameAPIComplete", answer());
		GameAPIAndroidGLSocialLib.IncrementAchievement("ten_wins", 3);
		assertEquals("nativeGameAPIComplete", answer());
		GameAPIAndroidGLSocialLib.SubmitScore("best_time", 120);
		assertEquals("nativeGameAPIComplete", answer());

		GameAPIAndroidGLSocialLib.ShowAchievements();
		// The achievements screen lists the increment as 3 steps alongside the unlock.
		assertEquals(Arrays.asList("first_win: unlocked", "ten_wins: 3 steps"), started().intent.getStringArrayListExtra(GamesClient.EXTRA_ENTRIES));
		host.runStartedActivities();
		assertEquals("nativeGameAPIComplete", answer());
		GameAPIAndroidGLSocialLib.ShowLeadearboardWithId("best_time");
		assertEquals(Arrays.asList("best_time: 120"), started().intent.getStringArrayListExtra(GamesClient.EXTRA_ENTRIES));
		host.runStartedActivities();
		assertEquals("nativeGameAPIComplete", answer());

		for (int i = 0; i < 100 && GameAPIAndroidGLSocialLib.GetAccessToken() == null; i++) {
			Thread.sleep(20);
		}
		// The reset call needs the access token waited for above; afterwards the server shows the
		// reset POST and the achievements list comes up empty.
		GameAPIAndroidGLSocialLib.ResetAchievements();
		assertEquals("nativeGameAPIComplete", answer());
		assertTrue(server.requests().toString().contains("POST games.example/games/v1management/achievements/reset"));
		GameAPIAndroidGLSocialLib.ShowAchievements();
		assertTrue(started().intent.getStringArrayListExtra(GamesClient.EXTRA_ENTRIES).isEmpty());
	}

	@Test
	public void postsAndFriendRequestsAnswerByTheirShareResult() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.PostToWall("I won", "https://game.example/play", "Play", "level7");
		assertEquals("level7", started().intent.getStringExtra(PlusShare.EXTRA_CONTENT_DEEP_LINK_ID));
		host.runStartedActivities();
		assertEquals("nativeGameAPIComplete", answer());

		GameAPIAndroidGLSocialLib.sendGameRequestToFriends("101,102", "Join me", "Ann,Bob");
		// The recipient names arrive as one comma-separated string and must reach the share intent
		// as a list.
		assertEquals(Arrays.asList("Ann", "Bob"), started().intent.getStringArrayListExtra(PlusShare.EXTRA_RECIPIENT_DISPLAY_NAMES));
		cancel();
		assertEquals("nativeGameAPIDidNotComplete User Canceled!", answer());
	}

	@Test
	public void plusOneButtonShowsGivesAPlusOneAndHides() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.ShowPlusOneButton("https://game.example/play");
		View button = GameAPIAndroidGLSocialLib.s_instance.getPlusOneButton();
		// Showing the button attaches it to the game's root layout; hiding it detaches it, which
		// the null parent below checks.
		assertSame(GameActivity.rootLayout, button.getParent());
		button.performClick();
		assertEquals(GameAPIAndroidGLSocialLib.PLUS_ONE_REQUEST_CODE, started().requestCode);
		host.runStartedActivities();
		assertEquals("nativeGameAPIDidPlusOneButton", answer());
		GameAPIAndroidGLSocialLib.HidePlusOneButton();
		assertNull(button.getParent());
	}

	@Test
	public void gameApiFriendsAndUserDataComeAsJson() throws Exception {
		startGameAPI();
		GameAPIAndroidGLSocialLib.GetFriends();
		JSONArray friends = new JSONArray(data());
		assertEquals(4, friends.length());
		// Index 2 of the four friends is taken as a known id to look up.
		String id = friends.getJSONObject(2).getString("id");
		GameAPIAndroidGLSocialLib.GetUserData(id);
		JSONObject user = new JSONArray(data()).getJSONObject(0);
		assertEquals(id, user.getString("id"));
		assertEquals("Player " + id.substring(14), user.getString("name"));
		assertTrue(user.has("gender") && user.getString("picture").endsWith(id + ".jpg"));

		GameAPIAndroidGLSocialLib.GetUserData("42");
		// An id matching no person makes the lookup fail instead of returning an empty list.
		assertEquals("nativeGameAPIDidNotComplete person is null!", answer());
	}

	@Test
	public void aLoginAfterAResumeWithOnlyGooglePlusAnswersTheEngine() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		GameAPIAndroidGLSocialLib.InitGameAPI(true); // Google+ only (the default), logged in again at each resume
		assertEquals("nativeGameAPIComplete", answer());
		// Pausing and resuming logs the Google+ client in again, and a ConnectToService after that
		// must still produce its own completion answer.
		host.controller.pause().resume();
		ShadowLooper.idleMainLooper();

		GameAPIAndroidGLSocialLib.ConnectToService();
		assertEquals("nativeGameAPIComplete", answer());
	}

	void startRenren() throws Exception {
		server = GameServer.start();
		host = GameHost.start();
		// The Renren keys and app id are set before Init, and Login's dialog is played through so
		// each Renren test starts logged in.
		assertTrue(host.engineCalls().contains("RenrenAndroidGLSocialLib.nativeInit"));
		RenrenAndroidGLSocialLib.SetApiKey("key");
		RenrenAndroidGLSocialLib.SetAppId("100");
		RenrenAndroidGLSocialLib.SetAppSecret("secret");
		RenrenAndroidGLSocialLib.Init();
		RenrenAndroidGLSocialLib.Login();
		assertEquals(RenrenAndroidGLSocialLib.LOGIN_REQUEST_CODE, started().requestCode);
		host.runStartedActivities();
		assertEquals("nativeOnRRDialogDidComplete", answer());
		assertTrue(RenrenAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void renrenLogsInTellsTheUserAndLogsOut() throws Exception {
		startRenren();
		RenrenAndroidGLSocialLib.GetUserId();
		// nativeOnRRDataLoad plus its space is 19 characters, so substring(19) keeps only the
		// payload, here a 9-digit user id.
		String uid = answer().substring(19);
		assertTrue(uid, uid.matches("\\d{9}"));
		RenrenAndroidGLSocialLib.GetMyName();
		assertEquals("nativeOnRRDataLoad Renren user " + uid, answer());
		RenrenAndroidGLSocialLib.GetPicture();
		assertEquals("nativeOnRRDataLoad http://head.renren.example/" + uid + "/head.jpg", answer());
		assertTrue(RenrenAndroidGLSocialLib.getAccessToken().matches("[0-9a-f]{32}"));

		RenrenAndroidGLSocialLib.Logout();
		assertFalse(RenrenAndroidGLSocialLib.IsLoggedIn());
		assertNull(RenrenAndroidGLSocialLib.getAccessToken());
		RenrenAndroidGLSocialLib.GetUserId();
		assertEquals("nativeOnRRFailWithError Renren error: user id is null", answer());
		RenrenAndroidGLSocialLib.GetFriends();
		assertEquals("nativeOnRRFailWithError Renren error: not logged in", answer());
		RenrenAndroidGLSocialLib.Login();
		cancel();
		assertEquals("nativeOnRRDialogDidNotComplete", answer());
		assertFalse(RenrenAndroidGLSocialLib.IsLoggedIn());
	}

	@Test
	public void renrenUserDataAndFriendsComeAsJson() throws Exception {
		startRenren();
		RenrenAndroidGLSocialLib.GetFriends();
		JSONArray users = new JSONObject(answer().substring(19)).getJSONArray("users");
		assertEquals(5, users.length());
		// Index 4 is the fifth and last of the five friends.
		String friend = users.getJSONObject(4).getString("idstr");
		RenrenAndroidGLSocialLib.GetUserData(friend);
		JSONObject user = new JSONArray(answer().substring(19)).getJSONObject(0);
		assertEquals("Renren user " + friend, user.getString("name"));
		assertTrue(user.has("gender") && user.has("profile_image_url"));

		// The arguments act as page number and page size: (2, 3) covers friends four to six, so
		// its second entry is the fifth friend picked above.
		RenrenAndroidGLSocialLib.GetFriendsData(2, 3);
		users = new JSONObject(answer().substring(19)).getJSONArray("users");
		assertEquals(friend, users.getJSONObject(1).getString("idstr"));
		assertEquals("Renren user " + friend, users.getJSONObject(1).getString("name"));
		// the page past the last friend
		RenrenAndroidGLSocialLib.GetFriendsData(3, 3);
		assertEquals("nativeOnRRDataLoad {\"users\":[]}", answer());
		RenrenAndroidGLSocialLib.GetFriendsInAppRequest(false);
		users = new JSONObject(answer().substring(19)).getJSONArray("users");
		assertEquals(5, users.length());
		// The in-app request list uses the small profile image.
		assertTrue(users.getJSONObject(0).getString("profile_image_url").endsWith("/tiny.jpg"));

		RenrenAndroidGLSocialLib.GetUserData("1");
		assertEquals("nativeOnRRFailWithError Renren error: user 1 not found", answer());
	}

	@Test
	public void renrenNamesOfAnyTextOrNoneComeAsJson() throws Exception {
		startRenren();
		RenrenAndroidGLSocialLib.GetUserId();
		long uid = Long.parseLong(answer().substring(19));
		// The first two friends get a name with quotes and no name at all, to check quoting in the
		// JSON and that a missing name leaves the key out.
		StandInUsers.rename(uid + 1, "Ann \"Ace\"");
		StandInUsers.rename(uid + 2, null);

		RenrenAndroidGLSocialLib.GetFriendsData(1, 2);
		JSONArray users = new JSONObject(answer().substring(19)).getJSONArray("users");
		assertEquals("Ann \"Ace\"", users.getJSONObject(0).getString("name"));
		assertFalse(users.getJSONObject(1).has("name"));
		RenrenAndroidGLSocialLib.GetFriendsInAppRequest(false);
		users = new JSONObject(answer().substring(19)).getJSONArray("users");
		assertEquals("Ann \"Ace\"", users.getJSONObject(0).getString("name"));
		assertFalse(users.getJSONObject(1).has("name"));
		RenrenAndroidGLSocialLib.GetUserData(String.valueOf(uid + 2));
		JSONObject user = new JSONArray(answer().substring(19)).getJSONObject(0);
		assertEquals(String.valueOf(uid + 2), user.getString("idstr"));
		assertFalse(user.has("name"));
	}

	@Test
	public void renrenSharesWithAndWithoutTheDialog() throws Exception {
		startRenren();
		// Sharing without a dialog answers through a data load with result 1, while the dialog
		// version answers through its started activity.
		RenrenAndroidGLSocialLib.shareLinkWithoutDialog("I won", "https://game.example/play", "Game", null, "a game");
		assertEquals("nativeOnRRDataLoad {\"result\":1}", answer());
		RenrenAndroidGLSocialLib.shareLink("I won", "https://game.example/play", "Game", null, "a game");
		host.runStartedActivities();
		assertEquals("nativeOnRRDialogDidComplete", answer());

		// a login after a share is a login again
		RenrenAndroidGLSocialLib.Logout();
		RenrenAndroidGLSocialLib.Login();
		started();
		host.runStartedActivities();
		assertEquals("nativeOnRRDialogDidComplete", answer());
		assertTrue(RenrenAndroidGLSocialLib.IsLoggedIn());

		RenrenAndroidGLSocialLib.shareLink("I won", "https://game.example/play", "Game", null, "a game");
		cancel();
		assertEquals("nativeOnRRDialogDidNotComplete", answer());
	}

	@Test
	public void aDeepLinkOpensTheGameWithItsId() {
		// The deep link is opened in a fresh process, where DeepLinkActivity only forwards the
		// link's id to GameActivity and finishes itself.
		GameHost.freshProcess();
		Intent link = new Intent("com.google.android.apps.plus.VIEW_DEEP_LINK", Uri.parse("vnd.google.deeplink://link/?deep_link_id=level7"))
				.setClass(org.robolectric.RuntimeEnvironment.getApplication(), DeepLinkActivity.class);
		Activity activity = GameHost.open(link).get();
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(GameActivity.class.getName(), game.getComponent().getClassName());
		assertEquals("level7", game.getStringExtra(PlusShare.PARAM_DEEP_LINK_ID));
		assertTrue(activity.isFinishing());
	}
}
