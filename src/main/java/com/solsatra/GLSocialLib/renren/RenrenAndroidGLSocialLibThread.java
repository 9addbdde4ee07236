package com.solsatra.GLSocialLib.renren;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * The worker thread that Login posts to: a looper with a static handler. start() returns once the
 * handler is there, so a Login right after Init finds it.
 */
class RenrenAndroidGLSocialLibThread extends Thread {
	static Handler m_handler;
	private final CountDownLatch ready = new CountDownLatch(1);

	@Override
	public void start() {
		super.start();
		try {
			ready.await();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void run() {
		Looper.prepare();
		m_handler = new Handler();
		ready.countDown();
		Looper.loop();
	}
}
