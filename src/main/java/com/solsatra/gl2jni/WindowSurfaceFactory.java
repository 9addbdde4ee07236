/*
 * Creates and destroys the GL view's window surface and checks for EGL errors around creation. It
 * mirrors the current surface into the view's surface field and into slot 0 of its surfaces array.
 * ExtraContextFactory builds and clears that array, so the slot is written only while the array
 * exists.
 */
package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.EGLWindowSurfaceFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class WindowSurfaceFactory implements EGLWindowSurfaceFactory {
    final GL2JNIView view;

    WindowSurfaceFactory(GL2JNIView gL2JNIView) {
        this.view = gL2JNIView;
    }

    @Override // android.opengl.GLSurfaceView.EGLWindowSurfaceFactory
    public EGLSurface createWindowSurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, Object obj) {
        GL2JNIView.checkEglError("Before create window", egl10);
        // A null attribute list requests the default window-surface attributes.
        EGLSurface eglCreateWindowSurface = egl10.eglCreateWindowSurface(eGLDisplay, eGLConfig, obj, null);
        // The result of this check is not used; the surface is stored and returned whatever it
        // reports.
        GL2JNIView.checkEglError("After create window", egl10);
        this.view.surface = eglCreateWindowSurface;
        if (this.view.surfaces != null) {
            this.view.surfaces[0] = eglCreateWindowSurface;
        }
        return eglCreateWindowSurface;
    }

    @Override // android.opengl.GLSurfaceView.EGLWindowSurfaceFactory
    public void destroySurface(EGL10 egl10, EGLDisplay eGLDisplay, EGLSurface eGLSurface) {
        egl10.eglDestroySurface(eGLDisplay, eGLSurface);
        // Clearing both fields keeps the view from holding a handle to the destroyed surface.
        this.view.surface = null;
        if (this.view.surfaces != null) {
            this.view.surfaces[0] = null;
        }
    }
}
