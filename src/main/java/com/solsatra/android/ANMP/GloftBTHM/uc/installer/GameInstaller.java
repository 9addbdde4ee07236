package com.solsatra.android.ANMP.GloftBTHM.uc.installer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;

import com.solsatra.android.ANMP.GloftBTHM.uc.PushNotification.C2DMAndroidUtils;

import java.io.File;

/**
 * Makes sure the game's data folder exists, stores it as the SDFolder preference and answers the
 * game with result 1 (2 when the folder can't be made). Around that it runs the push
 * notifications' installer hooks, which ask GCM for the device's registration id.
 */
public class GameInstaller extends Activity {
	public static boolean sbStarted = false;
	public static String mPreferencesName = "installer";

	static final String DATA_FOLDER = "solsatra/games/GloftBTHM";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sbStarted = true;
		C2DMAndroidUtils.InstallerInit(this);
		C2DMAndroidUtils.InstallerOnCreate(getIntent());

		C2DMAndroidUtils.InstallerOnDownload(this);
		File folder = new File(Environment.getExternalStorageDirectory(), DATA_FOLDER);
		if (folder.isDirectory() || folder.mkdirs()) {
			getSharedPreferences(mPreferencesName, MODE_PRIVATE).edit().putString("SDFolder", folder.getPath()).commit();
			setResult(1);
		} else {
			setResult(2);
		}
		C2DMAndroidUtils.InstallerOnFinish();
		finish();
	}
}
