package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * The worker thread that Login posts to. start() returns with its handler in place, so a Login
 * right after Init finds it.
 */
class RenrenAndroidGLSocialLibThread extends HandlerThread {
	static Handler m_handler;

	RenrenAndroidGLSocialLibThread() {
		super("RenrenAndroidGLSocialLib");
	}

	@Override
	public synchronized void start() {
		super.start();
		m_handler = new Handler(getLooper());
	}
}
