package com.solsatra.GLSocialLib.GameAPI;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The worker thread that the Google+ load callbacks post to. start() returns with its handler in
 * place.
 */
class GameAPIAndroidGLSocialLibThread extends HandlerThread {
	static Handler m_handler;

	GameAPIAndroidGLSocialLibThread() {
		super("GameAPIAndroidGLSocialLib");
	}

	@Override
	public synchronized void start() {
		super.start();
		m_handler = new Handler(getLooper());
	}
}
