/*
 * Creates the main client-version-2 context and, alongside it, the number of extra contexts the
 * native library asks for. Each extra context shares objects with the main one and is bound to its
 * own pbuffer surface. Contexts and surfaces are published on the view as parallel arrays, with
 * the main context and the window surface at index 0. The native library is told the real count
 * when it differs from the request. destroyContext first tells the native side the state changed,
 * then tears everything down and clears the view's EGL fields.
 */
package com.solsatra.gl2jni;

import android.opengl.GLSurfaceView.EGLContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class ExtraContextFactory implements EGLContextFactory {
    final GL2JNIView view;

    ExtraContextFactory(GL2JNIView gL2JNIView) {
        this.view = gL2JNIView;
    }

    @Override // android.opengl.GLSurfaceView.EGLContextFactory
    public EGLContext createContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLConfig eGLConfig) {
        GL2JNIView.checkEglError("Before eglCreateContext", egl10);
        int[] iArr = {GL2JNIView.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
        EGLContext eglCreateContext = egl10.eglCreateContext(eGLDisplay, eGLConfig, EGL10.EGL_NO_CONTEXT, iArr);
        // The display and EGL handles are stored on the view before any check, so they are set
        // even when creation fails.
        this.view.display = eGLDisplay;
        this.view.egl = egl10;
        // This is the requested count; it is lowered below whenever the config search or a
        // creation step fails.
        int numExtraContext = GL2JNILib.getNumExtraContext();
        // If the main context fails, no arrays are built, no extras are made, and the failed
        // result is returned as is.
        if (GL2JNIView.checkEglError("After eglCreateContext", egl10) && eglCreateContext != null) {
            this.view.contexts = new EGLContext[numExtraContext + 1];
            this.view.surfaces = new EGLSurface[numExtraContext + 1];
            this.view.contexts[0] = eglCreateContext;
            // Slot 0 holds the current window surface; WindowSurfaceFactory updates this slot as
            // the window surface is created and destroyed.
            this.view.surfaces[0] = this.view.surface;
            int[] iArr2 = new int[1];
            int[] iArr3 = {EGL10.EGL_ALPHA_SIZE, 0, EGL10.EGL_RED_SIZE, 0, EGL10.EGL_GREEN_SIZE, 0, EGL10.EGL_BLUE_SIZE, 0,
                EGL10.EGL_DEPTH_SIZE, 0, EGL10.EGL_STENCIL_SIZE, 0, EGL10.EGL_RENDERABLE_TYPE, 0, EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_PBUFFER_BIT, EGL10.EGL_NONE};
            // Fill the zero entries with the main config's attributes; the last entry asks for pbuffer support.
            int i = 1;
            // The loop fills each zero value with the main config's attribute and stops at the
            // first value that is already nonzero. Example: it fills entries 1, 3, up to 13, and
            // stops at i = 15 because that entry holds EGL_PBUFFER_BIT.
            while (iArr3[i] == 0) {
                egl10.eglGetConfigAttrib(eGLDisplay, eGLConfig, iArr3[i - 1], iArr2);
                iArr3[i] = iArr2[0];
                i += 2;
            }
            // As in ConfigChooserBase, passing a null array only counts the matches.
            egl10.eglChooseConfig(eGLDisplay, iArr3, null, 0, iArr2);
            EGLConfig extraConfig;
            // If counting fails or nothing matches, extras are dropped: the count becomes 0 and
            // the creation loop below does not run.
            if (!GL2JNIView.checkEglError("After count config for extra", egl10) || iArr2[0] <= 0) {
                numExtraContext = 0;
                extraConfig = null;
            } else {
                EGLConfig[] eGLConfigArr = new EGLConfig[iArr2[0]];
                egl10.eglChooseConfig(eGLDisplay, iArr3, eGLConfigArr, eGLConfigArr.length, iArr2);
                if (!GL2JNIView.checkEglError("After choose config for extra", egl10) || iArr2[0] != eGLConfigArr.length) {
                    throw new RuntimeException("something is terribly wrong");
                }
                // eglChooseConfig treats sizes as minimums, hence this exact check. With i = 15,
                // length is 13, so entries 1 to 11 (the six sizes) must equal the main config's
                // values.
                int length = i - 2;
                extraConfig = null;
                // Pick the first config whose attributes match exactly and whose surface type includes pbuffers.
                for (int i2 = 0; i2 < eGLConfigArr.length; i2++) {
                    boolean matches = true;
                    for (int i3 = 1; i3 < length; i3 += 2) {
                        egl10.eglGetConfigAttrib(eGLDisplay, eGLConfigArr[i2], iArr3[i3 - 1], iArr2);
                        if (iArr2[0] != iArr3[i3]) {
                            matches = false;
                            break;
                        }
                    }
                    if (matches) {
                        // Entry 12 is the renderable type, and the candidate's bits must share at
                        // least one bit with the main config's value in entry 13. Pbuffer support
                        // is already guaranteed, because eglChooseConfig matches EGL_SURFACE_TYPE
                        // as a bit mask.
                        egl10.eglGetConfigAttrib(eGLDisplay, eGLConfigArr[i2], iArr3[length - 1], iArr2);
                        if ((iArr3[length] & iArr2[0]) != 0) {
                            extraConfig = eGLConfigArr[i2];
                            break;
                        }
                    }
                }
                if (extraConfig == null) {
                    numExtraContext = 0;
                }
            }
            int i4 = 0;
            // i4 advances only on success, and each failure lowers numExtraContext instead.
            // Example: with a request of 3, the attempts succeed, fail, then succeed; the loop
            // ends with two extras in slots 1 and 2.
            while (i4 < numExtraContext) {
                EGLSurface eglCreatePbufferSurface = egl10.eglCreatePbufferSurface(eGLDisplay, extraConfig, GL2JNIView.pbufferAttribs);
                EGLContext eGLContext = null;
                boolean failed = true;
                if (GL2JNIView.checkEglError("After eglCreatePbufferSurface for extra " + i4, egl10) && eglCreatePbufferSurface != null && eglCreatePbufferSurface != EGL10.EGL_NO_SURFACE) {
                    // Each extra context uses the main config and the same version-2 attribute
                    // list, and shares objects with the main context passed as the third argument.
                    eGLContext = egl10.eglCreateContext(eGLDisplay, eGLConfig, eglCreateContext, iArr);
                    if (GL2JNIView.checkEglError("After eglCreateContext extra " + i4, egl10) && eGLContext != null && eGLContext != EGL10.EGL_NO_CONTEXT) {
                        // Making the pair current proves the surface and context work together;
                        // the call at the end of the method unbinds them from this thread.
                        boolean eglMakeCurrent = this.view.egl.eglMakeCurrent(this.view.display, eglCreatePbufferSurface, eglCreatePbufferSurface, eGLContext);
                        if (GL2JNIView.checkEglError("After try eglMakeCurrent for extra " + i4, egl10) && eglMakeCurrent) {
                            i4++;
                            // The increment comes before the store, so slot 0 is never overwritten
                            // and successes fill slots 1 to n in order.
                            this.view.contexts[i4] = eGLContext;
                            this.view.surfaces[i4] = eglCreatePbufferSurface;
                            failed = false;
                        }
                    }
                }
                if (failed) {
                    // On failure, whatever was created in this attempt is released before the
                    // target is lowered.
                    if (eglCreatePbufferSurface != null) {
                        egl10.eglDestroySurface(eGLDisplay, eglCreatePbufferSurface);
                    }
                    if (eGLContext != null) {
                        egl10.eglDestroyContext(eGLDisplay, eGLContext);
                    }
                    numExtraContext--;
                }
            }
            // The arrays are shrunk only when fewer extras were made than requested, and only then
            // is the real count sent back. Example: for a request of 3 with 2 made, the arrays
            // hold 3 entries and setNumExtraContext(2) is called.
            if (numExtraContext != this.view.contexts.length - 1) {
                int i5 = numExtraContext + 1;
                EGLContext[] eGLContextArr = new EGLContext[i5];
                EGLSurface[] eGLSurfaceArr = new EGLSurface[i5];
                System.arraycopy(this.view.contexts, 0, eGLContextArr, 0, i5);
                System.arraycopy(this.view.surfaces, 0, eGLSurfaceArr, 0, i5);
                this.view.contexts = eGLContextArr;
                this.view.surfaces = eGLSurfaceArr;
                GL2JNILib.setNumExtraContext(numExtraContext);
            }
            // Leaves no context or surface current on this thread after the trial binds above.
            this.view.egl.eglMakeCurrent(this.view.display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        }
        return eglCreateContext;
    }

    @Override // android.opengl.GLSurfaceView.EGLContextFactory
    public void destroyContext(EGL10 egl10, EGLDisplay eGLDisplay, EGLContext eGLContext) {
        // The native side is notified before any context is destroyed.
        GL2JNILib.stateChanged(false);
        // The loop starts at 1: the main context is destroyed separately below, and the slot-0
        // window surface is left to the window surface factory.
        for (int i = 1; i < this.view.contexts.length; i++) {
            egl10.eglDestroyContext(eGLDisplay, this.view.contexts[i]);
            egl10.eglDestroySurface(eGLDisplay, this.view.surfaces[i]);
        }
        egl10.eglDestroyContext(eGLDisplay, eGLContext);
        // With surfaces set to null, WindowSurfaceFactory skips its slot-0 updates until the next
        // createContext builds new arrays.
        this.view.contexts = null;
        this.view.surfaces = null;
        this.view.display = null;
        this.view.egl = null;
    }
}
