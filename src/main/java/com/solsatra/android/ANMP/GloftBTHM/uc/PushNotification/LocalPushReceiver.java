package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

/**
 * Shows a local push when its LocalPushManager alarm fires, the way GCMIntentService shows one
 * from the server: title from subject, else title, else the default push title; nothing when
 * pushes are off, the type or body is missing, or the type is blocked.
 */
public class LocalPushReceiver extends BroadcastReceiver
{
	@Override
	public void onReceive(Context context, Intent intent)
	{
		Bundle data = intent.getBundleExtra(LocalPushManager.EXTRA_LOCAL_DATA);
		if (data == null)
			return;
		LocalPushManager.onAlarmFired(context, data.getString(C2DMAndroidUtils.KEY_LOCAL_ID));

		if (!Prefs.isEnabled(context))
			return;

		String subject = data.getString("subject");
		String title = data.getString("title");
		String type = data.getString("type");
		String body = data.getString("body");
		String url = data.getString("url");
		if (!C2DMAndroidUtils.isEmptyOrNull(subject))
		{
			title = subject;
		}
		else if (C2DMAndroidUtils.isEmptyOrNull(title))
		{
			title = context.getString(R.string.ps_push_default_title);
		}
		if (type == null || body == null)
			return;
		if (C2DMAndroidUtils.isTypeBlock(type))
			return;

		if (data.containsKey("customIcon"))
		{
			C2DMAndroidUtils.useCustomIcon = true;
			C2DMAndroidUtils.customIconName = data.getString("customIcon");
		}
		else
		{
			C2DMAndroidUtils.useCustomIcon = false;
			C2DMAndroidUtils.customIconName = null;
		}
		Intent launchIntent = C2DMAndroidUtils.getLaunchIntent(context, body, type, url, data);
		C2DMAndroidUtils.generateNotification(context, title, body, launchIntent);
	}
}
