/*
 * Builds an expanded-text notification from the fields held by PushBuilder. The message fills both
 * the collapsed line and the big-text body, and the title is reused as content title, big title
 * and ticker. The five-argument build stores its arguments through the base setters and then calls
 * build(), so the instance keeps the last values set.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

public class BigTextPushBuilder
  extends PushBuilder
{
  public BigTextPushBuilder(Context context)
  {
    super(context);
  }
  
  @Override
  public Notification build()
  {
    Notification.Builder builder = new Notification.Builder(this.context);
    builder.setContentTitle(this.title).setContentText(this.message).setContentInfo(this.contentInfo).setSmallIcon(PushTheme.DEFAULT_ICON).setWhen(this.when).setContentIntent(this.contentIntent).setTicker(this.title).setAutoCancel(this.autoCancel);
    Notification.BigTextStyle style = new Notification.BigTextStyle();
    style.setBigContentTitle(this.title);
    style.bigText(this.message);
    builder.setStyle(style);
    // Sound, vibration and lights are added only outside the do-not-disturb window reported by
    // DontDisturbPolicy.
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
      builder = builder.setDefaults(Notification.DEFAULT_ALL);
    }
    // The large icon comes from PushTheme.getIcon(), while the small icon stays fixed at
    // DEFAULT_ICON.
    builder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon()));
    return builder.getNotification();
  }
  
  @Override
  public Notification build(String title, String message, int id, long when, PendingIntent contentIntent)
  {
    setTitle(title);
    setMessage(message);
    setId(id);
    setWhen(when);
    setContentIntent(contentIntent);
    return build();
  }
}
