package com.solsatra.GLSocialLib;

import android.app.Activity;

/**
 * The platform side of the social libraries: keeps the host activity for the engine, which
 * registers itself through nativeInit.
 */
public class PlatformAndroid {
	static Activity mActivity;

	public PlatformAndroid(Activity activity) {
		ConsoleAndroidGLSocialLib.Log_Debug("PlatformAndroid: PlatformAndroid(Activity activity)");
		mActivity = activity;
	}

	public static native void nativeInit();
}
