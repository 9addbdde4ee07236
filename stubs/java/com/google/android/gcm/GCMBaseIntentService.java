/*
 * Stand-in for GCMBaseIntentService of the old GCM helper library (gcm.jar,
 * com.google.android.gcm), which was never published to Maven Central. Like the library, it is
 * an IntentService that turns the GCM intents (com.google.android.c2dm.intent.RECEIVE and
 * .REGISTRATION, handed over by GCMBroadcastReceiver) into calls of its hooks.
 */
package com.google.android.gcm;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

public abstract class GCMBaseIntentService extends IntentService {
	public static final String INTENT_FROM_GCM_MESSAGE = "com.google.android.c2dm.intent.RECEIVE";
	public static final String INTENT_FROM_GCM_REGISTRATION_CALLBACK = "com.google.android.c2dm.intent.REGISTRATION";
	static final String EXTRA_REGISTRATION_ID = "registration_id";
	static final String EXTRA_UNREGISTERED = "unregistered";
	static final String EXTRA_ERROR = "error";
	static final String EXTRA_SPECIAL_MESSAGE = "message_type";
	static final String VALUE_DELETED_MESSAGES = "deleted_messages";
	static final String EXTRA_TOTAL_DELETED = "total_deleted";
	public static final String ERROR_SERVICE_NOT_AVAILABLE = "SERVICE_NOT_AVAILABLE";

	private final String[] senderIds;

	protected GCMBaseIntentService(String... senderIds) {
		super("GCMIntentService-" + (senderIds.length > 0 ? senderIds[0] : ""));
		this.senderIds = senderIds;
	}

	protected abstract void onMessage(Context context, Intent intent);

	protected abstract void onError(Context context, String errorId);

	protected abstract void onRegistered(Context context, String registrationId);

	protected abstract void onUnregistered(Context context, String registrationId);

	protected void onDeletedMessages(Context context, int total) {
	}

	/**
	 * A recoverable error (the service is not available): true lets the library retry, which this
	 * stand-in, having no server to retry, does not do.
	 */
	protected boolean onRecoverableError(Context context, String errorId) {
		return true;
	}

	@Override
	protected final void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		Context context = getApplicationContext();
		String action = intent.getAction();
		if (INTENT_FROM_GCM_REGISTRATION_CALLBACK.equals(action)) {
			handleRegistration(context, intent);
		} else if (INTENT_FROM_GCM_MESSAGE.equals(action)) {
			String messageType = intent.getStringExtra(EXTRA_SPECIAL_MESSAGE);
			if (VALUE_DELETED_MESSAGES.equals(messageType)) {
				int total = 0;
				try {
					total = Integer.parseInt(intent.getStringExtra(EXTRA_TOTAL_DELETED));
				} catch (NumberFormatException e) {
				}
				onDeletedMessages(context, total);
			} else {
				onMessage(context, intent);
			}
		}
	}

	private void handleRegistration(Context context, Intent intent) {
		String registrationId = intent.getStringExtra(EXTRA_REGISTRATION_ID);
		String error = intent.getStringExtra(EXTRA_ERROR);
		String unregistered = intent.getStringExtra(EXTRA_UNREGISTERED);
		if (registrationId != null) {
			GCMRegistrar.setRegistrationId(context, registrationId);
			onRegistered(context, registrationId);
		} else if (unregistered != null) {
			String old = GCMRegistrar.getRegistrationId(context);
			GCMRegistrar.clearRegistrationId(context);
			onUnregistered(context, old);
		} else if (ERROR_SERVICE_NOT_AVAILABLE.equals(error)) {
			onRecoverableError(context, error);
		} else if (error != null) {
			onError(context, error);
		}
	}
}
