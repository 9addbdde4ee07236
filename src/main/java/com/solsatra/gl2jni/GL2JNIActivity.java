/*
 * Hosts a native game engine inside one Android activity: onStart and onResume call startGame,
 * which loads the native library, sets up sensors, the wake lock and the native modules, while
 * onPause and resumeGame pause and resume rendering, sensors and the engine. The static methods
 * whose names start with "s" forward calls to the one live activity held in the static instance
 * field, so that field must be set before any of them runs. Shared static flags such as
 * gameRunning, gamePaused and logoHidden tie the lifecycle callbacks, key handling and these entry
 * points together. Short side features also live here: trophy saving, browser and GLLive
 * launching, and dialogs.
 */
package com.solsatra.gl2jni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.os.StatFs;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import cn.uc.gamesdk.UCCallbackListenerNullException;
import cn.uc.gamesdk.UCFloatButtonCreateException;
import cn.uc.gamesdk.UCGameSDK;

import com.solsatra.android.ANMP.GloftBTHM.uc.ChinaIAPHelper;
import com.solsatra.android.ANMP.GloftBTHM.uc.DataSharing;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLLiveUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Device;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.R;
import com.solsatra.android.ANMP.GloftBTHM.uc.SimpleAlert;
import com.solsatra.android.ANMP.GloftBTHM.uc.UCUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.security.SecureRandom;

public class GL2JNIActivity extends Activity {

	/**
	 * Log tag string, kept separate from the tag literal that LogInfo passes to Log.i.
	 */
	static final String TAG = "GL2JNIActivity";

	private static final String appTag = "GLF";
	
	public static GL2JNIView glView;
	public static RelativeLayout rootLayout;
	public static GL2JNIActivity instance = null;

	/** Enable the accelerometer flag */
	private boolean accelerometerEnabled;
	/** Enable the gyroscope flag */
	private boolean gyroscopeEnabled;

	/** Reference to the accelerometer sensor */
	private Sensor accelerometer;
	/** Reference to the gyroscope sensor */
	private Sensor gyroscope = null;
	/** Reference to the sensor manager */
	private SensorManager sensorManager;
	/** Orientation Listener */
	private OrientationEventListener orientationListener = null;
	/** Accelerometer listener */
	private SensorEventListener accelerometerListener;

	/** Display rotation read when the game starts */
	int rotation;

	private static Dialog freeSpaceDialog;
	static AlertDialog alertDialog;
	static ProgressDialog waitingDialog;
	/**
	 * Set to true only at the end of startGame, and set back to false in sExitGame and in a
	 * finishing onPause; key events and resumes are ignored while it is false.
	 */
	static boolean gameRunning = false;
	/**
	 * Keeps GL2JNILib.onPause and resumeEngine paired: onPause calls the native pause only when
	 * this is false, and resumeGame resumes only when it is true.
	 */
	public static boolean gamePaused = false;
	public static boolean resumed = false;

	public static boolean logoHidden = false;
	public static boolean keepScreenOn = true;
	static PowerManager.WakeLock wakeLock = null;

	static View solsatraLogoView = null;

	public static boolean scaledDisplay = false;
	public static double displayScale = 1.0;
	/**
	 * Percentage applied to both screen dimensions on the scaled models; for example, 1024x600 at
	 * 60 becomes 614x360, because 61440/100 is truncated to 614.
	 */
	public static int scalePercent = 60;
	public static int screenWidth = 0;
	public static int screenHeight = 0;

	/**
	 * Threshold in KB checked in onCreate: below this free internal space, the game never starts
	 * and only the alert is shown.
	 */
	public static int minFreeSpaceKB = 1024;
	public static boolean outOfSpace = false;

	/**
	 * When true, resumeGame shows alertDialog again each time the activity comes back.
	 */
	static boolean alertPending = false;

	public static String playerName = null;
	
	/**
	 * Bound to the thread that creates the activity, so postExit runs the shutdown there later,
	 * not inside the caller.
	 */
	private Handler handler = new Handler();

	private Process process = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// not enough free internal storage: only show an alert
		if (getInternalStorageFreeSpaceKB() < minFreeSpaceKB) {

			if (instance == null) {
				instance = this;
			}
			TriggerAlert();
			outOfSpace = true;

		} else {
			alertDialog = new AlertDialog.Builder(this).create();

			screenWidth = getWindowManager().getDefaultDisplay().getWidth();
			screenHeight = getWindowManager().getDefaultDisplay().getHeight();

			// reduce the resolution of the game on Kindle Fire devices
			String modelName = Build.MODEL;
			// Lowercasing lets the indexOf checks match the model name in any case.
			modelName = modelName.toLowerCase();
			if (modelName.indexOf("kfjwi") != -1
					|| modelName.indexOf("kfjwa") != -1) {
				scaledDisplay = true;
				// Integer math truncates, and displayScale keeps the exact factor (0.6 for 60) for
				// code that maps between real and scaled pixels.
				screenWidth = screenWidth * scalePercent / 100;
				screenHeight = screenHeight * scalePercent / 100;
				displayScale = scalePercent / 100.0;
			}

			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// Only sets lowEndDevice; nothing in this class reads it.
			checkLowEndDevice();
			
		}
	}

	protected void updateAccelerometer(boolean active) {
		if (sensorManager != null) {
			// Unregistering first means that repeated calls with true never leave the listener
			// registered twice, and false just removes it.
			sensorManager.unregisterListener(accelerometerListener,
					accelerometer);
			if (active) {
				sensorManager.registerListener(accelerometerListener,
						accelerometer, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	// API Functions Start
	public void setAccelerometerActive(boolean accelerometerOn,
			float fSampleFrequency) {
		updateAccelerometer(accelerometerOn);
		// Saved so that applySensors(true) can restore this choice after a pause.
		accelerometerEnabled = accelerometerOn;
	}

	public void createGameView() {
		// Uses the live display size from getScreenWidth/getScreenHeight, not the scaled statics,
		// and swaps the two if needed so the view is always landscape-shaped; for example,
		// 600x1024 becomes a 1024x600 view centered in rootLayout.
		glView = new GL2JNIView(getApplication(), false);
		int width = this.getScreenWidth();
		int height = this.getScreenHeight();
		if (width < height) {
			width = this.getScreenHeight();
			height = this.getScreenWidth();
		}
		RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width,
				height);
		ll.addRule(RelativeLayout.CENTER_VERTICAL);
		ll.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rootLayout = new RelativeLayout(this);
		rootLayout.addView(glView, ll);
		setContentView(rootLayout);
		glView.requestFocus();
		
		try {
			// Failures to create the SDK float button are ignored, so the game view still appears.
			UCGameSDK.defaultSDK().createFloatButton(instance, new FloatButtonCallback(this));
		} catch (UCCallbackListenerNullException | UCFloatButtonCreateException e) {
			
		}
	}

	public void loadFreeCash(int hud) {
	}
	
	public void loadNativeLibrary(String libName) {
		System.loadLibrary(libName);
	}

	protected void updateGyroscope(boolean active) {
		if (sensorManager != null) {
			// The gyroscope shares accelerometerListener, so that one listener receives both
			// sensors' events.
			sensorManager.unregisterListener(accelerometerListener, gyroscope);
			if (active) {
				sensorManager.registerListener(accelerometerListener,
						gyroscope, SensorManager.SENSOR_DELAY_GAME);
			}
		}
	}

	public boolean setGyroscopeActive(boolean gyroOn, float fSampleFrequency) {
		// Without a gyroscope sensor, the request is refused and false is returned, so the caller
		// learns that gyro input is unavailable.
		if (gyroscope == null) {
			gyroscopeEnabled = false;
		} else {
			updateGyroscope(gyroOn);
			gyroscopeEnabled = gyroOn;
		}
		return gyroscopeEnabled;
	}

	public void saveTrophy(int trophyID) {
		int max_trophy = 0;

		Class clazz;
		try {
			// The trophy count is the length of the static array GLiveMain.number_trophy, found by
			// reflection; if the class or field is missing, max_trophy stays 0.
			clazz = Class.forName(getPackageName() + ".GLiveMain");

			Field f = clazz.getField("number_trophy");
			max_trophy = Array.getLength(f.get(null));

		} catch (Exception e1) {
		}

		if (trophyID < 0 || trophyID > max_trophy) {
			return;
		}

		try {
			int[] trophy = new int[max_trophy];

			// Set all status to 0x7f
			for (int i = 0; i < trophy.length; i++) {
				// 0x7f marks a trophy slot not yet earned, and 1 marks one that is earned.
				trophy[i] = 0x7f;
			}

			String filePath = GL2JNILib.resourcePath + "/androidTrophy.dat";
			File file = new File(filePath);

			if (file.exists()) {
				BufferedReader br = new BufferedReader(new FileReader(filePath));
				try {
					int i = 0;
					String str = "";
					// The file holds one integer per line, in trophy order, so line i goes back
					// into slot i.
					while (br.ready()) {
						str = br.readLine();

						trophy[i++] = Integer.parseInt(str);
					}
				} finally {
					br.close();
				}

			} else {
				file.createNewFile();
			}

			// Mark the current trophy
			trophy[trophyID] = 1;

			FileWriter fw = new FileWriter(file, false);
			for (int i = 0; i < trophy.length; i++) {
				fw.append(String.valueOf(trophy[i]));
				fw.append('\n');
			}
			fw.flush();
			fw.close();

		} catch (Exception e) {
		}
	}

	public void openBrowser(String url) {
		// Null or empty URLs are ignored, and a failure to start a viewer is only logged.
		if (null != url && url.length() > 0) {
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// API Functions End
	protected void applySensors(boolean active) {
		// True restores the saved enable flags; false turns both sensors off but leaves those
		// flags alone, so a later resume brings back what the game asked for.
		if (active) {
			updateAccelerometer(accelerometerEnabled);
			updateGyroscope(gyroscopeEnabled);
		} else {
			updateAccelerometer(false);
			updateGyroscope(false);
		}
	}

	public boolean isReady() {
		return true;
	}

	/**
	 * Name passed to System.loadLibrary in startGame, so setLibName must be called before the game
	 * starts to take effect.
	 */
	String libName = "gl2jni";

	public void setLibName(String libName) {
		this.libName = libName;
	}

	public void setOrientationLock(boolean landscape) {
		// True lets the sensor flip between the two landscape sides; false fixes one landscape
		// side.
		if (landscape)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	}

	public void postExit() {
		handler.post(new ShutdownRunnable(this));
	}
	
	public void setResourcePath(String resourcePath) {
		GL2JNILib.setResourcePath(resourcePath);
	}

	public boolean playVideo(String filename) {
		return false;
	}

	/**
	 * Order matters: sensors stop and gameRunning goes false first, so input and resumes are
	 * ignored, then the shutdown is queued on the handler.
	 */
	public static void sExitGame() {
		instance.applySensors(false);
		gameRunning = false;
		instance.postExit();
	}

	public static void sGLLiveNotifyTrophy(int trophyID) {
		instance.saveTrophy(trophyID);
	}

	public static void sBrowserLaunch(String url) {
		instance.openBrowser(url);
	}

	public static void sKeepScreenOn(boolean keepScreenOn) {
		// Writes the static field through the instance reference, then applies the same choice to
		// the wake lock at once.
		instance.keepScreenOn = keepScreenOn;
		instance.setWakeLock(keepScreenOn);
	}

	public static boolean sLaunchVideoPlayer(String filename) {
		return instance.playVideo(filename);
	}

	public static void sIGPLaunch(int language, String gamecode) {
		instance.launchIGP(language, gamecode);
	}

	public static void sShowKeyboard(int type, String initialText,
			int keyboardType) {
		instance.showKeyboard(type, initialText, keyboardType);
	}

	public static byte[] sGetKeyboardText() {
		return instance.getKeyboardText();
	}

	public static int sIsKeyboardVisible() {
		return instance.isKeyboardVisible();
	}

	/**
	 * Shows a one-button alert built from instance, so instance must already be set, as onCreate
	 * does before calling this.
	 */
	public static void TriggerAlert() {
		freeSpaceDialog = SimpleAlert
				.Create(
						instance,
						instance,
						"Free device space",
						"Not enough space on the device to run the game. Please, free some space and try again.",
						"OK", null);
		freeSpaceDialog.show();
	}

	public static void sShowBanner(int position) {
		instance.showBanner(position);
	}

	public static void sHideBanner() {
		instance.hideBanner();
	}

	public static void sShowInterstitial() {
		instance.showInterstitial();
	}

	public static boolean sCheckFreeCashReady() {
		return instance.isFreeCashReady();
	}

	public static void sShowFreeCash() {
		instance.showFreeCash();
	}
	
	public static void sLoadFreeCash(int hud) {
		instance.loadFreeCash(hud);
	}

	public static void sShowSolsatraLogo() {
		instance.showSolsatraLogo();
	}

	public static void sHideSolsatraLogo() {
		instance.hideSolsatraLogo();
		// The flag makes the back key in onKeyUp stop sending the task to the background once the
		// logo has been hidden.
		logoHidden = true;
	}

	public static boolean sIsSolsatraLogoVisible() {
		// Visibility means only that the inflated view exists; hideSolsatraLogo's runnable decides
		// whether the field is cleared.
		return solsatraLogoView != null;
	}

	public static void sSendToBackground() {
		instance.moveTaskToBack(true);
	}

	public static int sIsHuaWeiP6() {
		// Returns 1 or 0, not a boolean, comparing the device name reported by GL2JNILib with a
		// single fixed model string.
		return GL2JNILib.GetDeviceName().equals("HUAWEI P6-U06") ? 1 : 0;
	}

	public static void sShowToast(String msg) {
		instance.runOnUiThread(new ToastRunnable(msg));
	}

	public static void sWaitingAlert(String title, String msg) {
		instance.WaitingAlert(title, msg);
	}

	public static void WaitingAlert(String title, String msg)
	{
		// Only one waiting dialog at a time: a call while waitingDialog is non-null does nothing,
		// until sHideWaitingAlert dismisses it and resets the field.
		if (waitingDialog == null) {
			instance.runOnUiThread(new WaitingAlertRunnable(title, msg));
		}
	}

	public static void sHideWaitingAlert() {
		if (waitingDialog != null) {
			waitingDialog.dismiss();
			waitingDialog = null;
		}
	}

	public static void sSetOrientationState(boolean landscape) {
		instance.setOrientationLock(landscape);
	}

	public static void sSetMenuVisible(int flag) {
		// Stores the flag value in ChinaIAPHelper.retryCount.
		ChinaIAPHelper.retryCount = flag;
	}

	public static void sCheckAlong() {
		ChinaIAPHelper.checkValidAlong();
	}

	public static void sGLLiveLaunch(int language, String gginame, String ggipassword, boolean register, boolean forgotPW) {
		instance.launchGLLive(language, gginame, ggipassword, register, forgotPW);
	}

	public static void sGLLiveLogout() {
		instance.logoutGLLive();
	}

	public static String sGLLiveGetUsername() {
		return instance.getGLLiveUsername();
	}

	public static String sGLLiveGetPassword() {
		return instance.getGLLivePassword();
	}
	
	public static void sSetPlayerName(String _playerName) {
		System.out.println("sSetAcCode!!!!!name====" + _playerName);
		playerName = _playerName;
	}
	
	public static String sGetPlayerName() {
		System.out.println("sGetPlayerName!!!!!!!!");
		String _sHeroesCode = "";
		// With no name set yet, the empty string is returned instead of null.
		if (playerName != null) {
			System.out.println("PlayerNameInGame========" + playerName);
			_sHeroesCode = playerName;
		}

		return _sHeroesCode;
	}

	public static void sNewUpdateAlert(String title, String message,
			String buttonPositive, String buttonNegative, boolean canCancel) {
		instance.showUpdateAlert(title, message, buttonPositive, buttonNegative, canCancel);
	}

	public static void sUCShowBar() {
		instance.runOnUiThread(new ShowFloatButtonRunnable());
	}

	public static void sUCHideBar() {
		instance.runOnUiThread(new HideFloatButtonRunnable());
	}

	public static void sUCMemberCenterLaunch() {
		UCUtils.AccountLaunch();
	}

	@Override
	public void finish() {
		super.finish();
	}

	/** {@inheritDoc} */
	@Override
	protected void onStart() {
		super.onStart();

		// A second launch that is not the task root resumes the engine of the running instance and
		// closes itself, so only one game activity stays alive.
		if (!isTaskRoot()) {
			instance.resumeEngine();
			finish();
		} else {
			if (isReady())
				startGame();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	/** {@inheritDoc} */
	@Override
	protected void onResume() {
		super.onResume();
		LowProfileListener.registerListener(this);
		resumed = true;

		// Only the root activity drives the game; non-root copies close themselves in onStart.
		if (isTaskRoot()) {
			resumeGame();
		}
	}

	/**
	 * Reset to 0 by RegisterGLLiveUser before each request; GetRegisterGLLiveUserState just
	 * reports its current value.
	 */
	static int registerState= 0;	
	public static void GLLivePopupWelcomeScreen() {
		try {
			GL2JNIActivity.instance.popupGLLiveWelcome();
		} catch (Exception ex) {
		}
	}
	static int GetRegisterGLLiveUserState() {
		LogInfo("GetRegisterGLLiveUserState() called.");
		return registerState;
	}
	static void RegisterGLLiveUser() {
		LogInfo("RegisterGLLiveUser() called.");
		registerState = 0;
		String userName = GetGLLiveUserName();
		// each generated user gets a random password of its own, saved with its name
		String password = randomNumberString(8);
		// Registration is asynchronous: RegisterCallback gets the name and password so the result
		// can be handled once the request finishes.
		GLLiveUtils.sendRegister(userName, password, new RegisterCallback(userName, password));
	}
	static void ShowBulletin() {
		LogInfo("ShowBulletin() called.");
		instance.runOnUiThread(new ShowBulletinRunnable());
	}
	static String GetGLLiveUserName() {
		// The channel prefix followed by nine random digits, for example "UC" plus "004718236".
		return new StringBuffer(getChannelShortName()).append(randomNumberString(9)).toString();
	}
	public static String getChannelShortName() {
		return "UC";
	}
	// Returns the last "length" digits of a random number, padded with leading zeros
	static String randomNumberString(int length) {
		// Leading zeros are added before the number so short values still fill the length, and the
		// tail is taken afterward.
		StringBuffer padding = new StringBuffer();
		for (int i = 0; i < length; i++) {
			padding.append('0');
		}
		StringBuffer sb = new StringBuffer(padding);
		long num = new SecureRandom().nextLong();
		// For example, with length 8 and num 12345, sb is "0000000012345" (13 characters), start
		// is 13 - 8 = 5, and "00012345" is returned; longer numbers keep only their last 8 digits.
		sb.append(num < 0 ? -num : num);
		int start = sb.length() - padding.length();
		return sb.substring(start < 0 ? 0 : start);
	}
	static void LogInfo(String message) {
		Log.i("GL2JNIActivity", message);
	}
	
	/** {@inheritDoc} */
	@Override
	protected void onPause() {
		super.onPause();

		LowProfileListener.unRegisterListener(this);
		resumed = false;

		if (isTaskRoot()) {
			if (orientationListener != null) {
				orientationListener.disable();
			}
			
			if (glView != null) {
				// The soft keyboard is hidden before rendering pauses.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);

				glView.pauseRendering();
				applySensors(false);
			}

			// Releases the wake lock and pauses the native engine once per pause; gamePaused
			// blocks a second native pause.
			if (gameRunning && !gamePaused) {
				setWakeLock(false);
				GL2JNILib.onPause();
				gamePaused = true;
			}

			// When the activity is really closing, every static and sensor reference is cleared
			// and the process is killed, so the next launch starts fresh with gameRunning false.
			if (isFinishing()) {
				instance = null;
				glView = null;
				rootLayout = null;
				if (orientationListener != null) {
					orientationListener.disable();
					orientationListener = null;
				}
				
				accelerometerListener = null;
				sensorManager = null;
				accelerometer = null;
				gyroscopeEnabled = false;
				gyroscope = null;
				accelerometerEnabled = false;
				gameRunning = false;
				stopService(getIntent());
				android.os.Process.killProcess(android.os.Process.myPid());
			}
		}
	}

	/** {@inheritDoc} */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		UCGameSDK.defaultSDK().destoryFloatButton(instance);
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyDown(int key, KeyEvent event) {
		if (gameRunning) {
			// Volume and camera keys return false so the system still handles them; all other keys
			// go to the native engine and are consumed.
			if (key != KeyEvent.KEYCODE_VOLUME_UP
					&& key != KeyEvent.KEYCODE_VOLUME_DOWN
					&& key != KeyEvent.KEYCODE_CAMERA) {
				GL2JNILib.OnKeyDown(key);
			} else // Volume and camera keys are left to the OS
				return false;
		} else {
			return false;
		}

		return true;
	}

	/** {@inheritDoc} */
	@Override
	public boolean onKeyUp(int key, KeyEvent event) {	
		if (gameRunning) {
			if (key != KeyEvent.KEYCODE_VOLUME_UP
					&& key != KeyEvent.KEYCODE_VOLUME_DOWN
					&& key != KeyEvent.KEYCODE_CAMERA) {
				// While the logo is shown, back sends the task to the background, and the key is
				// still passed to the engine.
				if (key == KeyEvent.KEYCODE_BACK) {
					if (!logoHidden)
						sSendToBackground();
				}
				GL2JNILib.OnKeyUp(key);
			} else // Volume and camera keys are left to the OS
				return false;

		} else {
			return false;
		}

		return true;
	}

	@SuppressWarnings("deprecation")
	private void resumeGame() {
		if (isReady()) {

			// startGame does nothing after the first run, so a resume only re-enables the
			// listeners, sensors and rendering.
			startGame();

			if (orientationListener != null)
				orientationListener.enable();

			updateOrientation();

			if (glView != null) {
				applySensors(true);
				glView.resumeRendering();
				glView.requestFocus();
			}

			// The engine restarts only when it was paused by onPause and the window has focus.
			if (gameRunning && gamePaused && instance.hasWindowFocus()) {
				resumeEngine();
			}

			if (alertPending) {
				alertDialog.show();
			}
		}
	}

	public void resumeEngine() {
		// Holds the wake lock again only when the game asked to keep the screen on.
		setWakeLock(keepScreenOn);
		GL2JNILib.onResume();

		gamePaused = false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	boolean startInstaller() {
		boolean result = false;

		try {
			Class<?> clazz = Class.forName(getPackageName()
					+ ".installer.GameInstaller");

			boolean started = false;
			try {

				// GameInstaller.sbStarted is read by reflection; if the field cannot be read, the
				// installer counts as not started.
				Field f = clazz.getField("sbStarted");
				started = f.getBoolean(null);

			} catch (Exception e1) {
			}

			if (!started) {
				Intent intent = new Intent();
				intent.setClassName(getPackageName(), getPackageName()
						+ ".installer.GameInstaller");
				// Returns true only when the installer activity was actually launched; a missing
				// installer class gives false without any log.
				startActivityForResult(intent, 0);
				result = true;
			}
		} catch (ClassNotFoundException e) {
		} catch (Throwable e2) {
			e2.printStackTrace();
		}

		return result;
	}

	public boolean setWakeLock(boolean held) {
		boolean changed = false;
		if (wakeLock != null) {
			// Returns true only when the lock's state actually changed; it is false when no lock
			// exists yet or the lock is already in the requested state.
			if (held && !wakeLock.isHeld()) {
				wakeLock.acquire();
				changed = true;
			} else if (!held && wakeLock.isHeld()) {
				wakeLock.release();
				changed = true;
			}
		}
		return changed;
	}

	public float getFreeDiskSpace() {
		return 0.0f;
	}

	boolean lowEndDevice = false;

	void checkLowEndDevice() {
		String modelName = Build.MODEL;
		modelName = modelName.toLowerCase();
		boolean isLowEndDevice = modelName.indexOf("a110") != -1
				|| modelName.indexOf("p6200") != -1
				|| modelName.indexOf("s7 pro") != -1
				|| modelName.indexOf("p4100") != -1
				|| modelName.indexOf("p7500") != -1
				|| modelName.indexOf("p7510") != -1
				|| modelName.indexOf("p3100") != -1
				|| modelName.indexOf("tf201") != -1
				|| modelName.indexOf("p5100") != -1
				|| modelName.indexOf("nexus 10") != -1;

		if (isLowEndDevice) {
			lowEndDevice = true;
		}
	}

	public int getScreenWidth() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getWidth();
	}

	public int getScreenHeight() {
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay().getHeight();
	}

	public static int getInternalStorageFreeSpaceKB() {
		// get the path of internal memory
		File path = Environment.getDataDirectory();
		// get the memory details
		StatFs stat = new StatFs(path.getPath());
		// get the size of a memory block
		long blockSize = stat.getBlockSize();
		// get the number of memory blocks
		long availableBlocks = stat.getAvailableBlocks();

		// return free space, in KB
		return (int) (blockSize * availableBlocks / 1024);
	}

	public static void SetOrientation(int n) {
		// Ignored before the game starts or on API levels below 9.
		if (Build.VERSION.SDK_INT >= 9 && instance != null && gameRunning)
			instance.setRequestedOrientation(n);
	}

	public void updateOrientation() {
		if (Build.VERSION.SDK_INT > 8) {
			int settingOn;
			try {
				// The system auto-rotate setting picks the mode: 1 allows both landscape sides;
				// any other value, or a missing setting (counted as 0), ends with fixed landscape.
				settingOn = Settings.System.getInt(getContentResolver(),
						Settings.System.ACCELEROMETER_ROTATION);
			} catch (Settings.SettingNotFoundException e) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
				settingOn = 0;
			}
			if (settingOn != 1)
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			else
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
	}

	protected void startGame() {
		if (!gameRunning) {
			if (instance == null) {
				instance = this;
			}

			// The library must load before any GL2JNILib native call below.
			loadNativeLibrary(libName);

			WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
			// The display rotation is saved once at start and is not updated when the device later
			// rotates.
			rotation = wm.getDefaultDisplay().getRotation();
			sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
			accelerometer = sensorManager
					.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			if (Build.VERSION.SDK_INT > 8) { // Gyroscope is implemented since
												// Android 2.3 (API 9)
				gyroscope = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
			}

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				orientationListener = new OrientationListener(this, this);
			}
			accelerometerListener = new SensorListener(this);

			PowerManager pm = (PowerManager) instance
					.getSystemService(Context.POWER_SERVICE);
			// A full wake lock is created but not acquired here; setWakeLock and resumeEngine
			// acquire it later.
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK,
					"GL2JNIActivity");

			// The asset manager is handed to native code before GL2JNILib.init, and the helper
			// modules are initialized after it.
			GL2JNILib.nativeSetAssetManager(getAssets());

			GL2JNILib.init();
			Device.init();
			SUtils.init();
			DataSharing.doNativeInit();

			gameRunning = true;

		}
	}

	public void showSolsatraLogo() {
		// Inflates only once, so repeated calls do not add a second logo; AddFloatViewRunnable
		// attaches the view on the UI thread.
		if (solsatraLogoView == null) {
			solsatraLogoView = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.solsatra_logo, null);

			runOnUiThread(new AddFloatViewRunnable(this));
		}
	}

	public void hideSolsatraLogo() {
		runOnUiThread(new RemoveFloatViewRunnable(this));
	}
	
	public void showBanner(int position) {
	}

	public void hideBanner() {
	}

	public void showInterstitial() {
	}

	public boolean isFreeCashReady() {
		return false;
	}

	public void showFreeCash() {
	}

	public void showKeyboard(int type, String initialText, int keyboardType) {
	}

	public byte[] getKeyboardText() {
		return null;
	}

	public int isKeyboardVisible() {
		return 0;
	}

	public void launchIGP(int language, String gamecode) {
		// The Freemium IGP activity is tried first, with Class.forName checking that it exists; if
		// it is missing, the plain IGPActivity is tried with the same extras.
		String className = getPackageName() + ".IGPFreemiumActivity";
		try {
			Class.forName(className);

			Intent intent = new Intent();
			intent.setClassName(getPackageName(), className);

			intent.putExtra("language", language);
			intent.putExtra("gamecode", gamecode);

			startActivity(intent);
			return;
		} catch (ClassNotFoundException e) {
		} catch (Throwable e2) {
			e2.printStackTrace();
		}

		className = getPackageName() + ".IGPActivity";
		try {
			Class.forName(className);

			Intent intent = new Intent();
			intent.setClassName(getPackageName(), className);

			intent.putExtra("language", language);
			intent.putExtra("gamecode", gamecode);

			startActivity(intent);
			return;
		} catch (ClassNotFoundException e) {
		} catch (Throwable e2) {
			e2.printStackTrace();
			return;
		}
	}

	public void logoutGLLive() {
		GLLiveActivity.setMPLogout();

		return;
	}

	public void popupGLLiveWelcome() {
		try {
			GLLiveActivity.popupWelcomeUser(this, rootLayout);
		} catch (Exception ex) {
		}
	}


	// Name
	// launchGLLive
	// Description
	// Call this method to launch GLLive, then show register / login window
	//
	// language   negative values are replaced by 0
	// gginame    Recommend user's name, passed to GLLive
	// ggipassword    not passed on
	// openCreateAccount    open the create account page
	// openForgetPassword    open the reset password page
	// Return Value
	// N/A
	public void launchGLLive(int language, String gginame, String ggipassword, boolean openCreateAccount, boolean openForgetPassword ) {
		try {
			// Negative language codes are clamped to 0.
			if (language < 0) language = 0;

			String className = getPackageName() + ".GLiveMain";
			Class<?> clazz = Class.forName(className);
			try {
				// GLiveMain.gIsRunning is set by reflection before launch; if the field is
				// missing, the launch still goes ahead.
				Field f = clazz.getField("gIsRunning");
				f.setBoolean(clazz, true);
			} catch (Exception e1) {
			}

			Intent intent = new Intent();
			intent.setClassName(getPackageName(), className);

            intent.putExtra("language", language);
            intent.putExtra("gginame", gginame);
			
			// If both flags are true, the create-account page wins.
			if(openCreateAccount) {
				intent.putExtra("goto_page", "createaccount");
			} else if (openForgetPassword) {
				intent.putExtra("goto_page", "resetpassword");
			}

            startActivity(intent);
		} catch (ClassNotFoundException e) {
		} catch (Throwable e2) {
			e2.printStackTrace();
		}
	}

	
	// Name
	// getGLLiveUsername
	// Description
	// Get the username of the GLLive login
	//
	// Return Value
	// the value returned by GLLiveActivity.getUsername()
	public String getGLLiveUsername() {
		return GLLiveActivity.getUsername();
	}

	
	// Name
	// getGLLivePassword
	// Description
	// Get the password of the GLLive login
	//
	// Return Value
	// the value returned by GLLiveActivity.getPassword()
	public String getGLLivePassword() {
		return GLLiveActivity.getPassword();
	}


	public void onGLLiveClosed() {
		GL2JNILib.OnGLLiveClosed();
	}

	public void onIGPClosed() {
		// Skipped once the game has stopped, so a late close event does not reach native code.
		if (gameRunning) {
			GL2JNILib.OnIGPClosed();
		}
	}

	public void showUpdateAlert(String title, String message,
			String buttonPositive, String buttonNegative, boolean canCancel) {
		alertDialog.setTitle(title);
		alertDialog.setMessage(message);
		alertDialog.setButton(Dialog.BUTTON_POSITIVE, buttonPositive,
				new RateGameClickListener(this, canCancel));

		// A dialog that cannot be cancelled gets no negative button, cannot be dismissed by touch
		// or cancel, and has its back key handled by BackKeyListener.
		if (canCancel) {
			alertDialog.setButton(Dialog.BUTTON_NEGATIVE, buttonNegative,
					new CancelClickListener(this));
		} else {
			alertDialog.setCancelable(false);
			alertDialog.setOnKeyListener(new BackKeyListener(this));
		}

		// The dialog is set up on the calling thread but shown through a runnable on the UI
		// thread.
		instance.runOnUiThread(new ShowUpdateRunnable(this));
	}
	
}
