package com.solsatra.android.ANMP.GloftBTHM.uc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.plus.PlusShare;

/**
 * Reads the deep link id with PlusShare, starts the built intent when it is not null, then
 * finishes. The built intent opens the game with the deep link id as its PARAM_DEEP_LINK_ID extra.
 */
public class DeepLinkActivity extends Activity {

	private Intent buildDeepLinkIntent(String deepLinkId) {
		Intent targetIntent = new Intent(this, GameActivity.class);
		targetIntent.putExtra(PlusShare.PARAM_DEEP_LINK_ID, deepLinkId);
		return targetIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String deepLinkId = PlusShare.getDeepLinkId(getIntent());
		Intent targetIntent = buildDeepLinkIntent(deepLinkId);
		if (targetIntent != null) {
			startActivity(targetIntent);
		}
		// Runs whether or not a target started, so this activity never stays on screen.
		finish();
	}
}
