/*
 * Stand-in for GCMBroadcastReceiver of the old GCM helper library (gcm.jar,
 * com.google.android.gcm). As in the library, it hands each GCM intent it receives to the app's
 * "<package>.GCMIntentService".
 */
package com.google.android.gcm;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class GCMBroadcastReceiver extends BroadcastReceiver {
	@Override
	public final void onReceive(Context context, Intent intent) {
		Intent service = new Intent(intent);
		service.setClassName(context, getGCMIntentServiceClassName(context));
		context.startService(service);
	}

	protected String getGCMIntentServiceClassName(Context context) {
		return context.getPackageName() + ".GCMIntentService";
	}
}
