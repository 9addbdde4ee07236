/*
 * Static helpers that write debug, info and error messages to the Android log, all under the one
 * tag below.
 */
package com.solsatra.GLSocialLib;

import android.util.Log;

/**
 * The social libraries' log, under one tag.
 */
public class ConsoleAndroidGLSocialLib {
	public static final String TAG = "GLSocialLib";

	public static void Log_Debug(String message) {
		Log.d(TAG, message);
	}

	public static void Log_Info(String message) {
		Log.i(TAG, message);
	}

	/**
	 * Writes at error level, the highest of the three.
	 */
	public static void Log_Major_Error(String message) {
		Log.e(TAG, message);
	}
}
