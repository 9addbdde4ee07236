package com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification;

import android.os.Bundle;

/**
 * Deletes a push (or all of them, for CANCEL_ALL_ID) from the message service in the background.
 * The bundle comes back to native as request type 3 with pn_push_id. Result 0, -1 (retry
 * scheduled, unknown host) or -2.
 */
class DeletePushRequest extends AsyncTask<Bundle, Void, Integer>
{
	final C2DMAndroidUtils utils;

	DeletePushRequest(C2DMAndroidUtils utils)
	{
		this.utils = utils;
	}

	@Override
	protected Integer doInBackground(Bundle bundle)
	{
		String pushId = bundle.getString(C2DMAndroidUtils.PARAM_PUSH_ID);
		bundle.putString(C2DMAndroidUtils.PN_PUSH_ID, pushId);

		if (C2DMAndroidUtils.deletePushFromServer(pushId) == 1)
		{
			C2DMAndroidUtils.setErrorCode(3, 0);
			this.utils.scheduleRetryOrCallback(3, 0, bundle);
		}
		else if (C2DMAndroidUtils.getErrorCode(3) != C2DMAndroidUtils.RESULT_ERROR_EVE)
		{
			this.utils.scheduleRetryOrCallback(3, -2, bundle);
		}
		else
		{
			this.utils.scheduleRetryOrCallback(3, -1, bundle);
		}
		return new Integer(0);
	}
}
