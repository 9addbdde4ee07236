package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Asks GCM for this device's registration id, stores it and marks the token ready; when GCM
 * refuses, error slot 5 tells why. It runs from the installer, before the engine is loaded, so
 * the engine reads the outcome later (GetStatus, GetRegistrationID, getErrorCode(5)).
 */
class GcmRegisterTask extends AsyncTask<Bundle, Void, Integer>
{
	final C2DMAndroidUtils utils;
	// the activity that asked (the installer) may be gone by the time GCM answers
	final Context context;

	GcmRegisterTask(C2DMAndroidUtils utils)
	{
		this.utils = utils;
		this.context = ((Context) C2DMAndroidUtils.activityRef.get()).getApplicationContext();
	}

	@Override
	protected Integer doInBackground(Bundle bundle)
	{
		try
		{
			if (this.utils.gcmClient == null)
				this.utils.gcmClient = GoogleCloudMessaging.getInstance(context);

			C2DMAndroidUtils.setGCMRegistrationId(context,
					this.utils.gcmClient.register(C2DMAndroidUtils.SENDER_ID));
			C2DMAndroidUtils.setTokenReady();
			return new Integer(0);
		}
		catch (IOException e)
		{
			C2DMAndroidUtils.setErrorCode(5, C2DMAndroidUtils.RESULT_ERROR_NETWORK);
			return new Integer(-2);
		}
	}
}
