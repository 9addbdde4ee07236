/*
 * Holds one push's settings for the subclasses, which build a Notification either from these
 * fields (filled by the setters) or from the values passed to the five-argument build. Create
 * chooses by SDK_INT: the legacy builder below 11, the compat builder for 11 to 15, and the
 * big-text builder from 16.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

/**
 * What the three notification builders share: the texts, time and tap intent of one push; and
 * the choice among them by API level.
 */
public abstract class PushBuilder
{
	protected Context context;
	protected String title;
	protected String message;
	protected String contentInfo;
	protected int id;
	protected long when;
	protected PendingIntent contentIntent;
	/**
	 * Starts true, and no setter here changes it.
	 */
	protected boolean autoCancel = true;

	public PushBuilder(Context context)
	{
		this.context = context;
	}

	static PushBuilder create(Context context)
	{
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
			return new LegacyPushBuilder(context);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
			return new CompatPushBuilder(context);
		return new BigTextPushBuilder(context);
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setMessage(String message)
	{
		this.message = message;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setWhen(long when)
	{
		this.when = when;
	}

	public void setContentIntent(PendingIntent contentIntent)
	{
		this.contentIntent = contentIntent;
	}

	public abstract Notification build();

	public abstract Notification build(String title, String message, int id, long when,
			PendingIntent contentIntent);
}
