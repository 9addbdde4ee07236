package com.solsatra.gl2jni;

interface ConfigChooser extends android.opengl.GLSurfaceView.EGLConfigChooser {
}
