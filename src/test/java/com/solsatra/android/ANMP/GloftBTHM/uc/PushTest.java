/*
 * Drives the push-notification utilities statically imported from C2DMAndroidUtils against a
 * running GameServer and Robolectric's alarm, notification and telephony shadows. Each test calls
 * start or startRegistered first: the server comes up, the game launches, and the test polls until
 * GCM registration has produced an id. call waits on the engine's recorded callbacks, deliver
 * plays the GCM side by fetching queued messages from PushEndpoints and broadcasting them, and the
 * alarm and notification shadows show what was scheduled or posted. The server started here is
 * stopped after every test.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import static com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.C2DMAndroidUtils.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.Prefs;

import gameserver.GameServer;
import gameserver.PushEndpoints;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
	/**
	 * JUnit makes a new instance for each test, so these shadows are read fresh per test against
	 * the current Robolectric application.
	 */
	final Application app = RuntimeEnvironment.getApplication();
	final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
	GameServer server;
	GameHost host;

	@After
	public void stopServer() {
		server.stop();
	}

	/** The game started on a phone (with its IMEI) and registered with GCM by the installer. */
	void start() throws Exception {
		server = GameServer.start();
		// Set before GameHost.start so any read of the device id during launch already sees it.
		shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("358240051111110");
		host = GameHost.start();
		// Registration finishes asynchronously; this polls at most 300 times at 50 ms, about 15 s,
		// and does not fail on timeout, leaving the empty id for the test's own assertions to
		// catch.
		for (int i = 0; i < 300 && GetRegistrationID().isEmpty(); i++) {
			Thread.sleep(50);
		}
	}

	void startRegistered() throws Exception {
		start();
		// Registers the device credential, then blocks until the engine receives the callback with
		// arguments 0 0, so every test built on this starts with the endpoint registered.
		SetOfflineDeviceCredential();
		call("nativeCallBack 0 0 ");
	}

	/** Waits for the engine to be told a call starting with prefix. */
	String call(String prefix) throws InterruptedException {
		// Each pass rescans the whole call list, so a call made earlier in the test also matches;
		// prefixes must be specific enough to tell repeated callbacks apart. Gives up after about
		// 15 s with an AssertionError listing every call seen.
		for (int i = 0; i < 300; i++) {
			for (String c : host.engineCalls()) {
				if (c.startsWith(prefix)) {
					return c;
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError(prefix + " not in " + host.engineCalls());
	}

	static Bundle push(String to, String type, String title, String body) {
		Bundle data = new Bundle();
		// A null recipient leaves username out entirely, the shape used for pushes to this device;
		// the other three keys are always written, even when their value is null.
		if (to != null) {
			data.putString("username", to);
		}
		data.putString("type", type);
		data.putString("title", title);
		data.putString("body", body);
		return data;
	}

	/** The GCM host's part: hands each message due for this device to the app as GCM does. */
	void deliver() {
		// Each message queued for this registration id becomes a RECEIVE broadcast carrying the
		// app's package as category and every message field as a string extra.
		for (Map<String, String> message : PushEndpoints.current.deliver(GetRegistrationID())) {
			Intent gcm = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName());
			message.forEach(gcm::putExtra);
			app.sendBroadcast(gcm);
			// Idling the main looper runs the receiver, which starts the intent service; that
			// recorded start intent is then taken and handled synchronously, because Robolectric
			// does not run started services by itself.
			ShadowLooper.idleMainLooper();
			Robolectric.buildIntentService(GCMIntentService.class, shadowOf(app).getNextStartedService()).handleIntent();
		}
	}

	List<Notification> notifications() {
		return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
	}

	String me() {
		// The address pushes to this device use: the RandomUserID preference after anonymous:,
		// giving anonymous:null if the preference is absent.
		return "anonymous:" + Prefs.get(app).getString("RandomUserID", null);
	}

	@Test
	public void installerRegistersWithGcm() throws Exception {
		start();

		assertTrue(GetRegistrationID().startsWith("standin-"));
		assertEquals(2, GetStatus(false)); // device credential missing
		// a local push is still deleted
		assertEquals(1, DeletePush(SendPushToMyself(push(null, "launch", "A", "a"), "60", "", false), false));
		// Deleting the local push also cancels the alarm it had scheduled, so none remain.
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void deviceCredentialRegistersTheEndpoint() throws Exception {
		startRegistered();

		assertEquals(0, GetStatus(false));
		// The recorded server requests show the endpoint POST made under this device's
		// registration id.
		assertTrue(server.requests().toString().contains("POST eve.example/transports/gcm/endpoints/" + GetRegistrationID()));
	}

	@Test
	public void deviceCredentialWithoutServerGivesUp() throws Exception {
		start();
		// With the server down, the credential step cannot reach it and the engine is told -2;
		// stopServer still calls stop once more after the test.
		server.stop();

		SetOfflineDeviceCredential();

		call("nativeCallBack 0 -2 ");
		assertEquals(2, GetStatus(false)); // device credential missing
	}

	@Test
	public void userCredentialLinksTheAccountAndRetriesWhenTheHostIsUnknown() throws Exception {
		startRegistered();
		// An unknown host makes the account link fail with -1 and schedule a retry alarm;
		// restoring the host before firing that alarm lets the retry succeed with 0.
		PushEndpoints.current.pandora = "http://offline.example";

		SetUserCredential("bob", "secret");

		call("nativeCallBack 1 -1 ");
		assertEquals(4, GetStatus(true)); // user credential missing
		PushEndpoints.current.pandora = "http://eve.example";
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		call("nativeCallBack 1 0 ");
		assertEquals(0, GetStatus(true));
	}

	@Test
	public void credentialsReachTheServerWithTheirReservedCharacters() throws Exception {
		startRegistered();

		SetUserCredential("ann+1", "p&ss w%rd");

		call("nativeCallBack 1 0 ");
		String token = GetJanusToken("ann+1", "p&ss w%rd", "gllive");
		// The token must be 36 characters of lowercase hex digits and dashes, the shape of a UUID
		// string.
		assertTrue(token, token.matches("[0-9a-f-]{36}"));
		// the engine links one more name to the account itself
		assertEquals(0, LinkOnlineUserCredential("gllive:ann&co", "x+y z", token));
		assertFalse(GetJanusToken("ann&co", "x+y z", "gllive").isEmpty());
	}

	@Test
	public void pushToMyselfShowsALocalNotificationQuietInDontDisturbHours() throws Exception {
		startRegistered();
		long now = System.currentTimeMillis();

		String id = SendPushToMyself(push(null, "launch", "Energy", "Your energy is full"), "60", "", false);

		assertTrue(id, id.startsWith("PN_LID_"));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The delay is in seconds: "60" puts the trigger near now + 60000 ms, with 1000 ms allowed
		// for time spent inside the call.
		assertEquals(now + 60000, alarm.triggerAtTime, 1000);
		alarms.fireAlarm(alarm);
		ShadowLooper.idleMainLooper();
		Notification shown = notifications().get(0);
		assertEquals("Energy", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your energy is full", shown.extras.getString(Notification.EXTRA_TEXT));
		assertEquals(Notification.DEFAULT_ALL, shown.defaults);

		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		SetDontDisturbEnable(true);
		// The window runs from the current hour to the next, wrapping 23 to 0 through % 24, so a
		// push firing now lands inside it and is posted with defaults 0, meaning no sound,
		// vibration or lights.
		SetDontDisturbTime(hour, (hour + 1) % 24);
		SendPushToMyself(push(null, "launch", "Energy", "Full again"), "1", "", false);
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		ShadowLooper.idleMainLooper();
		assertEquals(0, notifications().get(1).defaults);

		// beyond a day: the message service keeps it
		assertEquals(RESULT_PENDING, SendPushToMyself(push(null, "launch", "Energy", "Come back"), "90000", "", true));
		// 90000 s is 25 hours, over a day, so the push goes to the server, the engine is told its
		// server id m1, and no alarm is left behind.
		String sent = call("nativeCallBack 2 0 ");
		assertTrue(sent, sent.contains("pn_push_id=m1"));
		assertTrue(server.requests().toString().contains("POST eve.example/messages/gcm/" + me()));
		assertEquals(null, alarms.peekNextScheduledAlarm());
	}

	@Test
	public void receivedPushShowsANotificationWhoseTapOpensTheGameWithItsData() throws Exception {
		startRegistered();
		SetUserCredential("bob", "secret");
		call("nativeCallBack 1 0 ");

		// Addressed to the account linked above with no delay; as the first message the server
		// stores, it gets id m1.
		String id = SendPush(push("gllive:bob", "play", "Match", "Your turn"), "0", "", false);
		deliver();

		assertEquals("m1", id);
		Notification shown = notifications().get(0);
		assertEquals("Match", shown.extras.getString(Notification.EXTRA_TITLE));
		assertEquals("Your turn", shown.extras.getString(Notification.EXTRA_TEXT));
		// Handing the notification's content intent to the running activity as a new intent stands
		// for the user tapping it.
		host.controller.newIntent(shadowOf(shown.contentIntent).getSavedIntent());
		assertEquals(1, HasPushNotification());
		assertEquals("gllive:bob", GetBundleData().getString("friend_id"));
		assertEquals("gllive:bob", GetUserID());
		assertTrue(isAutostart());
	}

	@Test
	public void deleteAndCancelAllRemoveLocalAndServerPushes() throws Exception {
		startRegistered();
		String local = SendPushToMyself(push(null, "launch", "A", "a"), "60", "", false);
		String remote = SendPush(push(me(), "launch", "B", "b"), "0", "", false);

		assertEquals(1, DeletePush(local, false));
		// Both kinds return 1; the server-side delete is confirmed by deliver afterwards finding
		// nothing to show.
		assertEquals(1, DeletePush(remote, false));
		deliver();
		assertEquals(0, notifications().size());
		assertEquals(0, alarms.getScheduledAlarms().size());

		SendPushToMyself(push(null, "launch", "A", "a"), "60", "", false);
		SendPush(push(me(), "launch", "B", "b"), "0", "", false);
		// Passing true clears the server's pushes too; waiting for callback 3 with result 0 makes
		// sure that finished before delivering.
		CancelAll(true);
		call("nativeCallBack 3 0 ");
		deliver();
		assertEquals(0, notifications().size());
		assertEquals(0, alarms.getScheduledAlarms().size());
	}

	@Test
	public void disabledPushesAreNotShown() throws Exception {
		startRegistered();
		SetEnable(false);
		// Only the callback kind is matched, so any result for the enable change ends the wait.
		call("nativeCallBack 3 ");

		SendPush(push(me(), "launch", "B", "b"), "0", "", false);
		deliver();

		assertEquals(0, notifications().size());
	}
}
