package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.os.Bundle;

/**
 * Sends one push through the message service in the background. The request's bundle comes
 * back to native as request type 2 with pn_request_id, pn_result (the push id, or "e") and, when
 * sent, pn_push_id. Result 0, -1 (retry scheduled, unknown host) or -2.
 */
class SendPushRequest extends AsyncTask<Bundle, Void, Integer>
{
	final C2DMAndroidUtils utils;

	SendPushRequest(C2DMAndroidUtils paramC2DMAndroidUtils)
	{
		this.utils = paramC2DMAndroidUtils;
	}

	@Override
	protected Integer doInBackground(Bundle paramBundle)
	{
		String result = C2DMAndroidUtils.sendPushToServer(paramBundle.getString("juid"),
				paramBundle.getString("jlbl"), paramBundle.getString("jbdy"),
				paramBundle.getString("jdly"), paramBundle.getString("jtkn"),
				paramBundle.getString("jxtr"));

		paramBundle.putString(C2DMAndroidUtils.PN_REQUEST_ID, paramBundle.getString("jrqst"));
		paramBundle.putString(C2DMAndroidUtils.PN_RESULT, result);

		if (!C2DMAndroidUtils.RESULT_ERROR.equals(result))
		{
			paramBundle.putString(C2DMAndroidUtils.PN_PUSH_ID, result);
			C2DMAndroidUtils.setErrorCode(2, 0);
			this.utils.scheduleRetryOrCallback(2, 0, paramBundle);
		}
		else if (C2DMAndroidUtils.getErrorCode(2) != 2020)
		{
			this.utils.scheduleRetryOrCallback(2, -2, paramBundle);
		}
		else
		{
			this.utils.scheduleRetryOrCallback(2, -1, paramBundle);
		}
		return new Integer(0);
	}
}
