/*
 * Chooses the EGL framebuffer config for the GL view when GLSurfaceView calls chooseConfig through
 * the EGLConfigChooser interface. chooseConfig first runs the native initGL and InitViewSettings
 * and scans the EGL extension string for EGL_NV_coverage_sample. It then counts and fetches the
 * configs matching either coverageConfigSpec or configSpec. Next it calls chooseMatchingConfig
 * several times, resetting the protected size fields before each call, because
 * chooseMatchingConfig reads those fields as its target and may lower depthSize while it searches.
 * The first search's result goes into GL2JNIView.chosenConfig, and the later searches produce the
 * returned config.
 */
package com.solsatra.gl2jni;

import android.opengl.EGL14;
import android.opengl.GLSurfaceView.EGLConfigChooser;

import java.util.StringTokenizer;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks the EGL config for the view. coverageConfigSpec is configSpec plus the pair that asks for
 * NV nonlinear depth encoding.
 */
class GL2JNIConfigChooser implements EGLConfigChooser {
	/**
	 * Key/value attribute list ended by EGL_NONE, asking for at least 4 bits per colour channel
	 * and the ES 2 renderable bit. It is used when coverage is requested.
	 */
	private static int[] coverageConfigSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
			EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.openGlEs2Bit, GL2JNIView.EGL_DEPTH_ENCODING_NV,
			GL2JNIView.EGL_DEPTH_ENCODING_NONLINEAR_NV, EGL10.EGL_NONE};
	/**
	 * Used when coverage is off, or when nothing satisfies coverageConfigSpec.
	 */
	private static int[] configSpec = {EGL10.EGL_RED_SIZE, 4, EGL10.EGL_GREEN_SIZE, 4, EGL10.EGL_BLUE_SIZE, 4,
			EGL10.EGL_RENDERABLE_TYPE, GL2JNIView.openGlEs2Bit, EGL10.EGL_NONE};
	/**
	 * Attributes queried by logConfigAttribs. Entry i here pairs with entry i in attribNames, so
	 * both arrays must keep the same length and order.
	 */
	private static final int[] configAttribs = new int[] {EGL10.EGL_BUFFER_SIZE, EGL10.EGL_ALPHA_SIZE,
			EGL10.EGL_BLUE_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_RED_SIZE, EGL10.EGL_DEPTH_SIZE, EGL10.EGL_STENCIL_SIZE,
			EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_CONFIG_ID, EGL10.EGL_LEVEL, EGL10.EGL_MAX_PBUFFER_HEIGHT,
			EGL10.EGL_MAX_PBUFFER_PIXELS, EGL10.EGL_MAX_PBUFFER_WIDTH, EGL10.EGL_NATIVE_RENDERABLE,
			EGL10.EGL_NATIVE_VISUAL_ID, EGL10.EGL_NATIVE_VISUAL_TYPE, 12336, EGL10.EGL_SAMPLES, EGL10.EGL_SAMPLE_BUFFERS,
			EGL10.EGL_SURFACE_TYPE, EGL10.EGL_TRANSPARENT_TYPE, EGL10.EGL_TRANSPARENT_RED_VALUE,
			EGL10.EGL_TRANSPARENT_GREEN_VALUE, EGL10.EGL_TRANSPARENT_BLUE_VALUE, EGL14.EGL_BIND_TO_TEXTURE_RGB,
			EGL14.EGL_BIND_TO_TEXTURE_RGBA, EGL14.EGL_MIN_SWAP_INTERVAL, EGL14.EGL_MAX_SWAP_INTERVAL,
			EGL10.EGL_LUMINANCE_SIZE, EGL10.EGL_ALPHA_MASK_SIZE, EGL10.EGL_COLOR_BUFFER_TYPE, EGL10.EGL_RENDERABLE_TYPE,
			EGL14.EGL_CONFORMANT,
			GL2JNIView.EGL_COVERAGE_BUFFERS_NV, GL2JNIView.EGL_COVERAGE_SAMPLES_NV};
	/**
	 * Display names parallel to configAttribs, index for index.
	 */
	private static final String[] attribNames = new String[] {"EGL_BUFFER_SIZE", "EGL_ALPHA_SIZE", "EGL_BLUE_SIZE",
			"EGL_GREEN_SIZE", "EGL_RED_SIZE", "EGL_DEPTH_SIZE", "EGL_STENCIL_SIZE", "EGL_CONFIG_CAVEAT", "EGL_CONFIG_ID",
			"EGL_LEVEL", "EGL_MAX_PBUFFER_HEIGHT", "EGL_MAX_PBUFFER_PIXELS", "EGL_MAX_PBUFFER_WIDTH",
			"EGL_NATIVE_RENDERABLE", "EGL_NATIVE_VISUAL_ID", "EGL_NATIVE_VISUAL_TYPE", "EGL_PRESERVED_RESOURCES",
			"EGL_SAMPLES", "EGL_SAMPLE_BUFFERS", "EGL_SURFACE_TYPE", "EGL_TRANSPARENT_TYPE", "EGL_TRANSPARENT_RED_VALUE",
			"EGL_TRANSPARENT_GREEN_VALUE", "EGL_TRANSPARENT_BLUE_VALUE", "EGL_BIND_TO_TEXTURE_RGB",
			"EGL_BIND_TO_TEXTURE_RGBA", "EGL_MIN_SWAP_INTERVAL", "EGL_MAX_SWAP_INTERVAL", "EGL_LUMINANCE_SIZE",
			"EGL_ALPHA_MASK_SIZE", "EGL_COLOR_BUFFER_TYPE", "EGL_RENDERABLE_TYPE", "EGL_CONFORMANT",
			"EGL_COVERAGE_BUFFERS_NV", "EGL_COVERAGE_SAMPLES_NV"};
	/**
	 * Search targets read by chooseMatchingConfig: the red, green, blue and alpha sizes must match
	 * exactly, while stencilSize and depthSize are minimums.
	 */
	protected int redSize;
	protected int greenSize;
	protected int blueSize;
	protected int alphaSize;
	protected int depthSize;
	protected int stencilSize;
	protected int sampleCount;
	/**
	 * One-slot output buffer reused by every getConfigAttrib call on this instance, so its value
	 * holds only right after a query.
	 */
	private int[] attribValue = new int[1];

	public GL2JNIConfigChooser() {

	}

	/**
	 * Returns attribValue[0] as filled by eglGetConfigAttrib, or defaultValue when the query
	 * reports failure.
	 */
	private int getConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute, int defaultValue) {
		return egl.eglGetConfigAttrib(display, config, attribute, this.attribValue) ? this.attribValue[0]
				: defaultValue;
	}

	/**
	 * Queries each attribute in configAttribs for one config.
	 */
	private void logConfigAttribs(EGL10 egl, EGLDisplay display, EGLConfig config) {
		int[] value = new int[1];
		for (int i = 0; i < configAttribs.length; ++i) {
			int attribute = configAttribs[i];
			String name = attribNames[i];
			if (!egl.eglGetConfigAttrib(display, config, attribute, value)) {
				// A failed query leaves an error on EGL's queue, and each eglGetError pops one, so
				// this loop drains the queue until EGL_SUCCESS before the next attribute is
				// queried.
				while (egl.eglGetError() != EGL10.EGL_SUCCESS) {
				}
				continue;
			}
		}
	}

	/**
	 * Runs logConfigAttribs over the configs in array order.
	 */
	private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs) {
		for (EGLConfig config : configs) {
			logConfigAttribs(egl, display, config);
		}
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// Both native calls run before the GL2JNILib view settings are read below.
		GL2JNILib.initGL();
		GL2JNILib.InitViewSettings();

		String extensions = egl.eglQueryString(display, EGL10.EGL_EXTENSIONS);
		// StringTokenizer splits the extension string on whitespace. A token exactly equal to
		// EGL_NV_coverage_sample sets the flag that is later passed to chooseMatchingConfig as
		// tryCoverage.
		StringTokenizer st = new StringTokenizer(extensions);
		boolean multisampleSupported = false;

		while (st.hasMoreTokens()) {
			String currExtension = st.nextToken();
			if (currExtension.equals("EGL_NV_coverage_sample")) {
				multisampleSupported = true;
			}
		}

		GL2JNIView.checkEglError("chooseConfig (init)", egl);

		// Maps colorDepth to channel sizes: 24 gives 8/8/8/0, 32 gives 8/8/8/8, and 16 or any
		// other value gives 5/6/5/0.
		switch (GL2JNILib.colorDepth) {
			case 16:
				//fall through
			default:
				this.redSize = 5;
				this.greenSize = 6;
				this.blueSize = 5;
				this.alphaSize = 0;
				break;
			case 24:
				this.redSize = 8;
				this.greenSize = 8;
				this.blueSize = 8;
				this.alphaSize = 0;
				break;
			case 32:
				this.redSize = 8;
				this.greenSize = 8;
				this.blueSize = 8;
				this.alphaSize = 8;
				break;
		}

		this.depthSize = GL2JNILib.depthSize;
		this.stencilSize = GL2JNILib.stencilSize;

		this.sampleCount = GL2JNILib.sampleCount;
		// Coverage is requested only when the native setting is exactly 1.
		boolean useCoverage = GL2JNILib.coverageEnabled == 1;

		int[] num_config = new int[1];

		// With a null array this pass only counts the matches, writing the count into
		// num_config[0].
		egl.eglChooseConfig(display, coverageConfigSpec, null, 0, num_config);
		GL2JNIView.checkEglError("chooseConfig (get)", egl);
		int numConfigs = num_config[0];

		// Falls back to configSpec when coverage is off or nothing matched. useCoverage is cleared
		// so that the fetch below uses the same list as this count.
		if (numConfigs <= 0 || !useCoverage) {
			useCoverage = false;
			egl.eglChooseConfig(display, configSpec, null, 0, num_config);
			GL2JNIView.checkEglError("chooseConfig (get)", egl);
			numConfigs = num_config[0];
		}

		if (numConfigs <= 0) {
			// Reached when even configSpec matches nothing, for example when numConfigs is 0.
			throw new IllegalArgumentException("No configs match configSpec");
		} else {
			// The second pass fills an array sized by the count, using the same spec that produced
			// the count.
			EGLConfig[] configs = new EGLConfig[numConfigs];
			if (useCoverage) {
				egl.eglChooseConfig(display, coverageConfigSpec, configs, numConfigs, num_config);
			} else {
				egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
			}

			GL2JNIView.checkEglError("chooseConfig (list)", egl);
			// Every target is reset before each search because chooseMatchingConfig lowers
			// depthSize in place.
			this.redSize = 5;
			this.greenSize = 6;
			this.blueSize = 5;
			this.alphaSize = 0;
			this.depthSize = GL2JNILib.depthSize;
			this.stencilSize = GL2JNILib.stencilSize;
			this.sampleCount = GL2JNILib.sampleCount;
			// The 5/6/5 search result is published to GL2JNIView.chosenConfig. It is separate from
			// the value this method returns.
			GL2JNIView.chosenConfig = this
					.chooseMatchingConfig(egl, display, configs, multisampleSupported);
			// The returned config tries 8/8/8 without alpha, then 8/8/8/8, then 5/6/5. Each later
			// attempt runs only when the previous one gave null, and null is returned if all three
			// fail.
			this.redSize = 8;
			this.greenSize = 8;
			this.blueSize = 8;
			this.alphaSize = 0;
			this.depthSize = GL2JNILib.depthSize;
			this.stencilSize = GL2JNILib.stencilSize;
			this.sampleCount = GL2JNILib.sampleCount;
			EGLConfig config = this
					.chooseMatchingConfig(egl, display, configs, multisampleSupported);
			if (config == null) {
				this.redSize = 8;
				this.greenSize = 8;
				this.blueSize = 8;
				this.alphaSize = 8;
				this.depthSize = GL2JNILib.depthSize;
				this.stencilSize = GL2JNILib.stencilSize;
				this.sampleCount = GL2JNILib.sampleCount;
				config = this
						.chooseMatchingConfig(egl, display, configs, multisampleSupported);
				if (config == null) {
					this.redSize = 5;
					this.greenSize = 6;
					this.blueSize = 5;
					this.alphaSize = 0;
					this.depthSize = GL2JNILib.depthSize;
					this.stencilSize = GL2JNILib.stencilSize;
					this.sampleCount = GL2JNILib.sampleCount;
					config = this
							.chooseMatchingConfig(egl, display, configs, multisampleSupported);
				}
			}

			// Drains any pending EGL errors before returning.
			GL2JNIView.checkEglError("chooseConfig (end)", egl);
			return config;
		}
	}

	/**
	 * Keeps only the configs whose RGBA sizes equal the targets exactly and whose stencil and
	 * depth sizes are at least the targets, then picks one of them by coverage sample count. This
	 * method can lower the depthSize field as a side effect.
	 */
	public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display, EGLConfig[] configs, boolean tryCoverage) {
		EGLConfig[] matchingConfigs = new EGLConfig[configs.length];
		int numMatching = 0;

		// Lower the required depth size to the largest available one until a config matches
		while (numMatching == 0) {
			// Holds the largest depth among configs that matched colour and stencil but fell short
			// on depth. For example, a target of 24 with candidates of 16 and 0 gives 16, and the
			// next pass accepts the 16-bit config.
			int minDepthSize = 0;

			for (EGLConfig config : configs) {
				int d = this.getConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE, 0);
				int s = this.getConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE, 0);
				int r = this.getConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
				int g = this.getConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE, 0);
				int b = this.getConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
				int a = this.getConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE, 0);
				if (r == this.redSize && g == this.greenSize && b == this.blueSize && a == this.alphaSize) {
					if (s >= this.stencilSize) {
						if (d >= this.depthSize) {
							matchingConfigs[numMatching++] = config;
						} else {
							minDepthSize = minDepthSize > d ? minDepthSize : d;
						}
					}
				}
			}

			if (numMatching != 0) {
				break;
			}

			this.depthSize = minDepthSize;
			// Zero means no candidate with a positive depth below the target exists, so the loop
			// stops with no match and null is returned.
			if (this.depthSize == 0) {
				break;
			}
		}

		if (numMatching == 0) {
			return null;
		} else {
			// Starts from the first match, so if no config reports a positive sample count, the
			// first match is returned.
			int i = 0;
			EGLConfig closestMode = matchingConfigs[i];
			int smallestDiff = Integer.MAX_VALUE;

			while (i < numMatching) {
				EGLConfig mode = matchingConfigs[i];
				int samples;
				// Without tryCoverage every config scores 0, so with a sampleCount of 0 the first
				// match is returned at once.
				if (tryCoverage) {
					int bufs = this.getConfigAttrib(egl, display, mode, GL2JNIView.EGL_COVERAGE_BUFFERS_NV, 0);
					samples = this.getConfigAttrib(egl, display, mode, GL2JNIView.EGL_COVERAGE_SAMPLES_NV, 0);
					// Total coverage samples equal samples times buffers, for example 1 buffer
					// with 5 samples gives 5. A missing attribute reads as 0.
					samples *= bufs;
				} else {
					samples = 0;
				}

				if (this.sampleCount == samples) {
					return mode;
				}

				// The strict less-than keeps the earlier config on ties. With sampleCount 4 and
				// candidates scoring 2 and 8, the diffs are 2 and 4, so the 2-sample config wins.
				if (samples > 0 && Math.abs(samples - this.sampleCount) < smallestDiff) {
					closestMode = mode;
					smallestDiff = Math.abs(samples - this.sampleCount);
				}

				++i;
			}

			return closestMode;
		}
	}
}
