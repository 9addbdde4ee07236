/*
 * Stand-in for Google Play services' GooglePlayServicesUtil (com.google.android.gms.common),
 * which isn't served from Maven Central. The stand-in services are part of the app, so they are
 * there whenever the app is.
 */
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {
	private GooglePlayServicesUtil() {
	}

	public static int isGooglePlayServicesAvailable(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
