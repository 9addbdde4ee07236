package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Map;

/**
 * Pushes the game sends to itself within a day: each is an AlarmManager alarm that fires
 * LocalPushReceiver, which shows the push. Ids are "PN_LID_<n>". The pending ids and their times
 * are kept in their own SharedPreferences file, so CancelAll still finds them after a restart.
 */
class LocalPushManager
{
	static final String LOCAL_ID_PREFIX = "PN_LID_";
	static final String ACTION_LOCAL_PUSH = "com.solsatra.android.ANMP.GloftBTHM.uc.PN_LOCAL_PUSH_ACTION";
	static final String EXTRA_LOCAL_DATA = "pn_local_data";
	static final String ALARMS_PREFS_NAME = "PushNotificationLocalAlarms";
	static final String PREF_NEXT_ID = "PN_nextLocalId";

	static Context getContext()
	{
		return (Context) C2DMAndroidUtils.activityRef.get();
	}

	static SharedPreferences getAlarms(Context context)
	{
		return context.getSharedPreferences(ALARMS_PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Forgets the alarms whose time has passed: they have fired, or were lost with a reboot.
	 */
	static void Init()
	{
		Context context = getContext();
		SharedPreferences alarms = getAlarms(context);
		SharedPreferences.Editor editor = alarms.edit();
		long now = System.currentTimeMillis();
		for (Map.Entry<String, ?> entry : alarms.getAll().entrySet())
		{
			if (entry.getValue() instanceof Long && ((Long) entry.getValue()).longValue() < now)
				editor.remove(entry.getKey());
		}
		editor.commit();
	}

	static String SetAlarm(Bundle data, int delaySec)
	{
		Context context = getContext();
		SharedPreferences prefs = Prefs.get(context);
		int next = prefs.getInt(PREF_NEXT_ID, 0);
		prefs.edit().putInt(PREF_NEXT_ID, next + 1).commit();

		String id = LOCAL_ID_PREFIX + next;
		Bundle pushData = new Bundle();
		if (data != null)
			pushData.putAll(data);
		pushData.putString(C2DMAndroidUtils.KEY_LOCAL_ID, id);

		long time = System.currentTimeMillis() + delaySec * 1000L;
		Intent intent = getAlarmIntent(context, id);
		intent.putExtra(EXTRA_LOCAL_DATA, pushData);
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.set(AlarmManager.RTC_WAKEUP, time, pintent);

		getAlarms(context).edit().putLong(id, time).commit();
		return id;
	}

	static void CancelAlarm(String id)
	{
		Context context = getContext();
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, getAlarmIntent(context, id),
				PendingIntent.FLAG_UPDATE_CURRENT);
		AlarmManager alarm = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarm.cancel(pintent);
		pintent.cancel();
		getAlarms(context).edit().remove(id).commit();
	}

	static void CancelAll()
	{
		Context context = getContext();
		ArrayList<String> ids = new ArrayList<String>(getAlarms(context).getAll().keySet());
		for (String id : ids)
			CancelAlarm(id);
	}

	/**
	 * One alarm's intent; its data URI carries the id, so each id has its own PendingIntent.
	 */
	static Intent getAlarmIntent(Context context, String id)
	{
		Intent intent = new Intent(ACTION_LOCAL_PUSH, Uri.parse("pnlocal:" + id));
		intent.setClass(context, LocalPushReceiver.class);
		return intent;
	}

	/**
	 * Called by the receiver when an alarm has fired.
	 */
	static void onAlarmFired(Context context, String id)
	{
		if (id != null)
			getAlarms(context).edit().remove(id).commit();
	}
}
