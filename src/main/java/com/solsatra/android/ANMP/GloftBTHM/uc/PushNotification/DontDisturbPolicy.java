package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;

/**
 * Do-not-disturb hours, kept in Prefs. While they last, the builders leave sound, vibration and
 * lights off. The hours are [start, end) and may wrap past midnight: 22 to 7 covers 22:00-6:59.
 * With start equal to end no hour is covered.
 */
class DontDisturbPolicy
{
	static final String PREF_DND_ENABLED = "PN_dndEnabled";
	static final String PREF_DND_START = "PN_dndStart";
	static final String PREF_DND_END = "PN_dndEnd";

	static boolean isDontDisturbEnable(Context context)
	{
		return Prefs.get(context).getBoolean(PREF_DND_ENABLED, false);
	}

	static void setDontDisturbEnable(Context context, boolean enable)
	{
		Prefs.get(context).edit().putBoolean(PREF_DND_ENABLED, enable).commit();
	}

	static void setDontDisturbTime(Context context, int hourStart, int hourEnd)
	{
		SharedPreferences.Editor editor = Prefs.get(context).edit();
		editor.putInt(PREF_DND_START, hourStart);
		editor.putInt(PREF_DND_END, hourEnd);
		editor.commit();
	}

	static boolean isDontDisturbeTime(Context context)
	{
		if (!isDontDisturbEnable(context))
			return false;

		SharedPreferences prefs = Prefs.get(context);
		int start = prefs.getInt(PREF_DND_START, 0);
		int end = prefs.getInt(PREF_DND_END, 0);
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);

		if (start <= end)
			return hour >= start && hour < end;
		return hour >= start || hour < end;
	}
}
