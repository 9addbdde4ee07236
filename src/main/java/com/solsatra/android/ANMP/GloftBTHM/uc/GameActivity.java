/*
 * Hosts the native GL game and gives the native side Java services: the soft keyboard, the
 * browser, the IGP and GLLive screens, disk space, trophies and exit. Start-up is staged. onResume
 * first launches the installer activity and then the UCUtils activity, each for a result, and
 * onActivityResult either clears their pending flags or ends the process. Only when neither
 * activity is launched does onResume run the one-time setup of utilities, billing, push, social
 * libraries, porting, data sharing and tracking. The done flags are static, so each step runs once
 * per process even if the activity is recreated.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import cn.uc.gamesdk.UCGameSDK;

import com.renren.mobile.rmsdk.component.share.ShareActivity;

import com.solsatra.GLSocialLib.PlatformAndroid;
import com.solsatra.GLSocialLib.GameAPI.GameAPIAndroidGLSocialLib;
import com.solsatra.GLSocialLib.facebook.FacebookAndroidGLSocialLib;
import com.solsatra.GLSocialLib.renren.RenrenAndroidGLSocialLib;
import com.solsatra.GLSocialLib.weibo.SinaWeiboAndroidGLSocialLib;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.LowProfileListener;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.SUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLUtils.Tracking;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML.GLLiveActivity;
import com.solsatra.android.ANMP.GloftBTHM.uc.GLiveHTML.TrophyNotifier;
import com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.inappbilling.InAppBilling;
import com.solsatra.android.ANMP.GloftBTHM.uc.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftBTHM.uc.utils.GoogleAnalyticsTracker;
import com.solsatra.gl2jni.GL2JNIActivity;
import com.solsatra.gl2jni.GL2JNILib;
import com.solsatra.glot.PortingJNI;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class GameActivity extends GL2JNIActivity
{
	private static boolean androidUtilsInitDone = false;
	static final int maxInputLength = 16;
	private static PlatformAndroid platform;
	private static FacebookAndroidGLSocialLib facebookLib;
	private static SinaWeiboAndroidGLSocialLib sinaWeiboLib;
	private static RenrenAndroidGLSocialLib renrenLib;
	private static GameAPIAndroidGLSocialLib gameAPILib;
	private static DataSharing dataSharing;
	public static FakeEditText fakeEditText = null;
	private static boolean inAppBillingInitDone = false;
	private static boolean sendInfoInitDone = false;
	private static boolean pushInitDone = false;
	private static boolean socialLibsInitDone = false;
	private static boolean portingInitDone = false;
	private static boolean logoShown = false;
	private static boolean installerPending = true;
	private static boolean ucUtilsPending = true;
	private static boolean trackingInitDone = false;
	private static boolean dataSharingInitDone = false;
	private static boolean sUtilsInitDone = false;
	public static EditText keyboardEditText;
	static boolean nativeLibLoaded = false;
	/**
	 * Set in onCreate. The static keyboard helpers and postExit depend on it, so they need
	 * onCreate to have run.
	 */
	public static GameActivity instance2 = null;
	/**
	 * While set, the next Back or Enter key-up is consumed and the flag is cleared.
	 */
	static boolean backKeyPending = false;
	static InputMethodManager inputMethodManager;
	private static TextWatcher imeTextWatcher = new ImeTextWatcher();
	public Handler handler = new Handler();

	public static String GetGameLanguage()
	{
		String str;
		// Native language index. Index 0 and any unknown index fall to "en".
		switch (GL2JNILib.GetGamelanguage())
		{
		default:
			str = "en";
			break;
		case 1:
			str = "fr";
			break;
		case 2:
			str = "de";
			break;
		case 3:
			str = "it";
			break;
		case 4:
			str = "sp";
			break;
		case 5:
			str = "jp";
			break;
		case 6:
			str = "kr";
			break;
		case 7:
			str = "cn";
			break;
		case 8:
			str = "br";
			break;
		case 9:
			str = "ru";
		}
		return str;
	}

	public static void HideVKeyBoard()
	{
		// Keyboard views may only be touched on the UI thread, so the work is posted there.
		instance2.runOnUiThread(new HideKeyboardTask());
	}

	public static void InitVKeyBoard()
	{
		// Called from createGameView, after onCreate has built fakeEditText. Both fields are added
		// as content over the game view.
		inputMethodManager = (InputMethodManager) instance2.getSystemService("input_method");
		keyboardEditText = new KeyboardEditText(instance2);
		// Text typed for the native side is limited to 16 chars.
		KeyboardSetMaxLength(maxInputLength);
		keyboardEditText.setOnEditorActionListener(new EditorActionListener());
		keyboardEditText.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
		keyboardEditText.addTextChangedListener(imeTextWatcher);
		String str = Build.MODEL.toLowerCase();
		// On these models, the IME options set just above are replaced by a fixed value.
		if ((str.indexOf("kindle fire") != -1) || (str.indexOf("kfjwi") != -1) || (str.indexOf("kfjwa") != -1)) {
			keyboardEditText.setImeOptions(33554434);
		}
		keyboardEditText.setTextSize(16.0F);
		keyboardEditText.setGravity(Gravity.CENTER);
		keyboardEditText.setVisibility(View.GONE);
		// On devices whose manufacturer name matches, the field stays invisible even while it is
		// in use.
		if (Build.MANUFACTURER.toLowerCase().indexOf("amazon") != -1)
		{
			keyboardEditText.setBackgroundColor(Color.TRANSPARENT);
			keyboardEditText.setTextColor(Color.TRANSPARENT);
		}
		instance2.addContentView(keyboardEditText, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// The fake field is only 1 by 1 pixel in size.
		instance2.addContentView(fakeEditText, new ViewGroup.LayoutParams(1, 1));
	}

	static void KeyboardSetMaxLength(int len)
	{
		InputFilter.LengthFilter filters = new InputFilter.LengthFilter(len);
		// Replaces any earlier filters rather than adding to them.
		keyboardEditText.setFilters(new InputFilter[] { filters });
	}

	public static void ShowVKeyBoard(int start, boolean isPassword, String text)
	{
		instance2.runOnUiThread(new ShowKeyboardTask(start, isPassword, text));
	}

	public static native void UpdateCashWithAmount(int amount, String productId, String orderId);

	public static Activity getActivityContext()
	{
		return instance2;
	}

	public static void splashScreenFunc(String screen)
	{
		GL2JNILib.SplashScreenFunc(screen);
	}

	public GameActivity()
	{
		// instance is the base-class field. instance2 is set later, in onCreate.
		instance = this;
		setLibName("OCD");
	}

	private boolean isFlagDisabled()
	{
		return false;
	}

	public void loadFreeCash(int coin)
	{
	}

	public String resumeGame()
	{
		return GL2JNILib.GetDeviceName();
	}

	public void showBanner(final int bannerPosition)
	{

	}

	public void hideBanner()
	{

	}

	public void launchIGP(final int language, String gameCode)
	{
		Intent launchIGPIntent = new Intent(this, IGPFreemiumActivity.class);
		launchIGPIntent.putExtra("language", language);
		launchIGPIntent.putExtra("gamecode", gameCode);
		startActivityForResult(launchIGPIntent, 400);
	}

	public void launchGLLive(final int language, final String GGIVersion,
			final String trophyData, final boolean showSignup, final boolean showChangePassword)
	{
		int launchLang = language;
		// A negative language is clamped to 0.
		if (language < 0) {
			launchLang = 0;
		}
		Intent launchGLLiveIntent = new Intent(this, GLLiveActivity.class);
		launchGLLiveIntent.putExtra("language", launchLang);
		launchGLLiveIntent.putExtra("gginame", GGIVersion);
		launchGLLiveIntent.putExtra("trophies", trophyData);
		launchGLLiveIntent.putExtra("username", AndroidUtils.getGLLiveUser());
		launchGLLiveIntent.putExtra("password", AndroidUtils.getGLLivePass());
		// Signup takes precedence when both flags are set. If neither is set, goto_page is left
		// out.
		if (showSignup) {
			launchGLLiveIntent.putExtra("goto_page", "createaccount");
		} else if (showChangePassword) {
			launchGLLiveIntent.putExtra("goto_page", "resetpassword");
		}
		// Request code 500 leads onActivityResult to onGLLiveClosed, just as 400 leads to
		// onIGPClosed.
		startActivityForResult(launchGLLiveIntent, 500);
	}

	public void setResourcePath(String path)
	{
		GL2JNILib.setResourcePath(path);
	}

	public boolean isTabletScreen(Context context)
	{
		// True for large and extra-large screen layouts only.
		return ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) || ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
	}

	public void createGameView()
	{
		super.createGameView();
		// Removing and re-adding the GL view moves it to the end of rootLayout's children before
		// the layout becomes the content.
		rootLayout.removeViewInLayout(glView);
		rootLayout.addView(glView);
		setContentView(rootLayout);
		InitVKeyBoard();
	}

	public void loadNativeLibrary(String libPath)
	{
		// The static flag stops the library from loading twice in one process. If loading throws,
		// the flag stays false.
		if (!nativeLibLoaded)
		{
			int indexOfSlash = libPath.indexOf('/');
			// A slash marks a file path, which is loaded as given. Otherwise the argument is a
			// library name resolved by the system.
			if (indexOfSlash >= 0) {
				System.load(libPath);
			} else {
				System.loadLibrary(libPath);
			}

			nativeLibLoaded = true;
		}
	}

	public void showKeyboard(int isShow, String startText, int startCursorPos)
	{
		// A value of 0 hides the keyboard only if the keyboard field has focus. A show request
		// opens the field when it lacks focus, and otherwise passes startText to the fake field.
		if (isShow == 0)
		{
			if (isKeyboardVisible() == 1) {
				HideVKeyBoard();
			}
		}
		else if (isKeyboardVisible() == 0) {
			ShowVKeyBoard(startCursorPos, GL2JNILib.IsPasswordInput(), startText);
		} else {
			FakeEditText.ShowKeyboard(fakeEditText, handler, glView, startText);
		}
	}

	public byte[] getKeyboardText()
	{
		String str = keyboardEditText.getText().toString();
		// Line breaks are removed, and the text is returned as bytes in the default charset.
		str = str.replaceAll("\\r|\\n", "");
		return str.getBytes();
	}

	public int isKeyboardVisible()
	{
		// "Visible" here means having focus, returned as 1 or 0 for the native side.
		return getCurrentFocus() == keyboardEditText ? 1 : 0;
	}

	public void saveTrophy(int trophyId)
	{
	  TrophyNotifier notifier = new TrophyNotifier();
	  GLLiveActivity.popupTrophy(this, rootLayout, trophyId, notifier);
	}

	public void openBrowser(String url)
	{
		// Null or empty URLs are ignored. A failure to start a viewer, for example when no app
		// handles the URL, is only logged.
		if ((url == null) || (url.length() <= 0)) {
			return;
		}
		try
		{
			Intent openBrowserIntent = new Intent("android.intent.action.VIEW");
			Uri urlUri = Uri.parse(url);
			openBrowserIntent.setData(urlUri);
			startActivity(openBrowserIntent);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	public void showInterstitial()
	{
	}

	public boolean isReady()
	{
		return (!installerPending) && (!ucUtilsPending);
	}

	public void resumeActivity()
	{
		onResume();
	}

	public void postExit()
	{
		// The UC SDK is shut down first. The exit task and the base exit run only if the activity
		// is not already finishing. The process is killed when this activity is the root of its
		// task.
		UCGameSDK.defaultSDK().exitSDK();
		if (!instance2.isFinishing())
		{
			handler.post(new ExitTask(this));

			super.postExit();
		}
		if (isTaskRoot()) {
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	public void onGLLiveClosed()
	{
	  super.onGLLiveClosed();
	}

	public void onIGPClosed()
	{
	  super.onIGPClosed();
	}

	public float getFreeDiskSpace()
	{
	  return SUtils.getFreeSpace(getSDFolder());
	}

	public boolean isFreeCashReady()
	{
	  return false;
	}

	public void showFreeCash()
	{
	}

	public boolean startInstaller()
	{
	  boolean isStarted = false;
	  // Skipped when GameInstaller.sbStarted is set. Returning false lets onResume go on with
	  // setup.
	  if (!GameInstaller.sbStarted) {
	    try
	    {
	      Intent startInstalerIntent = new Intent();
	      // The installer class name is built from the package name, and request code 100 routes
	      // its result.
	      startInstalerIntent.setClassName(getPackageName(), getPackageName() + ".installer.GameInstaller");
	      startActivityForResult(startInstalerIntent, 100);
	      isStarted = true;
	    }
	    catch (Exception e) {}
	  }
	  return isStarted;
	}

	public boolean startUCUtilsActivity()
	{
		boolean started = false;
		try
		{
			Intent ucUtilsIntent = new Intent();
			// Uses request code 101. Any exception returns false, so setup continues without this
			// step.
			ucUtilsIntent.setClassName(getPackageName(), getPackageName() + ".UCUtils");
			startActivityForResult(ucUtilsIntent, 101);
			started = true;
		}
		catch (Exception e) {}
		return started;
	}

	public String getSDFolder()
	{
		SUtils.setContext(this);
		// An empty stored value falls back to the fixed folder path.
		String folder = SUtils.getPreferenceString("SDFolder", "", GameInstaller.mPreferencesName);
		if (folder.equals(""))
			folder = "/sdcard/solsatra/games/GloftBTHM";
		return folder;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
	  // Result 1 means success and points native resources at the SD folder. Any other result
	  // finishes the activity, waits 500 ms and ends the process.
	  if (requestCode == 100) {
	    installerPending = false;
	    if (resultCode != 1)
	    {
	      finish();
	      try
	      {
	        Thread.sleep(500L);
	      }
	      catch (InterruptedException e)
	      {
	        e.printStackTrace();
	      }
	      System.exit(0);
	    } else {
	      setResourcePath(getSDFolder());
	    }
	  }
	  // The same rule applies to UCUtils, except that no path is set.
	  if (requestCode == 101) {
	    ucUtilsPending = false;
	    if (resultCode != 1)
	    {
	      finish();
	      try
	      {
	        Thread.sleep(500L);
	      }
	      catch (InterruptedException e)
	      {
	        e.printStackTrace();
	      }
	      System.exit(0);
	    }
	  }
	  if (requestCode == 400) {
	    onIGPClosed();
	  }
	  if (requestCode == 500) {
	    onGLLiveClosed();
	  }
	  // Code 64206 goes to the Facebook library, 1001 to 1006 go to the game API library, and
	  // Renren's login and share codes go to Renren. All other codes are ignored.
	  if (requestCode == 64206) {
	    facebookLib.onActivityResult(requestCode, resultCode, data);
	  }
	  if (requestCode >= 1001 && requestCode <= 1006) {
	    gameAPILib.onActivityResult(requestCode, resultCode, data);
	  }
	  if (requestCode == RenrenAndroidGLSocialLib.LOGIN_REQUEST_CODE || requestCode == ShareActivity.REQUEST_CODE_SHARE) {
	    renrenLib.onActivityResult(requestCode, resultCode, data);
	  }
	}
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// A launcher start into a task that already holds the game ends here, so no second game
		// activity runs on top of it.
		if (!isTaskRoot())
		{
			Intent intent = getIntent();
			String intentAction = intent.getAction();
			if ((intent.hasCategory("android.intent.category.LAUNCHER")) && (intentAction != null) && (intentAction.equals("android.intent.action.MAIN")))
			{
				finish();

				return;
			}
		}
		instance2 = this;
		// Kept across recreation. onPause drops it when finishing, so a new instance builds a
		// fresh one.
		if (fakeEditText == null) {
			fakeEditText = new FakeEditText(this);
		}
		try
		{
			// digests each signing certificate; the result is not used
			PackageInfo info = getPackageManager().getPackageInfo("com.solsatra.android.ANMP.GloftBTHM.uc", PackageManager.GET_SIGNATURES);
			for (Signature signature : info.signatures)
			{
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
			}
		}
		catch (PackageManager.NameNotFoundException e) {}
		catch (NoSuchAlgorithmException e) {}
		// Allows disk and network work on this thread.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		// Set only if no context is stored yet.
		if (SUtils.getContext() == null) {
			SUtils.setContext(this);
		}
		Tracking.init();
	 }
  
	protected void onDestroy()
	{
		super.onDestroy();
	}
	
	protected void onPause()
	{
		super.onPause();
		// Removes the listener that onResume registers.
		LowProfileListener.unRegisterListener(this);
		if ((keyboardEditText != null) && (keyboardEditText.getVisibility() == View.VISIBLE))
		{
			keyboardEditText.setVisibility(View.GONE);
		}
		// When finishing, installerPending returns to true so the next instance checks the
		// installer again.
		if (isFinishing())
		{
			installerPending = true;
			fakeEditText = null;
		}
	}
	

	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if ((backKeyPending) && ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_ENTER)))
		{
			backKeyPending = false;

			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	protected void onNewIntent(Intent intent)
	{
		// The weak reference is made only once, so later intents keep the first activity's
		// reference.
		if (C2DMAndroidUtils.activityRef == null) {
			C2DMAndroidUtils.activityRef = new WeakReference(this);
		}
		C2DMAndroidUtils.onNewIntent(intent);
	}

	protected void onResume()
	{
	  super.onResume();
	  LowProfileListener.registerListener(this);
	  // Example: on the first resume, installerPending is true and startInstaller launches, so the
	  // condition is false and setup waits. Short-circuiting means UCUtils is not tried in that
	  // same resume. After result 1, the next resume launches UCUtils. Setup runs once neither is
	  // pending or a launch fails.
	  if (((!installerPending) || (!startInstaller())) && ((!ucUtilsPending) || (!startUCUtilsActivity())))
	  {
	    if (!androidUtilsInitDone)
	    {
	      AndroidUtils.Init(this);
	      androidUtilsInitDone = true;
	    }
	    if (!sUtilsInitDone)
	    {
	      SUtils.setContext(this);
	      sUtilsInitDone = true;
	    }

	    if (!inAppBillingInitDone)
	    {
	      InAppBilling.init(this);

	      inAppBillingInitDone = true;
	    }
	    if (!sendInfoInitDone)
	    {
	      SendInfo.setContext(this);

	      sendInfoInitDone = true;
	    }
	    // Repeats the onCreate launcher check. Here, finish does not stop the rest of setup.
	    if (!isTaskRoot())
	    {
	      Intent intent = getIntent();
	      String intentAction = intent.getAction();
	      if ((intent.hasCategory("android.intent.category.LAUNCHER")) && (intentAction != null) && (intentAction.equals("android.intent.action.MAIN")))
	      {
	        finish();
	      }
	    }
	    if (!logoShown)
	    {

	      instance2.showSolsatraLogo();
	      logoShown = true;
	    }
	    if (!pushInitDone)
	    {
	      C2DMAndroidUtils.Init(this);

	      pushInitDone = true;
	    }
	    // Each social library object is created and its native side initialised once, and the
	    // objects are kept in static fields.
	    if (!socialLibsInitDone)
	    {
	      platform = new PlatformAndroid(this);
	      PlatformAndroid.nativeInit();
	      facebookLib = new FacebookAndroidGLSocialLib(this, this);
	      FacebookAndroidGLSocialLib.nativeInit();
	      sinaWeiboLib = new SinaWeiboAndroidGLSocialLib(this, this);
	      SinaWeiboAndroidGLSocialLib.nativeInit();
	      renrenLib = new RenrenAndroidGLSocialLib(this);
	      RenrenAndroidGLSocialLib.nativeInit();
	      gameAPILib = new GameAPIAndroidGLSocialLib(this, rootLayout);
	      GameAPIAndroidGLSocialLib.nativeInit();
	      socialLibsInitDone = true;
	    }
	    // Runs on every resume after setup and needs gameAPILib from the block above.
	    gameAPILib.onResume();
	    if (!portingInitDone)
	    {
	      PortingJNI.Init(this);
	      portingInitDone = true;
	    }
	    if (!dataSharingInitDone)
	    {
	      dataSharing = new DataSharing();
	      DataSharing.init(this);
	      dataSharingInitDone = true;
	    }
	    if (!trackingInitDone)
	    {
	      // The tracking flag and launch events are sent once per process.
	      Tracking.setFlag(17);

	      Tracking.onLaunchGame(3);
	      Tracking.onLaunchGame(2);
	      trackingInitDone = true;
	    }
	  }
	}

	protected void onStart()
	{
		super.onStart();
		// Init runs on every start, after activityStart.
		GoogleAnalyticsTracker.activityStart(this);
		GoogleAnalyticsTracker.Init(getApplicationContext());
	}

	protected void onStop()
	{
	  super.onStop();
	  GoogleAnalyticsTracker.activityStop(this);
	}

}
