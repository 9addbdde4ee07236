/*
 * Part of the Google Play services stand-in (no such class in the real SDK): the screen that the
 * stand-in's intents open (achievements, leaderboards, Google+ share, +1). It shows nothing: it
 * ends at once with RESULT_OK, handing back the extras it was given, as if the user had looked
 * at the screen, or shared, and gone back.
 */
package com.google.android.gms.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent result = new Intent(getIntent().getAction());
		if (getIntent().getExtras() != null) {
			result.putExtras(getIntent().getExtras());
		}
		setResult(RESULT_OK, result);
		finish();
	}
}
