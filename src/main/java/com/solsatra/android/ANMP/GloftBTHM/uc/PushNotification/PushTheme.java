package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;

import com.solsatra.android.ANMP.GloftBTHM.uc.R;

/**
 * The icon a push shows: the drawable named by the push's customIcon when the app has one,
 * else the game's push icon.
 */
class PushTheme
{
	static final int DEFAULT_ICON = R.drawable.ps_push_icon;

	static Context context;

	static void init(Context c)
	{
		context = c.getApplicationContext();
	}

	static int getIcon()
	{
		if (C2DMAndroidUtils.useCustomIcon && context != null
				&& !C2DMAndroidUtils.isEmptyOrNull(C2DMAndroidUtils.customIconName))
		{
			int id = context.getResources().getIdentifier(C2DMAndroidUtils.customIconName,
					"drawable", context.getPackageName());
			if (id != 0)
				return id;
		}
		return DEFAULT_ICON;
	}
}
