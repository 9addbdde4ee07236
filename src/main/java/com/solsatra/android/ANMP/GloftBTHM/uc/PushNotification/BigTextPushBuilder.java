package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.BitmapFactory;

public class BigTextPushBuilder
  extends PushBuilder
{
  public BigTextPushBuilder(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  public Notification build()
  {
    Notification.Builder localBuilder = new Notification.Builder(this.context);
    localBuilder.setContentTitle(this.title).setContentText(this.message).setContentInfo(this.contentInfo).setSmallIcon(2130837658).setWhen(this.when).setContentIntent(this.contentIntent).setTicker(this.title).setAutoCancel(this.autoCancel);
    Notification.BigTextStyle localBigTextStyle = new Notification.BigTextStyle();
    localBigTextStyle.setBigContentTitle(this.title);
    localBigTextStyle.bigText(this.message);
    localBuilder.setStyle(localBigTextStyle);
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context)) {
      localBuilder = localBuilder.setDefaults(-1);
    }
    localBuilder.setLargeIcon(BitmapFactory.decodeResource(this.context.getResources(), PushTheme.getIcon()));
    return localBuilder.getNotification();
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
