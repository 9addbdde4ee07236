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
        super(gLSurfaceView, new int[]{12324, i, 12323, i2, 12322, i3, 12321, i4, 12325, i5, 12326, i6, 12344});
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
            int configAttr = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12325, 0);
            int configAttr2 = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12326, 0);
            if (configAttr >= this.depth && configAttr2 >= this.stencil) {
                int configAttr3 = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12324, 0);
                int configAttr4 = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12323, 0);
                int configAttr5 = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12322, 0);
                int configAttr6 = getConfigAttr(egl10, eGLDisplay, eGLConfig, 12321, 0);
                if (configAttr3 == this.red && configAttr4 == this.green && configAttr5 == this.blue && configAttr6 == this.alpha) {
                    return eGLConfig;
                }
            }
        }
        return null;
    }
}
