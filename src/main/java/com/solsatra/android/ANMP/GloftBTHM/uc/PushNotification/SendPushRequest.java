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

	SendPushRequest(C2DMAndroidUtils utils)
	{
		this.utils = utils;
	}

	@Override
	protected Integer doInBackground(Bundle bundle)
	{
		String result = C2DMAndroidUtils.sendPushToServer(
				bundle.getString(C2DMAndroidUtils.PARAM_USER_ID),
				bundle.getString(C2DMAndroidUtils.PARAM_LABEL),
				bundle.getString(C2DMAndroidUtils.PARAM_BODY),
				bundle.getString(C2DMAndroidUtils.PARAM_DELAY),
				bundle.getString(C2DMAndroidUtils.PARAM_TOKEN),
				bundle.getString(C2DMAndroidUtils.PARAM_EXTRA));

		bundle.putString(C2DMAndroidUtils.PN_REQUEST_ID, bundle.getString(C2DMAndroidUtils.PARAM_REQUEST_ID));
		bundle.putString(C2DMAndroidUtils.PN_RESULT, result);

		if (!C2DMAndroidUtils.RESULT_ERROR.equals(result))
		{
			bundle.putString(C2DMAndroidUtils.PN_PUSH_ID, result);
			C2DMAndroidUtils.setErrorCode(2, 0);
			this.utils.scheduleRetryOrCallback(2, 0, bundle);
		}
		else if (C2DMAndroidUtils.getErrorCode(2) != C2DMAndroidUtils.RESULT_ERROR_EVE)
		{
			this.utils.scheduleRetryOrCallback(2, -2, bundle);
		}
		else
		{
			this.utils.scheduleRetryOrCallback(2, -1, bundle);
		}
		return new Integer(0);
	}
}
