package com.solsatra.GLSocialLib.weibo;

import android.app.Activity;
import android.content.Context;

import com.solsatra.GLSocialLib.ConsoleAndroidGLSocialLib;

/**
 * Sina Weibo bridge: keeps the host activity and its context for the engine, which registers
 * itself through nativeInit.
 */
public class SinaWeiboAndroidGLSocialLib {
	static Activity mActivity;
	static Context mContext;

	public SinaWeiboAndroidGLSocialLib(Activity activity, Context context) {
		ConsoleAndroidGLSocialLib.Log_Debug("SinaWeiboAndroidGLSocialLib: SinaWeiboAndroidGLSocialLib(Activity activity, Context context)");
		mActivity = activity;
		mContext = context;
	}

	public static native void nativeInit();
}
