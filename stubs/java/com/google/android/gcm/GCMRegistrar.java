/*
 * Stand-in for GCMRegistrar of the old GCM helper library (gcm.jar, com.google.android.gcm),
 * which was never published to Maven Central. It keeps the registration state the helper
 * library keeps, in the app's SharedPreferences; no Google server is involved.
 */
package com.google.android.gcm;

import android.content.Context;
import android.content.SharedPreferences;

public final class GCMRegistrar {
	static final String PREFS = "com.google.android.gcm";
	static final String PROPERTY_REG_ID = "regId";
	static final String PROPERTY_ON_SERVER = "onServer";

	private GCMRegistrar() {
	}

	/**
	 * Whether the app has told the library that its own server knows the registration id.
	 */
	public static boolean isRegisteredOnServer(Context context) {
		return prefs(context).getBoolean(PROPERTY_ON_SERVER, false);
	}

	static String getRegistrationId(Context context) {
		return prefs(context).getString(PROPERTY_REG_ID, "");
	}

	static void setRegistrationId(Context context, String regId) {
		prefs(context).edit().putString(PROPERTY_REG_ID, regId).commit();
	}

	/**
	 * Forgets the id, and with it the app server's knowledge of it.
	 */
	static void clearRegistrationId(Context context) {
		prefs(context).edit().putString(PROPERTY_REG_ID, "").putBoolean(PROPERTY_ON_SERVER, false).commit();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}
}
