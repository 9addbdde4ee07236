/*
 * Stand-in for Google+'s PlusShare (com.google.android.gms.plus), which isn't served from Maven
 * Central. The share intent it builds opens the stand-in screen (StandInActivity), which hands
 * back RESULT_OK as a completed share.
 */
package com.google.android.gms.plus;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.common.StandInActivity;
import com.google.android.gms.plus.model.people.Person;

import java.util.ArrayList;
import java.util.List;

public class PlusShare {
	public static final String ACTION_SHARE = "com.google.android.apps.plus.SHARE_GOOGLE";
	public static final String EXTRA_CONTENT_URL = "com.google.android.apps.plus.CONTENT_URL";
	public static final String EXTRA_CONTENT_DEEP_LINK_ID = "com.google.android.apps.plus.CONTENT_DEEP_LINK_ID";
	public static final String EXTRA_CALL_TO_ACTION = "com.google.android.apps.plus.CALL_TO_ACTION";
	public static final String EXTRA_RECIPIENT_IDS = "com.google.android.apps.plus.RECIPIENT_IDS";
	public static final String EXTRA_RECIPIENT_DISPLAY_NAMES = "com.google.android.apps.plus.RECIPIENT_DISPLAY_NAMES";
	public static final String PARAM_DEEP_LINK_ID = "deep_link_id";

	public static Person createPerson(String id, String displayName) {
		return new Person(id, displayName, -1, null);
	}

	/** The deep link id of an intent that a shared post's link opened. */
	public static String getDeepLinkId(Intent intent) {
		if (intent == null || intent.getData() == null) {
			return null;
		}
		return intent.getData().getQueryParameter(PARAM_DEEP_LINK_ID);
	}

	public static class Builder {
		private final Intent intent;
		private final PlusClient plusClient;

		public Builder(Activity activity, PlusClient plusClient) {
			this.plusClient = plusClient;
			intent = new Intent(ACTION_SHARE);
			intent.setClass(activity, StandInActivity.class);
		}

		public Builder setText(CharSequence text) {
			intent.putExtra(Intent.EXTRA_TEXT, text);
			return this;
		}

		public Builder setType(String mimeType) {
			intent.setType(mimeType);
			return this;
		}

		/** Needs the signed-in user's PlusClient, as a share to people does. */
		public Builder setRecipients(List<Person> recipients) {
			checkPlusClient();
			ArrayList<String> ids = new ArrayList<String>();
			ArrayList<String> names = new ArrayList<String>();
			for (Person p : recipients) {
				ids.add(p.getId());
				names.add(p.getDisplayName());
			}
			intent.putStringArrayListExtra(EXTRA_RECIPIENT_IDS, ids);
			intent.putStringArrayListExtra(EXTRA_RECIPIENT_DISPLAY_NAMES, names);
			return this;
		}

		public Builder setContentUrl(Uri uri) {
			intent.putExtra(EXTRA_CONTENT_URL, uri != null ? uri.toString() : null);
			return this;
		}

		/** Needs the signed-in user's PlusClient, as interactive posts do. */
		public Builder addCallToAction(String label, Uri uri, String deepLinkId) {
			checkPlusClient();
			intent.putExtra(EXTRA_CALL_TO_ACTION, new String[] { label, uri != null ? uri.toString() : null, deepLinkId });
			return this;
		}

		public Builder setContentDeepLinkId(String deepLinkId) {
			intent.putExtra(EXTRA_CONTENT_DEEP_LINK_ID, deepLinkId);
			return this;
		}

		public Intent getIntent() {
			return intent;
		}

		private void checkPlusClient() {
			if (plusClient == null || !plusClient.isConnected()) {
				throw new IllegalStateException("Must be signed in with a connected PlusClient.");
			}
		}
	}
}
