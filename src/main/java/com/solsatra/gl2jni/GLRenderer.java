package com.solsatra.gl2jni;

interface GLRenderer extends android.opengl.GLSurfaceView.Renderer {
}
