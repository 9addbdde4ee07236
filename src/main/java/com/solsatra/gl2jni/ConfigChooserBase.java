/*
 * Base config chooser for the GL view. The constructor stores an attribute list and adds the
 * renderable-type pair when the view asks for client version 2. chooseConfig runs EGL's two-step
 * query, first counting matches and then fetching them, and hands the array to a subclass's
 * selectConfig. Any failure along the way, including the subclass returning null, ends in
 * IllegalArgumentException rather than a null result.
 */
package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.EGLConfigChooser;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class ConfigChooserBase implements EGLConfigChooser {
    final GLSurfaceView view;
    /**
     * Pairs of attribute and value ended by EGL_NONE; the constructor may replace the caller's
     * array with a longer copy.
     */
    protected int[] configSpec;

    abstract EGLConfig selectConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr);

    public ConfigChooserBase(GLSurfaceView gLSurfaceView, int[] configSpec) {
        this.view = gLSurfaceView;
        // appendRenderableType reads this.view, so the view must be assigned before this call, as
        // it is on the line above.
        this.configSpec = appendRenderableType(configSpec);
    }

    private int[] appendRenderableType(int[] configSpec) {
        // When the client version is 2, the pair (12352, 4) goes before the closing entry. The spec
        // must end in exactly one closing entry, e.g. 13 entries become 15.
        if (this.view.eglContextClientVersion == 2) {
            int length = configSpec.length;
            int[] newConfigSpec = new int[length + 2];
            // Copying length - 1 entries leaves out the old closing entry; the result is a new
            // array, so the caller's array is not changed.
            System.arraycopy(configSpec, 0, newConfigSpec, 0, length - 1);
            newConfigSpec[length - 1] = EGL10.EGL_RENDERABLE_TYPE;
            newConfigSpec[length] = GL2JNIView.openGlEs2Bit;
            newConfigSpec[length + 1] = EGL10.EGL_NONE;
            return newConfigSpec;
        }
        return configSpec;
    }

    @Override // android.opengl.GLSurfaceView.EGLConfigChooser
    public EGLConfig chooseConfig(EGL10 egl10, EGLDisplay eGLDisplay) {
        int[] numConfig = new int[1];
        // The first call passes a null array and size 0, so EGL only writes the number of matching
        // configs into numConfig.
        if (!egl10.eglChooseConfig(eGLDisplay, this.configSpec, null, 0, numConfig)) {
            throw new IllegalArgumentException("eglChooseConfig failed");
        }
        int numConfigs = numConfig[0];
        if (numConfigs <= 0) {
            throw new IllegalArgumentException("No configs match configSpec");
        }
        EGLConfig[] eGLConfigArr = new EGLConfig[numConfigs];
        // The second call fills an array sized from that count, so selectConfig sees every
        // matching config in EGL's order.
        if (egl10.eglChooseConfig(eGLDisplay, this.configSpec, eGLConfigArr, numConfigs, numConfig)) {
            EGLConfig selectConfig = selectConfig(egl10, eGLDisplay, eGLConfigArr);
            if (selectConfig != null) {
                return selectConfig;
            }
            throw new IllegalArgumentException("No config chosen");
        }
        throw new IllegalArgumentException("eglChooseConfig#2 failed");
    }
}
