package com.solsatra.gl2jni;

interface ContextFactory extends android.opengl.GLSurfaceView.EGLContextFactory {
}
