/*
 * Carries one touch to native code: setEvent stores the action, position and pointer id, and run
 * later passes them to GL2JNILib.touchEvent.
 */
package com.solsatra.gl2jni;

/**
 * One pooled touch event, run on the GL thread.
 */
class TouchEventTask implements Runnable {
	final GL2JNIView view;
	private int action;
	private int x;
	private int y;
	private int pointerId;

	TouchEventTask(GL2JNIView view) {
		this.view = view;
	}

	void setEvent(int action, int x, int y, int pointerId) {
		this.action = action;
		this.x = x;
		this.y = y;
		this.pointerId = pointerId;
	}

	@Override
	public void run() {
		GL2JNILib.touchEvent(action, x, y, pointerId);
	}
}
