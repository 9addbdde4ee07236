/*
 * Builds a notification with the older constructor and setLatestEventInfo rather than a builder.
 * The five-argument build stores its arguments through the base setters and then delegates to
 * build().
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class LegacyPushBuilder
  extends PushBuilder
{
  public LegacyPushBuilder(Context context)
  {
    super(context);
  }
  
  @Override
  public Notification build()
  {
    Notification notification = new Notification(PushTheme.getIcon(), this.title, this.when);
    notification.setLatestEventInfo(this.context, this.title, this.message, this.contentIntent);
    // Without a builder, autoCancel has to be turned into FLAG_AUTO_CANCEL by hand.
    if (this.autoCancel) {
      notification.flags |= Notification.FLAG_AUTO_CANCEL;
    }
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
      // Defaults are OR-ed in only outside the do-not-disturb window.
      notification.defaults |= Notification.DEFAULT_ALL;
    }
    return notification;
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
