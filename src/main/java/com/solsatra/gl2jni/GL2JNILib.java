/*
 * Static bridge between Java and the native engine. Native methods carry lifecycle, input,
 * purchase, keyboard and UI notifications into native code, while the plain Java getters report
 * device facts such as RAM, CPU frequency, disk space, screen size, locale and device identifiers.
 * The static view settings are filled by setViewSettings and read by GL2JNIConfigChooser when it
 * picks an EGL config. Many helpers go through GL2JNIActivity.instance or GL2JNIActivity.glView,
 * so they need the activity and view to exist. setupPaths reads resourcePath, so setResourcePath
 * must be called before it.
 */
package com.solsatra.gl2jni;

import android.app.ActivityManager;
import android.content.Context;
import android.content.res.AssetManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.LineNumberReader;
import java.lang.reflect.Method;
import java.util.Locale;

public class GL2JNILib {
	private static final String LOG_TAG = "GLF";
	/**
	 * -1 means not read yet; JGetMaxAvailableRam fills this from /proc/meminfo.
	 */
	public static float maxAvailableRam = -1.0F;
	/**
	 * Defaults until setViewSettings replaces them: 24-bit colour, 24-bit depth, no stencil, no
	 * samples and coverage off, where 1 means on.
	 */
	public static int colorDepth = 24, depthSize = 24, stencilSize = 0, sampleCount = 0, coverageEnabled = 0;

	/**
	 * Set by setResourcePath and read by setupPaths. It is null until set.
	 */
	static String resourcePath;

	public static native void OnKeyDown(int keyCode);

	public static native void ShowToastMessage();

	public native static void TurnOnWifi();

	public native static void TurnOffWifi();

	public static String GetDeviceFirmware() {
		return android.os.Build.VERSION.RELEASE;
	}

	public native static void LaunchRateGame();

	public static String GetDeviceName() {
		return android.os.Build.MODEL;
	}

	public native static int GetGamelanguage();

	public static String GetLocale() {
		// Returns the default locale's language code upper-cased with the default locale's rules,
		// so en becomes EN.
		return Locale.getDefault().getLanguage().toUpperCase();
	}

	public static String GetManufacturer() {
		return android.os.Build.MANUFACTURER;
	}

	public native static boolean IsPasswordInput();

	public native static void SuccessPurchase(float param);

	public native static void OnKeyboardClosed();

	public native static void OnIGPClosed();

	public native static void OnKeyUp(int keyCode);

	public native static void OnGLLiveClosed();

	/**
	 * Returns {total, free} in MB parsed from /proc/meminfo. A line reading "MemTotal:  2048000
	 * kB" yields 2000.0. An entry that is not found stays 0, and an IOException returns whatever
	 * was parsed so far.
	 */
	public static float[] GetRamInfo() {
		float[] ramArray = new float[2];
		try {
			FileReader reader = new FileReader(new File("/proc/meminfo"));
			LineNumberReader lineReader = new LineNumberReader(reader);

			String line = null;
			while ((line = lineReader.readLine()) != null) {
				// An indexOf result of 0 is a prefix test, so only lines that start with the key
				// are parsed.
				if ((line.indexOf("MemTotal: ")) == 0) {
					int endIndex = line.indexOf("kB");
					// Takes the text between the colon and the space before "kB", then trims the
					// padding.
					String str = line.substring(line.indexOf(":") + 1, (endIndex - 1)).trim();
					ramArray[0] = Float.valueOf(str).floatValue() / 1024.0F; /*total*/
				}
				if ((line.indexOf("MemFree: ")) == 0) {
					int endIndex = line.indexOf("kB");
					String str = line.substring(line.indexOf(":") + 1, (endIndex - 1)).trim();
					ramArray[1] = Float.valueOf(str).floatValue() / 1024.0F; /*free*/
				}
			}

			lineReader.close();
			reader.close();
			return ramArray;
		} catch (IOException ex) {
			return ramArray;
		}
	}

	/** JNI Native methods */

	public static native void destroy();

	public static native void init();

	public static native void step();

	public static native void resize(int width, int height);

	public static native void orientationChanged(int orientation);

	public static native void focusChanged(int hasFocus);

	/**
	 * Delegates to the activity singleton, which must already exist.
	 */
	public static void createView() {
		GL2JNIActivity.instance.createGameView();
	}

	public static native int getNumExtraContext();

	public static native void setNumExtraContext(int numContexts);

	public static native void setPaths(String basePath, String saveGamePath, String persistentSettingsPath);

	public static void setResourcePath(String resourcePath) {
		GL2JNILib.resourcePath = resourcePath;
	}

	public static native void getViewSettings();

	public static native void initGL();

	public static native void onPause();

	public static native void onResume();

	public static native void touchEvent(int action, int x, int y, int pid);

	public static native void stateChanged(boolean isLost);

	public static native void accelerometerEvent(float x, float y, float z);

	public static native void gyroscopeEvent(float x, float y, float z);

	/**
	 * mkdirs also creates any missing parents, and its false result is ignored. A null path makes
	 * new File throw a NullPointerException, which is only printed.
	 */
	private static void ensurePathExists(String path) {
		try {
			File dir = new File(path);
			dir.mkdirs();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public native static void SplashScreenFunc(String text);

	public native static void InitViewSettings();

	/**
	 * Replaces all five settings together. GL2JNIConfigChooser reads them during chooseConfig, so
	 * the new values apply only to a later config choice.
	 */
	public static void setViewSettings(int colorDepth_, int depthSize_, int stencilSize_, int sampleCount_,
			int coverageEnabled_) {
		colorDepth = colorDepth_;
		depthSize = depthSize_;
		stencilSize = stencilSize_;
		sampleCount = sampleCount_;
		coverageEnabled = coverageEnabled_;
	}

	/**
	 * Forwards to the view's setCurrentContext2, where a negative index releases the current
	 * context.
	 */
	public static boolean setCurrentContext(int index) {
		return GL2JNIActivity.glView.setCurrentContext2(index);
	}

	/**
	 * Builds the three paths: the resource path from setResourcePath, saved games in the app's
	 * files directory and persistent settings in its cache directory. Each one is created if
	 * missing before setPaths hands all three to native code.
	 */
	public static void setupPaths() {
		/* Set the paths*/
		Environment.getExternalStorageDirectory();

		String savedGamesPath = GL2JNIActivity.instance.getFilesDir().getAbsolutePath();
		String persistentSettingsPath = GL2JNIActivity.instance.getCacheDir().getAbsolutePath();

		ensurePathExists(resourcePath);
		ensurePathExists(savedGamesPath);
		ensurePathExists(persistentSettingsPath);
		setPaths(resourcePath, savedGamesPath, persistentSettingsPath);
	}

	/**
	 * Returns available memory from ActivityManager converted from bytes to MB, so 536870912 bytes
	 * gives 512.0.
	 */
	public static float JGetFreeRam() {
		ActivityManager activityManager = (ActivityManager) GL2JNIActivity.instance
				.getSystemService(Context.ACTIVITY_SERVICE);

		ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();

		activityManager.getMemoryInfo(memoryInfo);

		return memoryInfo.availMem / (1024.0F * 1024.0F);
	}

	public static float JGetFreeDiskSpace() {
		return GL2JNIActivity.instance.getFreeDiskSpace();
	}

	/**
	 * Caches the total: /proc/meminfo is read only while the value is still -1, so a result of 0
	 * is cached too.
	 */
	public static float JGetMaxAvailableRam() {
		if (maxAvailableRam == -1.0F)
			maxAvailableRam = GetRamInfo()[0];

		return maxAvailableRam;
	}

	/**
	 * Reads cpu0's current scaling frequency, which the kernel reports in kHz, and divides by 1000
	 * to get MHz, so 1500000 becomes 1500.0. Returns -1 when the file can't be opened or read.
	 */
	public static float JGetCurrentCPUSpeed() {
		float speed = -1.0F;
		try {
			FileReader reader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq"));
			LineNumberReader lineReader = new LineNumberReader(reader);

			String line = null;
			line = lineReader.readLine().trim();

			speed = Float.valueOf(line).floatValue();
			speed = speed / 1000.0F;

			lineReader.close();
			reader.close();
		} catch (IOException ex) {
		}

		return speed;
	}

	/**
	 * Works like JGetCurrentCPUSpeed, but reads cpu0's maximum frequency.
	 */
	public static float JGetMaxCPUSpeed() {
		float speed = -1.0F;
		try {
			FileReader reader = new FileReader(new File("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"));
			LineNumberReader lineReader = new LineNumberReader(reader);

			String line = null;
			line = lineReader.readLine().trim();

			speed = Float.valueOf(line).floatValue();
			speed = speed / 1000.0F;

			lineReader.close();
			reader.close();
		} catch (IOException ex) {
		}

		return speed;
	}

	public static int GetWindowWidth() {
		return GL2JNIActivity.instance.getScreenWidth();
	}

	public static int GetWindowHeight() {
		return GL2JNIActivity.instance.getScreenHeight();
	}

	/**
	 * Returns null below API 9, or when Build.SERIAL equals Build.UNKNOWN.
	 */
	public static String getSerial() {
		String serial = null; /*this is the serial number*/
		if (Build.VERSION.SDK_INT >= 9)/*Build.SERIAL is available since Gingerbread (9)*/
			serial = Build.SERIAL;
		else serial = null;

		if (Build.UNKNOWN.equals(serial))
			serial = null;
		return serial;
	}

	/**
	 * Reads the ro.serialno system property by reflection on android.os.SystemProperties.get. An
	 * empty or unknown value, or any exception, gives null.
	 */
	public static String getSerialNo() {
		String serial = null;
		try {
			Class<?> serviceManagerCls = Class.forName("android.os.SystemProperties");
			Method method = serviceManagerCls.getMethod("get", String.class);
			String res = (String) method.invoke(serviceManagerCls, "ro.serialno");
			if ((res.length() > 0) && !Build.UNKNOWN.equals(res)) {
				return res;
			}
		} catch (Exception e) {
		}
		return null;//if something goes wrong we return null
	}

	/**
	 * Returns the TelephonyManager device id. A null id throws on length() and lands in the catch,
	 * so a null, empty or failed lookup all give null.
	 */
	public static String getIMEI() {
		try {
			TelephonyManager telephonyMgr = (TelephonyManager) GL2JNIActivity.instance.getApplication()
					.getSystemService(Context.TELEPHONY_SERVICE);
			String serial = telephonyMgr.getDeviceId();
			if (serial.length() > 0) {
				return serial;
			}
		} catch (Exception e) {
		}
		return null;//if something goes wrong we return null
	}

	/**
	 * Returns the Wi-Fi MAC address with every colon removed, so six two-digit groups become one
	 * 12-character string. Gives null when the address is absent or any exception occurs.
	 */
	public static String getMac() {
		try {
			WifiManager wifiMan = (WifiManager) GL2JNIActivity.instance.getApplicationContext()
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInf = wifiMan.getConnectionInfo();
			String serial = wifiInf.getMacAddress();
			if ((serial != null) && (serial.length() > 0)) {
				serial = serial.replaceAll(":", "");/*Remove the :*/
				return serial;
			}
		} catch (Exception e) {
		}
		return null;//if something goes wrong we return null
	}

	public static String getAndroidID() {
		// Reads Settings.Secure.ANDROID_ID through the application's content resolver.
		String serial = Settings.Secure.getString(GL2JNIActivity.instance.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID);
		// A missing or empty id is reported as null, the same as the other id getters.
		if (serial != null && serial.length() > 0) {
			return serial;
		}
		return null;
	}

	public static void enableAccelerometer(boolean enable, float intervalInSeconds) {
		GL2JNIActivity.instance.setAccelerometerActive(enable, intervalInSeconds);
	}

	/**
	 * Unlike the accelerometer call, this one passes the activity's boolean result back to the
	 * caller.
	 */
	public static boolean enableGyroscope(boolean enable, float intervalInSeconds) {
		return GL2JNIActivity.instance.setGyroscopeActive(enable, intervalInSeconds);
	}

	/**
	 * Loads a classpath resource into a byte array. A leading "." is dropped, so "./a.bin" becomes
	 * "/a.bin", which getResourceAsStream resolves from the classpath root. Returns null when the
	 * resource is missing or an IOException occurs.
	 */
	public static byte[] getResource(String path) {
		try {
			if (path.startsWith(".")) {
				path = path.substring(1);
			}
			InputStream in = GL2JNILib.class.getResourceAsStream(path);
			DataInputStream dis = in == null ? null : new DataInputStream(in);

			if (dis != null) {
				// The buffer is sized from available(), and readFully then must fill the buffer
				// completely or throw an IOException.
				int filesize = dis == null ? 0 : dis.available();
				byte[] resBuf = new byte[filesize];
				dis.readFully(resBuf);
				dis.close();
				return resBuf;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	public static native void nativeSetAssetManager(AssetManager assetManager);
}
