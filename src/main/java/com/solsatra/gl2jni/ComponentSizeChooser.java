/*
 * Picks an EGL config whose red, green, blue and alpha sizes equal the requested ones exactly, and
 * whose depth and stencil sizes are at least the requested ones. The constructor turns the six
 * sizes into an attribute list for the base class. The base class asks EGL for candidates and
 * passes them to selectConfig. selectConfig scans them in EGL's order and returns the first that
 * passes, or null, which the base class turns into an exception.
 */
package com.solsatra.gl2jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

class ComponentSizeChooser extends ConfigChooserBase {
    final GLSurfaceView view2;
    /**
     * One-element buffer reused by every attribute query, so concurrent queries on one instance
     * would overwrite each other's result.
     */
    private int[] value = new int[1];
    protected int red = 0;
    protected int green = 0;
    protected int blue = 0;
    protected int alpha = 0;
    protected int depth = 0;
    protected int stencil = 0;

    public ComponentSizeChooser(GLSurfaceView gLSurfaceView, int redSize, int greenSize, int blueSize, int alphaSize,
            int depthSize, int stencilSize) {
        super(gLSurfaceView, new int[]{EGL10.EGL_RED_SIZE, redSize, EGL10.EGL_GREEN_SIZE, greenSize,
                EGL10.EGL_BLUE_SIZE, blueSize, EGL10.EGL_ALPHA_SIZE, alphaSize, EGL10.EGL_DEPTH_SIZE, depthSize,
                EGL10.EGL_STENCIL_SIZE, stencilSize, EGL10.EGL_NONE});
        this.view2 = gLSurfaceView;
        this.red = redSize;
        this.green = greenSize;
        this.blue = blueSize;
        this.alpha = alphaSize;
        this.depth = depthSize;
        this.stencil = stencilSize;
    }

    /**
     * Returns the fallback defaultValue when the query fails.
     */
    private int getConfigAttr(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig, int attribute, int defaultValue) {
        // eglGetConfigAttrib writes into value[0] and returns whether it succeeded; only on
        // success is that slot read back.
        return egl10.eglGetConfigAttrib(eGLDisplay, eGLConfig, attribute, this.value) ? this.value[0] : defaultValue;
    }

    @Override // com.solsatra.gl2jni.ConfigChooserBase
    public EGLConfig selectConfig(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig[] eGLConfigArr) {
        for (EGLConfig eGLConfig : eGLConfigArr) {
            // Depth and stencil are tested first as lower bounds, so the four colour queries run
            // only for configs that pass them.
            int d = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_DEPTH_SIZE, 0);
            int s = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_STENCIL_SIZE, 0);
            if (d >= this.depth && s >= this.stencil) {
                int r = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_RED_SIZE, 0);
                int g = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_GREEN_SIZE, 0);
                int b = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_BLUE_SIZE, 0);
                int a = getConfigAttr(egl10, eGLDisplay, eGLConfig, EGL10.EGL_ALPHA_SIZE, 0);
                // Example: asking for 5, 6, 5, 0 rejects an 8, 8, 8, 8 config even though it is
                // larger, because colour sizes must match exactly.
                if (r == this.red && g == this.green && b == this.blue && a == this.alpha) {
                    return eGLConfig;
                }
            }
        }
        // Reached when no candidate passes; chooseConfig in the base class then throws "No config
        // chosen".
        return null;
    }
}
