package com.solsatra.gl2jni;

import cn.uc.gamesdk.UCCallbackListener;

/**
 * Answers the SDK's float button; the SDK shows its own pages, the game has nothing to do.
 */
class FloatButtonCallback implements UCCallbackListener<String> {
	final GL2JNIActivity activity;

	FloatButtonCallback(GL2JNIActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int code, String data) {
	}
}
