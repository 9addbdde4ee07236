package com.solsatra.GLSocialLib.GameAPI;

import android.os.Handler;
import android.os.Looper;

/**
 * The worker thread that the Google+ load callbacks post to: a looper with a static handler.
 */
class GameAPIAndroidGLSocialLibThread extends Thread {
	static Handler m_handler;

	@Override
	public void run() {
		Looper.prepare();
		m_handler = new Handler();
		Looper.loop();
	}
}
