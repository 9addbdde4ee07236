/*
 * Stand-in for Google Play services' GoogleCloudMessaging client (com.google.android.gms.gcm),
 * which isn't served from Maven Central. It talks to no Google server: register gives the app a
 * registration id made here, kept in the app's own SharedPreferences so that registering again
 * for the same senders gives the same id, as GCM does.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;
import java.util.Arrays;
import java.util.UUID;

public class GoogleCloudMessaging {
	public static final String ERROR_MAIN_THREAD = "MAIN_THREAD";
	public static final String ERROR_INVALID_SENDER = "INVALID_SENDER";

	private static final String PREFS = "gcm_standin";
	private static GoogleCloudMessaging instance;

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized GoogleCloudMessaging getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleCloudMessaging(context);
		}
		return instance;
	}

	/**
	 * Like GCM: blocking, refused on the main thread and for no or empty sender ids.
	 */
	public String register(String... senderIds) throws IOException {
		if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
			throw new IOException(ERROR_MAIN_THREAD);
		}
		if (senderIds == null || senderIds.length == 0) {
			throw new IOException(ERROR_INVALID_SENDER);
		}
		for (String id : senderIds) {
			if (id == null || id.length() == 0) {
				throw new IOException(ERROR_INVALID_SENDER);
			}
		}
		String key = "regId:" + Arrays.toString(senderIds);
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String regId = prefs.getString(key, null);
		if (regId == null) {
			regId = "standin-" + context.getPackageName() + "-" + UUID.randomUUID();
			prefs.edit().putString(key, regId).commit();
		}
		return regId;
	}
}
