/*
 * Robolectric tests that launch the game through GameHost and check what the Java host passes to
 * the native engine and how it answers the engine's requests, both seen as a log of engine call
 * strings. Tests read only the calls since their last look: start() sets a mark, calls() returns
 * the tail and moves the mark, and glCalls() first waits for work queued on the GL thread. Helpers
 * build multi-pointer touches, fake sensors, key presses and other games' key-value stores, so the
 * host's input, device, UI, sharing and exit paths run without a device. A GameServer is started
 * before and stopped after every test.
 */
package com.solsatra.gl2jni;

import static android.view.KeyEvent.*;
import static com.solsatra.gl2jni.GL2JNIActivity.*;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Process;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.webkit.WebView;

import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftBTHM.uc.AndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.BulletinDialog;
import com.solsatra.android.ANMP.GloftBTHM.uc.DataSharing;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.GameHost;
import com.solsatra.android.ANMP.GloftBTHM.uc.KeyProvider;
import com.solsatra.android.ANMP.GloftBTHM.uc.ObfuscatedDoubleStore;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.TamperedValueException;

import gameserver.GameServer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

/** What the engine asks of its Java host and what the host forwards to it. */
@RunWith(RobolectricTestRunner.class)
public class HostServicesTest {
	/**
	 * Started fresh for each test by startServer and stopped by stopServer.
	 */
	GameServer server;
	/**
	 * Set by start(); tests that read host must call start() first.
	 */
	GameHost host;
	/**
	 * Index into host.engineCalls() up to which calls have been looked at; calls() and glCalls()
	 * return only what lies past it.
	 */
	int mark;

	@Before
	public void startServer() throws Exception {
		server = GameServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private void start() {
		host = GameHost.start();
		// Marking here leaves out the calls made while the game launched, so a test's first
		// calls() holds only what its own actions caused.
		mark = host.engineCalls().size();
	}

	/** The engine's calls since the last look */
	private List<String> calls() {
		// Takes the tail from mark to the end and then moves mark to the end, so a second calls()
		// with nothing in between returns an empty list; tests also call it just to discard calls.
		List<String> all = host.engineCalls();
		List<String> since = all.subList(mark, all.size());
		mark = all.size();
		return since;
	}

	/** The calls queued on the GL thread so far, once it has run them. */
	private List<String> glCalls() throws InterruptedException {
		// Queues a marker call behind the touches already queued on the GL thread; the queue runs
		// in order, so once the marker shows up in the log every earlier event has run.
		glView.queueEvent(GL2JNILib::getNumExtraContext);
		List<String> all = host.engineCalls();
		// Polls at most 1000 times with 10 ms sleeps, about ten seconds; if the marker never
		// comes, the check below fails instead of the test hanging.
		for (int i = 0; i < 1000 && !all.subList(mark, all.size()).contains("getNumExtraContext"); i++) {
			Thread.sleep(10);
			all = host.engineCalls();
		}
		List<String> since = calls();
		// The marker must be the last call seen, and it is removed so the returned list holds only
		// the queued events.
		assertEquals("getNumExtraContext", since.remove(since.size() - 1));
		return since;
	}

	private static MotionEvent touch(int action, float... xy) {
		// Coordinates come as x,y pairs, so touch(ACTION_MOVE, 11, 21, 31, 41) makes two pointers
		// at (11,21) and (31,41); an odd trailing value is dropped.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Pointer ids are 0, 7, 14 and so on, unlike their indexes, so the expected strings
			// show that the host reports the id (7) and not the index (1).
			ids[i].id = 7 * i;
			at[i] = new MotionEvent.PointerCoords();
			at[i].x = xy[2 * i];
			at[i].y = xy[2 * i + 1];
		}
		// Down and event times are 0 and both precisions 1; only the action, the pointers and
		// their coordinates matter to the checks.
		return MotionEvent.obtain(0, 0, action, n, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	@Test
	public void touchesGoToTheEngineOnTheGLThreadUnlessTheKeyboardShows() throws Exception {
		start();
		View view = glView;
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		// Shifting 1 by the pointer index shift of 8 puts index 1 into the action, so only the
		// second pointer, id 7, goes down: "touchEvent 1 30 40 7".
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << 8, 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP | 1 << 8, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 11, 21));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_CANCEL, 11, 21));
		// In the expected calls down is 1, move 2 and up 0; a move reports every pointer, a
		// pointer-up only the lifted one, and the cancel is reported like an up of its one
		// pointer.
		assertEquals(asList("touchEvent 1 10 20 0", "touchEvent 1 30 40 7", "touchEvent 2 11 21 0",
				"touchEvent 2 31 41 7", "touchEvent 0 31 41 7", "touchEvent 0 11 21 0"), glCalls());

		// With the keyboard shown, the touch below must not reach the GL queue at all; calls()
		// first drops the keyboard's own calls.
		sShowKeyboard(1, "", 0);
		calls();
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 20));
		assertEquals(asList(), glCalls());
	}

	private void key(int code) {
		// Sends a full press, so one key gives a down and an up call, e.g. "OnKeyDown 29" and
		// "OnKeyUp 29" for KEYCODE_A.
		host.game.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, code));
		host.game.dispatchKeyEvent(new KeyEvent(ACTION_UP, code));
	}

	@Test
	public void keysGoToTheEngineButVolumeCameraAndTheKeyThatClosedTheKeyboard() {
		start();
		key(KEYCODE_A);
		// Volume and camera keys give no engine calls, as the assert below shows.
		key(KEYCODE_VOLUME_UP);
		key(KEYCODE_CAMERA);
		assertEquals(asList("OnKeyDown 29", "OnKeyUp 29"), calls());
		assertFalse(shadowOf(host.game).isTaskMovedToBack());
		// Back is forwarded and also moves the task to the back, which volume and camera did not.
		key(KEYCODE_BACK); // the logo shows
		assertEquals(asList("OnKeyDown 4", "OnKeyUp 4"), calls());
		assertTrue(shadowOf(host.game).isTaskMovedToBack());

		sShowKeyboard(1, "", 0);
		ShadowLooper.idleMainLooper(); // laid out
		// Back seen before the input method closes the keyboard; its matching up on the next line
		// must then not reach the engine, so only IsPasswordInput and OnKeyboardClosed are logged.
		host.game.getWindow().getDecorView().dispatchKeyEventPreIme(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
		host.game.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
		assertEquals(View.GONE, GameActivity.keyboardEditText.getVisibility());
		assertEquals(asList("IsPasswordInput", "OnKeyboardClosed"), calls());

		sShowKeyboard(1, "", 0);
		GameActivity.keyboardEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		// A lone Enter up after the Done action closed the keyboard is swallowed; the full press
		// after it is forwarded as code 66.
		host.game.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_ENTER));
		key(KEYCODE_ENTER);
		assertEquals(asList("IsPasswordInput", "OnKeyboardClosed", "OnKeyDown 66", "OnKeyUp 66"), calls());
	}

	private static SensorManager sensors() {
		return (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
	}

	/** A device's accelerometer and gyroscope */
	private static Sensor[] deviceSensors() {
		// Both sensors are added to the shadow manager before start(), so the host finds them when
		// it launches.
		Sensor[] both = { ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER), ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE) };
		shadowOf(sensors()).addSensor(both[0]);
		shadowOf(sensors()).addSensor(both[1]);
		return both;
	}

	private static void sense(Sensor sensor, float... values) {
		// Delivers one reading with the given values to every listener registered for that sensor.
		shadowOf(sensors()).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
	}

	@Test
	public void sensorsAreRemappedToTheDisplayRotation() {
		Sensor[] sensor = deviceSensors();
		start();
		// Readings reach the engine only after enabling; lowEndModelsTurnTheOrientation never
		// enables and sees only the orientation call.
		GL2JNILib.enableAccelerometer(true, 0.02f);
		assertTrue(GL2JNILib.enableGyroscope(true, 0.02f));
		shadowOf(host.game.getWindowManager().getDefaultDisplay()).setRotation(Surface.ROTATION_90);
		// Expected "accelerometerEvent 2 -1 -3": dividing by 9.81 and negating gives (-1, -2, -3),
		// and for ROTATION_90 (x, y) becomes (-y, x), so (2, -1), with z kept at -3.
		sense(sensor[0], 9.81f, 19.62f, 29.43f);
		// Compared as sets because the test does not fix the order of the two calls.
		assertEquals(new HashSet<>(asList("accelerometerEvent 2 -1 -3", "orientationChanged 333")), new HashSet<>(calls()));
		sense(sensor[1], 1, 2, 3);
		// The gyroscope is turned the same quarter but not scaled or negated: (1, 2, 3) gives (-2,
		// 1, 3).
		assertEquals(asList("gyroscopeEvent -2 1 3"), calls());
	}

	@Test
	public void lowEndModelsTurnTheOrientation() {
		// Set before start() so the host reads the model as it launches.
		ShadowBuild.setModel("GT-P7500");
		Sensor[] sensor = deviceSensors();
		start();
		sense(sensor[0], 9.81f, 19.62f, 29.43f);
		assertEquals(asList("orientationChanged 243"), calls());
	}

	@Test
	public void pauseStopsTheEngineOnceAndWindowFocusResumesIt() {
		Sensor[] sensor = deviceSensors();
		start();
		GL2JNILib.enableAccelerometer(true, 0.02f);
		sKeepScreenOn(true);
		assertTrue(wakeLock.isHeld());
		calls();

		host.controller.pause();
		// Losing focus after the pause must not add a second onPause: only one is expected.
		host.controller.windowFocusChanged(false);
		// Sent while paused, this reading must give no accelerometerEvent.
		sense(sensor[0], 1, 2, 3);
		assertEquals(asList("onPause"), calls());
		assertFalse(wakeLock.isHeld());

		host.controller.resume();
		// Resume alone gives no engine call; onResume waits for window focus, and "focusChanged 1"
		// must come last.
		assertEquals(asList(), calls()); // the window has no focus yet
		host.controller.windowFocusChanged(true);
		List<String> resumed = calls();
		assertTrue(resumed.toString(), resumed.contains("onResume") && resumed.get(resumed.size() - 1).equals("focusChanged 1"));
		assertTrue(wakeLock.isHeld());
		sense(sensor[0], 0, 0, 9.81f);
		// At rotation 0 the reading (0, 0, 9.81) is only scaled and negated, giving -0 -0 -1,
		// which shows the listener is registered again on resume.
		assertEquals("accelerometerEvent -0 -0 -1", calls().get(0));
		// the game's launch is tracked once, not at each resume
		assertEquals(1, ShadowLog.getLogsForTag("Tracking").stream().filter(log -> log.msg.startsWith("launch 3")).count());
	}

	@Test
	public void keyboardShowsTheEngineTextAndHandsItBack() {
		start();
		// In this case the shown field keeps the first 16 characters, "line\r\none more t", and
		// the engine reads that text back without the CR and LF.
		sShowKeyboard(1, "line\r\none more text", 0);
		assertEquals(View.VISIBLE, GameActivity.keyboardEditText.getVisibility());
		assertEquals(1, sIsKeyboardVisible());
		assertEquals("line\r\none more t", GameActivity.keyboardEditText.getText().toString());
		assertEquals("lineone more t", new String(sGetKeyboardText()));

		sShowKeyboard(1, "ab", 0); // asked again while it shows: the fake field takes the focus and composes
		ShadowLooper.idleMainLooper();
		View focused = host.game.getCurrentFocus(); // the view an input method connects to
		assertSame(GameActivity.fakeEditText, focused);
		// Composing "cd" and then deleting one character before the cursor leaves "abc" in the
		// fake field; the engine receives those edits as the key-ups listed below.
		InputConnection ime = focused.onCreateInputConnection(new EditorInfo());
		ime.setComposingText("cd", 1);
		ime.deleteSurroundingText(1, 0);
		assertEquals("abc", GameActivity.fakeEditText.composingText.toString());
		ShadowLooper.idleMainLooper(); // composing done: the game view takes the focus back
		assertEquals(asList("IsPasswordInput", "OnKeyUp 99", "OnKeyUp 100", "OnKeyUp 54", "OnKeyboardClosed"), calls());

		// Showing and then hiding gives one IsPasswordInput and one OnKeyboardClosed, and the
		// field goes back to GONE.
		sShowKeyboard(1, "", 0);
		sShowKeyboard(0, "", 0);
		assertEquals(View.GONE, GameActivity.keyboardEditText.getVisibility());
		assertEquals(0, sIsKeyboardVisible());
		assertEquals(asList("IsPasswordInput", "OnKeyboardClosed"), calls());
	}

	private static float cpuMHz(String file) throws Exception {
		Path path = Paths.get("/sys/devices/system/cpu/cpu0/cpufreq", file);
		// The cpufreq files hold kHz, so dividing by 1000 gives MHz; where the file can't be read
		// the expected value is -1.
		return Files.isReadable(path) ? Float.parseFloat(Files.readAllLines(path).get(0).trim()) / 1000 : -1;
	}

	@Test
	public void deviceFactsForTheEngine() throws Exception {
		start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
		// 512 << 20 bytes is 512 MiB, which JGetFreeRam must report as 512.
		memory.availMem = 512L << 20;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
		// The digits of the first meminfo line are the total in kB; dividing by 1024 gives the MB
		// expected from GetRamInfo()[0].
		String total = Files.readAllLines(Paths.get("/proc/meminfo")).get(0).replaceAll("\\D", "");

		assertEquals(Float.parseFloat(total) / 1024, GL2JNILib.GetRamInfo()[0], 0);
		assertEquals(GL2JNILib.GetRamInfo()[0], GL2JNILib.JGetMaxAvailableRam(), 0);
		assertEquals(512, GL2JNILib.JGetFreeRam(), 0);
		assertEquals(cpuMHz("scaling_cur_freq"), GL2JNILib.JGetCurrentCPUSpeed(), 0);
		assertEquals(cpuMHz("cpuinfo_max_freq"), GL2JNILib.JGetMaxCPUSpeed(), 0);
		assertEquals(4096, GL2JNILib.JGetFreeDiskSpace(), 0); // the SD folder's 4 GB
		Display display = host.game.getWindowManager().getDefaultDisplay();
		assertEquals(asList(display.getWidth(), display.getHeight()), asList(GL2JNILib.GetWindowWidth(), GL2JNILib.GetWindowHeight()));
		// With READ_PHONE_STATE granted and the device id set, the two serial getters return null
		// while IMEI and Android id come from the values set above.
		assertEquals(asList(null, null, "356938035643809", "020000000000", "a1b2c3", Build.VERSION.RELEASE, Build.MODEL, Build.MANUFACTURER, "EN", "en"),
				asList(GL2JNILib.getSerial(), GL2JNILib.getSerialNo(), GL2JNILib.getIMEI(), GL2JNILib.getMac(), GL2JNILib.getAndroidID(),
						GL2JNILib.GetDeviceFirmware(), GL2JNILib.GetDeviceName(), GL2JNILib.GetManufacturer(), GL2JNILib.GetLocale(), GameActivity.GetGameLanguage()));
		// Clearing the setting makes getAndroidID return null rather than an empty string.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, null); // a device without one
		assertNull(GL2JNILib.getAndroidID());
		// The path is read relative to the working directory; a missing file gives null.
		assertTrue(new String(GL2JNILib.getResource("./robolectric.properties")).contains("sdk=35"));
		assertNull(GL2JNILib.getResource("/none.bin"));

		// 4 << 20 KB, that is 4 GB, for both internal and external storage, matching the 4096 MB
		// checked above.
		assertEquals(asList(4 << 20, 4 << 20), asList(AndroidUtils.getInternalStorageFreeSpaceKB(), AndroidUtils.getExternalStorageFreeSpaceKB()));
		File saves = new File(host.game.getFilesDir(), "saves");
		saves.mkdirs();
		new File(saves, "a.sav").createNewFile();
		new File(saves, "b.sav").createNewFile();
		AndroidUtils.deleteFile(new File(saves, "a.sav").getPath());
		// Each name is the full path followed by one space; after the delete only b.sav remains.
		assertEquals(new File(saves, "b.sav") + " ", AndroidUtils.getFilenames(saves.getPath()));
		// A folder that doesn't exist gives an empty string, not null.
		assertEquals("", AndroidUtils.getFilenames(new File(saves, "none").getPath()));
		assertEquals(Environment.getExternalStorageDirectory() + "/Android/obb/" + app.getPackageName(), AndroidUtils.getMarketDir());
		Locale.setDefault(Locale.TAIWAN);
		assertEquals(asList("en", "TW"), asList(AndroidUtils.getLocaleLanguage(), AndroidUtils.getLocaleCountry()));
		Locale.setDefault(Locale.CHINA);
		assertEquals("zh", AndroidUtils.getLocaleLanguage());
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
		assertTrue(AndroidUtils.hasTelephonyFeature());
		AndroidUtils.minimizeActivity();
		assertTrue(shadowOf(host.game).isTaskMovedToBack());
	}

	@Test
	public void uiServicesForTheEngine() {
		start();
		sShowToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
		sWaitingAlert("Wait", "Loading");
		ProgressDialog waiting = waitingDialog;
		// A second request while one shows keeps the first dialog instead of opening another.
		WaitingAlert("Wait", "Again"); // one at a time
		assertSame(waiting, ShadowDialog.getLatestDialog());
		assertTrue(waiting.isShowing());
		// Hiding dismisses the dialog and clears waitingDialog, so the next request makes a new
		// one.
		sHideWaitingAlert();
		assertFalse(waiting.isShowing());
		assertNull(waitingDialog);

		View logo = solsatraLogoView; // shown at start
		assertSame(rootLayout, logo.getParent());
		// Hiding removes the logo view from rootLayout.
		sHideSolsatraLogo();
		assertNull(logo.getParent());
		assertFalse(sIsSolsatraLogoVisible());

		// true asks for sensor landscape; SetOrientation then sets the given value directly.
		sSetOrientationState(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, host.game.getRequestedOrientation());
		SetOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE, host.game.getRequestedOrientation());

		while (shadowOf(host.game).getNextStartedActivity() != null);
		// Earlier started activities were drained just above, so the null here shows an empty URL
		// starts nothing.
		sBrowserLaunch("");
		assertNull(shadowOf(host.game).getNextStartedActivity());
		sBrowserLaunch("http://webapp.example/news");
		Intent browser = shadowOf(host.game).getNextStartedActivity();
		assertEquals(asList(Intent.ACTION_VIEW, "http://webapp.example/news"), asList(browser.getAction(), browser.getDataString()));

		assertEquals(0, sIsHuaWeiP6());
		ShadowBuild.setModel("HUAWEI P6-U06");
		assertEquals(1, sIsHuaWeiP6());

		// Confirming this alert finishes the activity once the main looper has run.
		TriggerAlert();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Free device space", shadowOf(alert).getTitle());
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(host.game.isFinishing());
	}

	@Test
	public void updateAlertShowsUntilAnsweredAndOnlyRatingAnswersAMandatoryOne() {
		start();
		// With the final true the negative button dismisses the alert for good: it stays hidden
		// after a pause and resume.
		sNewUpdateAlert("New version", "Update now?", "Update", "Later", true);
		AlertDialog alert = alertDialog;
		assertTrue(alert.isShowing());
		assertEquals(asList("New version", "Update now?"), asList(shadowOf(alert).getTitle(), shadowOf(alert).getMessage()));
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		host.controller.pause().resume();
		assertFalse(alert.isShowing());

		// With false and no negative text, back does not close it and only the positive button
		// hides it, after which the engine gets LaunchRateGame.
		sNewUpdateAlert("New version", "Update needed", "Update", "", false);
		alert.dispatchKeyEvent(new KeyEvent(ACTION_DOWN, KEYCODE_BACK));
		alert.dispatchKeyEvent(new KeyEvent(ACTION_UP, KEYCODE_BACK));
		assertTrue(alert.isShowing());
		calls();
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(asList("LaunchRateGame"), calls());
		assertFalse(alert.isShowing());
		// Hidden by that answer, the alert is shown again on the next resume.
		host.controller.pause().resume();
		assertTrue(alert.isShowing());
	}

	@Test
	public void bulletinKeepsItsTabsAndLinksInItsOwnWebView() {
		start();
		ShowBulletin();
		BulletinDialog bulletin = (BulletinDialog) ShadowDialog.getLatestDialog();
		assertTrue(bulletin.isShowing());
		WebView page = bulletin.findViewById(R.id.webView);
		assertEquals("http://webapp.example/bulletin/promo", shadowOf(page).getLastLoadedUrl());
		// The third tab loads its page in the same WebView and takes the selection from the first.
		bulletin.findViewById(R.id.third_tab).performClick();
		assertEquals("http://webapp.example/bulletin/update", shadowOf(page).getLastLoadedUrl());
		assertFalse(bulletin.findViewById(R.id.first_tab).isSelected());
		assertTrue(bulletin.findViewById(R.id.third_tab).isSelected());
		// Returning true keeps the link in the bulletin's own WebView, which then loads it.
		assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://webapp.example/bulletin/item/7"));
		assertEquals("http://webapp.example/bulletin/item/7", shadowOf(page).getLastLoadedUrl());
		bulletin.findViewById(R.id.close_btn).performClick();
		assertFalse(bulletin.isShowing());
	}

	private static Map<String, String> rows(Uri store) {
		Map<String, String> rows = new HashMap<>();
		// The store is queried with no projection or filter; a repeated key keeps its last value
		// in the map.
		try (Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(store, null, null, null, null)) {
			while (c.moveToNext()) {
				rows.put(c.getString(c.getColumnIndex("key")), c.getString(c.getColumnIndex("value")));
			}
		}
		return rows;
	}

	/** Another game on the device, signed with the given key, with a store of its own */
	private static Uri installGame(String game, String key) throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ProviderInfo info = new ProviderInfo();
		// Authority and package follow this game's own naming, so the host finds the store as
		// another game's KeyProvider.
		info.authority = "com.solsatra.android.ANMP." + game + ".KeyProvider";
		info.packageName = "com.solsatra.android.ANMP." + game;
		PackageInfo other = new PackageInfo();
		other.packageName = info.packageName;
		other.providers = new ProviderInfo[] { info };
		// The package's one signature is the given key, which decides below whether its store is
		// read.
		other.signatures = new Signature[] { new Signature(key) };
		shadowOf(app.getPackageManager()).installPackage(other);
		File dir = Files.createTempDirectory(game).toFile();
		KeyProvider store = new KeyProvider();
		// Overriding getDatabasePath puts each installed game's database in its own temporary
		// folder, so stores don't share a file.
		store.attachInfo(new ContextWrapper(app) {
			@Override
			public File getDatabasePath(String name) {
				return new File(dir, name);
			}
		}, info);
		// Registers the provider so queries on its authority, from the test or the host, reach
		// this store.
		ShadowContentResolver.registerProviderInternal(info.authority, store);
		return Uri.parse("content://" + info.authority + "/key/");
	}

	@Test
	public void sharedValuesReachEveryGameOfTheMakerAndComeBackFromAnyOfThem() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// GameHost.SIGNATURE is the key this game is signed with, so this store counts as the same
		// maker's.
		Uri theirs = installGame("GloftOTHR", GameHost.SIGNATURE); // signed as this game
		Uri stranger = installGame("GloftSTRG", "3082012230"); // signed by another key
		start();
		Uri ours = Uri.parse("content://" + app.getPackageName() + ".KeyProvider/key/");
		ContentValues gems = new ContentValues();
		gems.put("key", "gems");
		gems.put("value", "5");
		app.getContentResolver().insert(theirs, gems);
		ContentValues lives = new ContentValues();
		lives.put("key", "lives");
		lives.put("value", "9");
		app.getContentResolver().insert(stranger, lives);

		// The stranger's "lives" is not read, and a missing value reads as an empty string, not
		// null.
		assertEquals("", DataSharing.getSharedValue("lives"));
		assertEquals("5", DataSharing.getSharedValue("gems"));
		// Reading "gems" from the same-signed game also copies it into this game's own store.
		assertEquals("5", rows(ours).get("gems"));
		DataSharing.setSharedValue("gold", "10");
		// A second set overwrites rather than adds: "gold" ends at "20".
		DataSharing.setSharedValue("gold", "20");
		DataSharing.setSharedValue("hero's", "Ann");
		// Each set reaches both stores, so they stay equal; an apostrophe in a key is stored and
		// read back unchanged.
		assertEquals(rows(ours), rows(theirs));
		assertEquals("20", rows(theirs).get("gold"));
		assertEquals("Ann", DataSharing.getSharedValue("hero's"));
		// Deleting removes the key from the other store too, leaving gold and hero's: 2 rows.
		DataSharing.deleteSharedValue("gems");
		assertFalse(DataSharing.isSharedValue("gems"));
		assertTrue(DataSharing.isSharedValue("gold"));
		assertEquals(2, rows(theirs).size());
		// The other key's store keeps only the row put in it directly.
		assertEquals(Map.of("lives", "9"), rows(stranger));
	}

	@Test
	public void exitEndsTheSdkTheActivityTheViewAndTheProcess() {
		start();
		// The SDK has a session id once the game has started; exiting clears it.
		assertTrue(UCGameSDK.defaultSDK().getSid() != null);
		sExitGame();
		assertNull(UCGameSDK.defaultSDK().getSid());
		// Finishing runs on the main looper; afterwards the GL view is gone, the game no longer
		// runs and the process was killed.
		ShadowLooper.idleMainLooper();
		assertTrue(host.game.isFinishing());
		assertNull(glView);
		assertFalse(GLHost.gameRunning());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void obfuscatedDoublesReadBackAndATamperedOneThrows() throws Exception {
		ObfuscatedDoubleStore store = ObfuscatedDoubleStore.getInstance();
		// An absent key reads as 0 instead of throwing.
		assertEquals(0, store.get("cash"), 0);
		store.put("cash", 1234.5);
		// put replaces the earlier value for the same key, so 99.25 is read back.
		store.put("cash", 99.25);
		assertEquals(99.25, store.get("cash"), 0);
		// Reaches the private map of stored strings to change one without going through put.
		Field field = ObfuscatedDoubleStore.class.getDeclaredField("values");
		field.setAccessible(true);
		Map values = (Map) field.get(store);
		String kept = (String) values.get("cash");
		// Flipping the lowest bit of the last stored character changes the kept value in place;
		// both reading it and writing over it must then throw.
		values.put("cash", kept.substring(0, kept.length() - 1) + (char) (kept.charAt(kept.length() - 1) ^ 1));
		assertThrows(TamperedValueException.class, () -> store.get("cash"));
		assertThrows(TamperedValueException.class, () -> store.put("cash", 1));
	}
}
