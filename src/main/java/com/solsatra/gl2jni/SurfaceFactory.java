package com.solsatra.gl2jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The window surface factory under the name its implementation writes: createSurface.
 */
interface SurfaceFactory extends android.opengl.GLSurfaceView.EGLWindowSurfaceFactory {
	EGLSurface createSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow);

	@Override
	default EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config, Object nativeWindow) {
		return createSurface(egl, display, config, nativeWindow);
	}
}
