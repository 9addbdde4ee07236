/*
 * Part of the Renren mobile SDK stand-in (its login screen, which the real SDK names otherwise):
 * it shows nothing and ends at once with RESULT_OK, as if the user had accepted the login.
 */
package com.renren.mobile.rmsdk.core;

import android.app.Activity;
import android.os.Bundle;

public class LoginActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_OK);
		finish();
	}
}
