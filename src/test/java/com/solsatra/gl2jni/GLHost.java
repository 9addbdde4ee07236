package com.solsatra.gl2jni;

/**
 * The GL host's part (a device's GL thread has a surface; Robolectric gives none): the renderer
 * gets a surface of the view's size and draws frames.
 */
public class GLHost {
	public static void surface(int width, int height) {
		GL2JNIRenderer renderer = GL2JNIActivity.glView.getRenderer();
		renderer.onSurfaceCreated(null, null);
		renderer.onSurfaceChanged(null, width, height);
	}

	public static void frames(int count) {
		for (int i = 0; i < count; i++) {
			GL2JNIActivity.glView.getRenderer().onDrawFrame(null);
		}
	}

	public static boolean gameRunning() {
		return GL2JNIActivity.gameRunning;
	}
}
