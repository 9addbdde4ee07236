package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The push notifications' one SharedPreferences file, and the flag that turns pushes on or off
 * (on until the game turns it off). get works without init, because onNewIntent can come first.
 */
public class Prefs
{
	static final String PREFS_NAME = "PushNotificationPrefs";
	static final String PREF_ENABLED = "PN_enabled";

	public static SharedPreferences get(Context context)
	{
		return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Writes the enable flag on the first start, so the file always holds it.
	 */
	public static void init(Context context)
	{
		SharedPreferences prefs = get(context);
		if (!prefs.contains(PREF_ENABLED))
		{
			prefs.edit().putBoolean(PREF_ENABLED, true).commit();
		}
	}

	public static boolean isEnabled(Context context)
	{
		return get(context).getBoolean(PREF_ENABLED, true);
	}

	public static void setEnabled(Context context, boolean enabled)
	{
		get(context).edit().putBoolean(PREF_ENABLED, enabled).commit();
	}
}
