package com.solsatra.gl2jni;

import android.content.Context;

/**
 * The platform GL surface with the game's pause, resume and teardown names. eglContextClientVersion
 * is the EGL context client version asked for (0 leaves EGL's default).
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {
	int eglContextClientVersion;

	public GLSurfaceView(Context context) {
		super(context);
	}

	@Override
	public void setEGLContextClientVersion(int version) {
		super.setEGLContextClientVersion(version);
		eglContextClientVersion = version;
	}

	public void pauseRendering() {
		onPause();
	}

	public void resumeRendering() {
		onResume();
	}

	// Rendering stops; the process ends right after, so nothing else is released.
	public void destroy() {
		onPause();
	}
}
