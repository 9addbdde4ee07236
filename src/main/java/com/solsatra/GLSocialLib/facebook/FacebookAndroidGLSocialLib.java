package com.solsatra.GLSocialLib.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * Facebook bridge: keeps the host activity and its context for the engine, which registers
 * itself through nativeInit. The host forwards the Facebook request code's results here.
 */
public class FacebookAndroidGLSocialLib {
	static Activity mActivity;
	static Context mContext;

	public FacebookAndroidGLSocialLib(Activity activity, Context context) {
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: FacebookAndroidGLSocialLib(Activity activity, Context context)");
		mActivity = activity;
		mContext = context;
	}

	public static native void nativeInit();

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		ConsoleAndroidGLSocialLib.Log_Debug("FacebookAndroidGLSocialLib: onActivityResult() requestCode=" + requestCode + " resultCode=" + resultCode);
		// This client holds no Facebook login or dialog flow (no Facebook SDK): the result is only logged.
	}
}
