package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Asks GCM for this device's registration id, stores it and marks the token ready. The result
 * goes to native as request type 5: 0 when registered, -2 when GCM refused (never retried).
 */
class GcmRegisterTask extends AsyncTask<Bundle, Void, Integer>
{
	final C2DMAndroidUtils utils;

	GcmRegisterTask(C2DMAndroidUtils paramC2DMAndroidUtils)
	{
		this.utils = paramC2DMAndroidUtils;
	}

	@Override
	protected Integer doInBackground(Bundle paramBundle)
	{
		Context context = (Context) C2DMAndroidUtils.activityRef.get();
		try
		{
			if (this.utils.gcmClient == null)
				this.utils.gcmClient = GoogleCloudMessaging.getInstance(context);

			String regId = this.utils.gcmClient.register(C2DMAndroidUtils.SENDER_ID);
			if (C2DMAndroidUtils.isEmptyOrNull(regId))
			{
				C2DMAndroidUtils.setErrorCode(5, C2DMAndroidUtils.RESULT_ERROR_SERVICE_LOCATE);
				this.utils.scheduleRetryOrCallback(5, -2, paramBundle);
				return new Integer(-2);
			}

			C2DMAndroidUtils.setGCMRegistrationId(context, regId);
			C2DMAndroidUtils.setTokenReady();
			this.utils.dispatchResult(5, 0);
			return new Integer(0);
		}
		catch (Exception e)
		{
			C2DMAndroidUtils.setErrorCode(5, C2DMAndroidUtils.RESULT_ERROR_NETWORK);
			this.utils.scheduleRetryOrCallback(5, -2, paramBundle);
			return new Integer(-2);
		}
	}
}
