package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Context;

/**
 * Holds the context that the game's reports are sent from.
 */
public class SendInfo {
	static Context context;

	public static void setContext(Context context) {
		SendInfo.context = context;
	}
}
