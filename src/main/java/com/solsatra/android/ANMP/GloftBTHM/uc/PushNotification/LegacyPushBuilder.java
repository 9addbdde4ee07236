package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class LegacyPushBuilder
  extends PushBuilder
{
  public LegacyPushBuilder(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public Notification build()
  {
    Notification localNotification = new Notification(PushTheme.getIcon(), this.title, this.when);
    localNotification.setLatestEventInfo(this.context, this.title, this.message, this.contentIntent);
    if (this.autoCancel) {
      localNotification.flags |= 0x10;
    }
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
      localNotification.defaults |= 0xFFFFFFFF;
    }
    return localNotification;
  }
  
  @Override
  public Notification build(String paramString1, String paramString2, int paramInt, long paramLong, PendingIntent paramPendingIntent)
  {
    setTitle(paramString1);
    setMessage(paramString2);
    setId(paramInt);
    setWhen(paramLong);
    setContentIntent(paramPendingIntent);
    return build();
  }
}
