package com.solsatra.gl2jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Needs exact colour sizes, and at least the requested depth and stencil.
 */
class ComponentSizeChooser extends ConfigChooserBase {
    final GLSurfaceView view2;
    private int[] value = new int[1];
    protected int red = 0;
    protected int green = 0;
    protected int blue = 0;
    protected int alpha = 0;
    protected int depth = 0;
    protected int stencil = 0;

    public ComponentSizeChooser(GLSurfaceView gLSurfaceView, int i, int i2, int i3, int i4, int i5, int i6) {
        // Each attribute is paired with the parameter stored in the matching field, and
        // selectConfig queries that same attribute.
        super(gLSurfaceView, new int[]{EGL10.EGL_RED_SIZE, i, EGL10.EGL_GREEN_SIZE, i2, EGL10.EGL_BLUE_SIZE, i3,
                EGL10.EGL_ALPHA_SIZE, i4, EGL10.EGL_DEPTH_SIZE, i5, EGL10.EGL_STENCIL_SIZE, i6, EGL10.EGL_NONE});
        this.view2 = gLSurfaceView;
        this.red = i;
        this.green = i2;
        this.blue = i3;
        this.alpha = i4;
        this.depth = i5;
        this.stencil = i6;
    }

    /**
     * Returns the fallback i2 when the query fails.
     */
    private int getConfigAttr(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, int i, int i2) {
        return egl10.eglGetConfigAttrib(eGLDisplay, eGLConfig, i, this.value) ? this.value[0] : i2;
    }

    @Override // com.solsatra.gl2jni.ConfigChooserBase
    public EGLConfig selectConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr) {
        // The first match in EGL's order wins. null means none matched, and the base class turns
        // that into an exception.
        for (EGLConfig eGLConfig : eGLConfigArr) {
            // With a fallback of 0, a failed depth or stencil query passes only when the request
            // is 0.
            int configAttr = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_DEPTH_SIZE, 0);
            int configAttr2 = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_STENCIL_SIZE, 0);
            if (configAttr >= this.depth && configAttr2 >= this.stencil) {
                int configAttr3 = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_RED_SIZE, 0);
                int configAttr4 = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_GREEN_SIZE, 0);
                int configAttr5 = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_BLUE_SIZE, 0);
                int configAttr6 = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_ALPHA_SIZE, 0);
                if (configAttr3 == this.red && configAttr4 == this.green && configAttr5 == this.blue && configAttr6 == this.alpha) {
                    return eGLConfig;
                }
            }
        }
        return null;
    }
}
