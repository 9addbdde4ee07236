/*
 * GLSurfaceView subclass that installs the custom EGL context factory, window surface factory,
 * GL2JNIConfigChooser and GL2JNIRenderer, and turns touch input into tasks run on the GL thread.
 * Touch coordinates are scaled by GL2JNIActivity.displayScale and passed through a static ring of
 * 128 reusable TouchEventTask objects. setCurrentContext2 binds the context and surface at a given
 * index of the contexts and surfaces arrays, and checkEglError drains EGL's error queue for the
 * rest of the package. Window focus changes resume or pause the native engine depending on the
 * activity's state.
 */
package com.solsatra.gl2jni;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.MotionEvent;
import android.view.View;

import com.solsatra.android.ANMP.GloftBTHM.uc.GameActivity;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class GL2JNIView extends GLSurfaceView {
	private static final boolean debugEnabled = false;

	private static String LOG_TAG = "GLF";

	private static final int QUEUE_SIZE = 128;

	private GL2JNIRenderer renderer = null;

	/**
	 * NV attribute ids used by GL2JNIConfigChooser's specs and coverage queries.
	 */
	static int EGL_COVERAGE_BUFFERS_NV = 0x30E0;
	static int EGL_COVERAGE_SAMPLES_NV = 0x30E1;

	static int EGL_DEPTH_ENCODING_NV = 0x30E2;
	static int EGL_DEPTH_ENCODING_NONLINEAR_NV = 0x30E3;

	/**
	 * Value given for EGL_RENDERABLE_TYPE in both config specs.
	 */
	static int openGlEs2Bit = 0x0004;

	/**
	 * Set by GL2JNIConfigChooser.chooseConfig from its 5/6/5 search.
	 */
	public static EGLConfig chosenConfig = null;
	public static boolean isInitialized = false;

	/**
	 * Slots are reused round-robin by every view, so the ring relies on fewer than 128 events
	 * waiting at once.
	 */
	private static TouchEventTask[] eventQueue = new TouchEventTask[QUEUE_SIZE];
	private static int eventIndex = 0;

	public GL2JNIView(Context context, boolean translucent) {
		super(context);
		setFocusable(true);
		setFocusableInTouchMode(true);

		setPreserveEGLContextOnPause(true);

		configure(translucent);
	}

	private void configure(boolean translucent) {
		if (translucent) {
			getHolder().setFormat(PixelFormat.TRANSLUCENT);
		}
		setEGLContextFactory(new ExtraContextFactory(this));
		setEGLWindowSurfaceFactory(new WindowSurfaceFactory(this));
		setEGLConfigChooser(new GL2JNIConfigChooser());
		// With a scaled display the surface buffer is fixed at the activity's screen size, and the
		// system scales it to the view.
		if (GL2JNIActivity.scaledDisplay) {
			getHolder().setFixedSize(GL2JNIActivity.screenWidth, GL2JNIActivity.screenHeight);
		}

		renderer = new GL2JNIRenderer();
		setRenderer(renderer);
	}

	static int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	EGL10 egl = null;

	EGLDisplay display = null;

	EGLSurface surface = null;

	EGLContext[] contexts = null;

	EGLSurface[] surfaces = null;

	/**
	 * Key/value list for a 1 by 1 pixel pbuffer, ended by EGL_NONE.
	 */
	static int[] pbufferAttribs = {EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE};

	// Returns true when no EGL error was pending (or after too many errors in a row)
	static boolean checkEglError(String prompt, EGL10 egl) {
		boolean success = true;

		// Drains errors only when eglErrorCount is 0, since each eglGetError pops one. After 101
		// pops it returns early and leaves the count nonzero, so the next call skips draining,
		// resets the count and returns true.
		if (eglErrorCount == 0) {
			while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
				++eglErrorCount;

				if (eglErrorCount > 100) {
					return true;
				}
				success = false;
			}
		}

		eglErrorCount = 0;
		return success;
	}

	public GL2JNIRenderer getRenderer() {
		return renderer;
	}

	/**
	 * Creates the slot's task on first use, loads it with the event, posts it with queueEvent,
	 * then advances eventIndex, wrapping from 127 back to 0.
	 */
	public void queueTouchEvent(int action, int x, int y, int pointerId) {
		if (eventQueue[eventIndex] == null) {
			eventQueue[eventIndex] = new TouchEventTask(this);
		}
		eventQueue[eventIndex].setEvent(action, x, y, pointerId);
		queueEvent(eventQueue[eventIndex]);

		eventIndex++;
		if (eventIndex >= QUEUE_SIZE) {
			eventIndex = 0;
		}
	}

	public boolean setCurrentContext2(int index) {
		boolean result = false;
		try {
			if (index < 0) {
				// A negative index unbinds any surface and context from the calling thread.
				result = egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			} else {
				// An index outside the arrays, or arrays not yet set, throws, and the catch
				// reports that as false.
				result = egl.eglMakeCurrent(display, surfaces[index], surfaces[index], contexts[index]);
				checkEglError("setCurrentContext(" + index + ")", egl);
			}
		} catch (Exception e) {
			result = false;
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		// While the keyboard text field is visible, touches are consumed and not forwarded.
		if (GameActivity.keyboardEditText.getVisibility() == View.VISIBLE) {
			return true;
		}
		final int action = event.getAction();
		final int maskedAction = action & MotionEvent.ACTION_MASK;
		int pCount = event.getPointerCount();
		// Shifting the pointer-id bits right by 8 gives the pointer index for up and down actions,
		// so a second finger's ACTION_POINTER_DOWN gives 1.
		int pIndex = (action & MotionEvent.ACTION_POINTER_ID_MASK) >> 8;

		final long eventTime = event.getEventTime();
		// Move events carry no pointer bits, so comparing the raw action works. Every pointer is
		// sent with type 2.
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < pCount; i++) {
				int id = event.getPointerId(i);
				queueTouchEvent(2, (int) (GL2JNIActivity.displayScale * event.getX(i)),
						(int) (GL2JNIActivity.displayScale * event.getY(i)), id);

			}

		} else {
			// Pointer up/down events:
			int x = (int) (GL2JNIActivity.displayScale * event.getX(pIndex));
			int y = (int) (GL2JNIActivity.displayScale * event.getY(pIndex));
			int id = event.getPointerId(pIndex);
			int type = 0;
			// Type 1 means down and 0 means up. Any other action, such as cancel, is consumed
			// without being queued.
			if (action == MotionEvent.ACTION_DOWN)
				type = 1;
			else if (maskedAction == MotionEvent.ACTION_POINTER_DOWN)
				type = 1;
			else if (maskedAction == MotionEvent.ACTION_POINTER_UP
					|| maskedAction == MotionEvent.ACTION_UP)
				type = 0;
			else {
				return true;
			}
			queueTouchEvent(type, x, y, id);
		}
		return true;
	}

	@Override
	public void onWindowFocusChanged(boolean hasWindowFocus) {
		super.onWindowFocusChanged(hasWindowFocus);
		// Focus changes are ignored while the activity is not resumed and the game is paused.
		if (!GL2JNIActivity.instance.resumed && GL2JNIActivity.instance.gamePaused)
			return;

		if (hasWindowFocus && GL2JNIActivity.instance.gamePaused)
			GL2JNIActivity.instance.resumeEngine();

		// The native resume and focus notice happen only when focus is gained with the game
		// running. Every other case pauses the native side.
		if (hasWindowFocus && GL2JNIActivity.instance.gameRunning) {
			GL2JNILib.onResume();
			GL2JNILib.focusChanged(hasWindowFocus ? 1 : 0);
		} else {
			GL2JNILib.onPause();
		}

	}

	/**
	 * Shared by all checkEglError calls; it stays nonzero only after a call gave up draining.
	 */
	private static int eglErrorCount = 0;
}
