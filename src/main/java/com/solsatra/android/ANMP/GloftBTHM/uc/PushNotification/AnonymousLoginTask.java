/*
 * Runs an anonymous login off the main thread. It reuses the random user id stored in preferences,
 * or makes a new one when none is stored, and passes it as both of the first two arguments when
 * asking for a token. The credential is then saved offline with that token. Success clears error
 * slot 0 and dispatches result 0. Failure schedules a retry or callback with -1 when the recorded
 * error is RESULT_ERROR_EVE and -2 otherwise.
 */
package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.os.Bundle;

class AnonymousLoginTask extends AsyncTask<Bundle, Void, Integer>
{
  final C2DMAndroidUtils utils;
  
  AnonymousLoginTask(C2DMAndroidUtils utils)
  {
    this.utils = utils;
  }
  
  @Override
  protected Integer doInBackground(Bundle bundle)
  {
    String credential = Prefs.get((Context)C2DMAndroidUtils.activityRef.get()).getString(C2DMAndroidUtils.PREF_RANDOM_USER_ID, null);
    if (C2DMAndroidUtils.isEmptyOrNull(credential)) {
      credential = C2DMAndroidUtils.getRandomCredential();
    }
    String token = C2DMAndroidUtils.GetJanusToken(credential, credential, "anonymous", 0);
    boolean bOK = false;
    if (!C2DMAndroidUtils.isEmptyOrNull(token)) {
      bOK = C2DMAndroidUtils.SetOfflineUserCredential(credential, token) == 0;
    }
    if (bOK)
    {
      C2DMAndroidUtils.setErrorCode(0, 0);
      this.utils.dispatchResult(0, 0);
    }
    else if (C2DMAndroidUtils.getErrorCode(0) != C2DMAndroidUtils.RESULT_ERROR_EVE)
    {
      this.utils.scheduleRetryOrCallback(0, -2, bundle);
    }
    else
    {
      this.utils.scheduleRetryOrCallback(0, -1, bundle);
    }
    // The return value is always 0; the real outcome goes out through utils.
    return new Integer(0);
  }
}
