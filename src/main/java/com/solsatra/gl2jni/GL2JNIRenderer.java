/*
 * GLSurfaceView renderer that forwards surface events to the native engine: creation calls
 * stateChanged(true), a size change calls resize, and each frame calls step unless
 * GL2JNIActivity.outOfSpace is set.
 */
package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.Renderer;
import android.os.Debug;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

class GL2JNIRenderer implements Renderer {
	static int heapLogCountdown = 15;

	/**
	 * Counts down from 15. After reaching zero it resets to 1, so every later call hits zero
	 * again.
	 */
	private void logNativeHeap() {
		--heapLogCountdown;
		if (heapLogCountdown == 0) {
			heapLogCountdown = 1;
			double heapSizeMB = Debug.getNativeHeapAllocatedSize() / 1048576.0D;
		}
	}

	public void release() {

	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (!GL2JNIActivity.outOfSpace) {
			GL2JNILib.step();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GL2JNILib.resize(width, height);
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		GL2JNILib.stateChanged(true);
	}
}
