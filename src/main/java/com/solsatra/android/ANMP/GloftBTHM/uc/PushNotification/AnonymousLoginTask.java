package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.os.Bundle;

class AnonymousLoginTask extends AsyncTask<Bundle, Void, Integer>
{
  final C2DMAndroidUtils utils;
  
  AnonymousLoginTask(C2DMAndroidUtils paramC2DMAndroidUtils)
  {
    this.utils = paramC2DMAndroidUtils;
  }
  
  @Override
  protected Integer doInBackground(Bundle paramBundle)
  {
    String str = Prefs.get((Context)C2DMAndroidUtils.activityRef.get()).getString("RandomUserID", null);
    if (C2DMAndroidUtils.isEmptyOrNull(str)) {
      str = C2DMAndroidUtils.getRandomCredential();
    }
    String stringB = C2DMAndroidUtils.GetJanusToken(str, str, "anonymous", 0);
    boolean bOK = false;
    if (!C2DMAndroidUtils.isEmptyOrNull(stringB)) {
      bOK = C2DMAndroidUtils.SetOfflineUserCredential(str, stringB) == 0;
    }
    if (bOK)
    {
      C2DMAndroidUtils.setErrorCode(0, 0);
      this.utils.dispatchResult(0, 0);
    }
    else if (C2DMAndroidUtils.getErrorCode(0) != 2020)
    {
      this.utils.scheduleRetryOrCallback(0, -2, paramBundle);
    }
    else
    {
      this.utils.scheduleRetryOrCallback(0, -1, paramBundle);
    }
    return new Integer(0);
  }
}
