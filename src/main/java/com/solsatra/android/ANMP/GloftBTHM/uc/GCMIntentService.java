package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.C2DMAndroidUtils;
import com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.Prefs;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;

import java.util.Vector;

public class GCMIntentService extends GCMBaseIntentService
{
  // ids of recently received messages, used to drop duplicates
  static Vector recentMessageIds;
  
  public GCMIntentService()
  {
    super("GCM_SENDER_ID");
    
    if (recentMessageIds == null)
      recentMessageIds = new Vector();
  }
  
  public void onError(Context context, String id_error)
  {
  }
  
  protected void onUnregistered(Context context, String registrationId)
  {
    if (GCMRegistrar.isRegisteredOnServer(context))
    {
    	
    }
  }
  
  protected void onRegistered(Context context, String regId)
  {
    if ((regId != null) && (regId.length() > 0))
    {
      C2DMAndroidUtils.setTokenReady();
    }
  }
  
  protected void onDeletedMessages(Context context, int total)
  {
  }
  
  protected boolean onRecoverableError(Context context, String errorId)
  {
    return super.onRecoverableError(context, errorId);
  }
  
  protected void onMessage(Context context, Intent intent)
  {
    String str1 = null;
    String str2 = null;
    String str3 = null;
    String str4 = null;
    String str5 = null;
    String str6 = null;
    Bundle bundle = intent.getExtras();
    if (bundle != null)
    {
      try
      {
        String msg_id = (String)bundle.get("id");
        
        if (recentMessageIds.contains(msg_id))
          return;
        if (recentMessageIds.size() > 5)
          recentMessageIds.clear();
        recentMessageIds.add(msg_id);
      }
      catch (Exception exception) {}
      if (!Prefs.isEnabled(context))
        return;
      if ((bundle != null) && (!bundle.isEmpty()))
      {
        str1 = (String)bundle.get("subject");
        str2 = (String)bundle.get("reply_to");
        str3 = (String)bundle.get("title");
        str4 = (String)bundle.get("type");
        str5 = (String)bundle.get("body");
        str6 = (String)bundle.get("url");
        if ((str1 != null) && (str1.length() != 0))
        {
          str3 = str1;
        }
        else if ((str3 == null) || (str3.length() <= 0))
        {
          str3 = context.getString(2131035007);
        }
        if ((str4 == null) || (str5 == null))
          return;
        if (C2DMAndroidUtils.isTypeBlock(str4))
          return;
        if (str4.equals("play"))
        {
          bundle.putString("friend_id", str2);
        }
        if (bundle.containsKey("customIcon"))
        {
          C2DMAndroidUtils.useCustomIcon = true;
          C2DMAndroidUtils.customIconName = (String)bundle.get("customIcon");
        }
        else
        {
          C2DMAndroidUtils.useCustomIcon = false;
          C2DMAndroidUtils.customIconName = null;
        }
        Intent localIntent = C2DMAndroidUtils.getLaunchIntent(context, str5, str4, str6, bundle);
        
        C2DMAndroidUtils.generateNotification(context, str3, str5, localIntent);
      }
    }
  }
}
