package com.solsatra.android.ANMP.GloftBTHM.uc.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

/**
 * Analytics of the activity's start and stop: records them in the log.
 */
public class GoogleAnalyticsTracker {
	static final String TAG = "GoogleAnalytics";

	public static void Init(Context context) {
		Log.i(TAG, "init " + context.getPackageName());
	}

	public static void activityStart(Activity activity) {
		Log.i(TAG, "start " + activity.getLocalClassName());
	}

	public static void activityStop(Activity activity) {
		Log.i(TAG, "stop " + activity.getLocalClassName());
	}
}
