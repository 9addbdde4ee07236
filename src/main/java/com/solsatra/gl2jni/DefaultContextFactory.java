package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.EGLContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates a context that shares with nothing, asking for the view's client version.
 */
class DefaultContextFactory implements EGLContextFactory {
    final GLSurfaceView view;
    private int clientVersionAttr;

    DefaultContextFactory(GLSurfaceView gLSurfaceView) {
        this.view = gLSurfaceView;
        this.clientVersionAttr = GL2JNIView.EGL_CONTEXT_CLIENT_VERSION;
    }

    @Override // android.opengl.GLSurfaceView.EGLContextFactory
    public EGLContext createContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig) {
        int[] iArr = {this.clientVersionAttr, this.view.eglContextClientVersion, EGL10.EGL_NONE};
        EGLContext eGLContext = EGL10.EGL_NO_CONTEXT;
        // When the client version is 0, no attribute list is passed, so EGL's default version applies.
        if (this.view.eglContextClientVersion == 0) {
            iArr = null;
        }
        return egl10.eglCreateContext(eGLDisplay, eGLConfig, eGLContext, iArr);
    }

    @Override // android.opengl.GLSurfaceView.EGLContextFactory
    public void destroyContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLContext eGLContext) {
        // A failed destroy throws instead of being ignored.
        if (egl10.eglDestroyContext(eGLDisplay, eGLContext)) {
            return;
        }
        throw new RuntimeException("eglDestroyContext failed: ");
    }
}
