/*
 * Receives push messages through the GCM base service and turns each message that passes the
 * filters into a notification with a launch intent. A message is dropped if its id was seen
 * recently, if pushes are disabled, if it lacks a type or body, or if its type is blocked.
 * Registration only tells C2DMAndroidUtils that a token is ready. The recent-id list is static, so
 * every instance of the service in the process shares it.
 */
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
    // Hands this sender id to the base service, which uses it when it registers.
    super("GCM_SENDER_ID");
    
    // The list is created only once and kept across service instances, because the field is
    // static.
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
    // A null or empty registration id leaves the token not ready.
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
    String subject = null;
    String replyTo = null;
    String title = null;
    String type = null;
    String body = null;
    String url = null;
    Bundle bundle = intent.getExtras();
    if (bundle != null)
    {
      // An id that is not a String throws here. The exception is ignored and the message is still
      // processed.
      try
      {
        String msg_id = (String)bundle.get("id");
        
        if (recentMessageIds.contains(msg_id))
          return;
        // Example: ids 1 to 6 are stored. Id 7 finds six entries, so the list is cleared and holds
        // only 7.
        if (recentMessageIds.size() > 5)
          recentMessageIds.clear();
        recentMessageIds.add(msg_id);
      }
      catch (Exception exception) {}
      if (!Prefs.isEnabled(context))
        return;
      if ((bundle != null) && (!bundle.isEmpty()))
      {
        subject = (String)bundle.get("subject");
        replyTo = (String)bundle.get("reply_to");
        title = (String)bundle.get("title");
        type = (String)bundle.get("type");
        body = (String)bundle.get("body");
        url = (String)bundle.get("url");
        // A non-empty subject replaces the title. With neither a subject nor a title, the app's
        // default push title string is used.
        if ((subject != null) && (subject.length() != 0))
        {
          title = subject;
        }
        else if ((title == null) || (title.length() <= 0))
        {
          title = context.getString(R.string.ps_push_default_title);
        }
        // Both type and body are required. The block list is checked only after this.
        if ((type == null) || (body == null))
          return;
        if (C2DMAndroidUtils.isTypeBlock(type))
          return;
        if (type.equals("play"))
        {
          // For "play" messages, the sender from reply_to is copied into the bundle as friend_id
          // before the bundle goes into the launch intent.
          bundle.putString("friend_id", replyTo);
        }
        // The icon choice lives in static fields, so it is set or reset for every message before
        // the notification is built.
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
        Intent localIntent = C2DMAndroidUtils.getLaunchIntent(context, body, type, url, bundle);
        
        C2DMAndroidUtils.generateNotification(context, title, body, localIntent);
      }
    }
  }
}
