package com.solsatra.glot;

import android.app.Activity;

/**
 * The porting layer's hold on the game's activity.
 */
public class PortingJNI {
	static Activity activity;

	public static void Init(Activity activity) {
		PortingJNI.activity = activity;
	}
}
