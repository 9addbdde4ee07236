package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

/**
 * Links a named account (juid, jusrpss, of credential type jusrcred) to the device's anonymous
 * identity, whose token SetOfflineUserCredential stored. On success the pref UserID holds the
 * account as "credential:user" and the user credential counts as set. The result goes to native
 * as request type 1: 0, -1 (retry scheduled, unknown host) or -2.
 */
class UserCredentialRequest extends AsyncTask<Bundle, Void, Integer>
{
	final C2DMAndroidUtils utils;

	UserCredentialRequest(C2DMAndroidUtils utils)
	{
		this.utils = utils;
	}

	@Override
	protected Integer doInBackground(Bundle bundle)
	{
		Context context = (Context) C2DMAndroidUtils.activityRef.get();
		SharedPreferences prefs = Prefs.get(context);

		String userId = bundle.getString(C2DMAndroidUtils.PARAM_USER_ID);
		String password = bundle.getString(C2DMAndroidUtils.PARAM_PASSWORD);
		String credentialType = bundle.getString(C2DMAndroidUtils.PARAM_CREDENTIAL);
		String anonymousToken = prefs.getString(C2DMAndroidUtils.PREF_RANDOM_USER_TOKEN, null);

		boolean bOK = false;
		if (C2DMAndroidUtils.isEmptyOrNull(userId) || C2DMAndroidUtils.isEmptyOrNull(credentialType))
		{
			C2DMAndroidUtils.setErrorCode(1, C2DMAndroidUtils.ERR_MISSING_PARAM);
		}
		else if (C2DMAndroidUtils.isEmptyOrNull(anonymousToken))
		{
			C2DMAndroidUtils.setErrorCode(1, C2DMAndroidUtils.ERR_MISSING_TOKEN);
		}
		else
		{
			// the credential is "<type>:<user>", the form the message service's user ids take
			// ("anonymous:<id>"), so pushes sent to it reach this device
			String credential = credentialType + ":" + userId;
			if (C2DMAndroidUtils.LinkOnlineUserCredential(credential, password, anonymousToken) == 0)
			{
				prefs.edit().putString(C2DMAndroidUtils.PREF_USER_ID, credential).commit();
				C2DMAndroidUtils.credentialFlags[1] = true;
				bOK = true;
			}
		}

		if (bOK)
		{
			C2DMAndroidUtils.setErrorCode(1, 0);
			this.utils.scheduleRetryOrCallback(1, 0, bundle);
		}
		else if (C2DMAndroidUtils.getErrorCode(1) != C2DMAndroidUtils.RESULT_ERROR_EVE)
		{
			this.utils.scheduleRetryOrCallback(1, -2, bundle);
		}
		else
		{
			this.utils.scheduleRetryOrCallback(1, -1, bundle);
		}
		return new Integer(0);
	}
}
