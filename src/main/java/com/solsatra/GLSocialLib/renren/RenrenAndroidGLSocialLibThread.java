package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.Looper;

/**
 * The worker thread that Login posts to: a looper with a static handler.
 */
class RenrenAndroidGLSocialLibThread extends Thread {
	static Handler m_handler;

	@Override
	public void run() {
		Looper.prepare();
		m_handler = new Handler();
		Looper.loop();
	}
}
