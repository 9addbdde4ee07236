package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.EGLConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Two-pass config choice: first count the matches, then fetch them and let the subclass pick one.
 */
abstract class ConfigChooserBase implements EGLConfigChooser {
    final GLSurfaceView view;
    protected int[] configSpec;

    abstract EGLConfig selectConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr);

    public ConfigChooserBase(GLSurfaceView gLSurfaceView, int[] iArr) {
        this.view = gLSurfaceView;
        this.configSpec = appendRenderableType(iArr);
    }

    private int[] appendRenderableType(int[] iArr) {
        // When the client version is 2, the pair (12352, 4) goes before the closing entry. The spec
        // must end in exactly one closing entry, e.g. 13 entries become 15.
        if (this.view.eglContextClientVersion == 2) {
            int length = iArr.length;
            int[] iArr2 = new int[length + 2];
            System.arraycopy(iArr, 0, iArr2, 0, length - 1);
            iArr2[length - 1] = EGL10.EGL_RENDERABLE_TYPE;
            iArr2[length] = GL2JNIView.openGlEs2Bit;
            iArr2[length + 1] = EGL10.EGL_NONE;
            return iArr2;
        }
        return iArr;
    }

    @Override // android.opengl.GLSurfaceView.EGLConfigChooser
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay) {
        int[] iArr = new int[1];
        // Any failure, zero matches, or a null pick from selectConfig throws
        // IllegalArgumentException.
        if (!egl10.eglChooseConfig(eGLDisplay, this.configSpec, null, 0, iArr)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int i = iArr[0];
        if (i <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] eGLConfigArr = new EGLConfig[i];
        if (egl10.eglChooseConfig(eGLDisplay, this.configSpec, eGLConfigArr, i, iArr)) {
            EGLConfig selectConfig = selectConfig(egl10, eGLDisplay, eGLConfigArr);
            if (selectConfig != null) {
                return selectConfig;
            }
            throw new IllegalArgumentException("No config chosen");
        }
        throw new IllegalArgumentException("eglChooseConfig#2 failed");
    }
}
