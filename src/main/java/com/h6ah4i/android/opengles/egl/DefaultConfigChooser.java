/*
 * Builds an attribute list from the wanted channel sizes, asks EGL for every matching config, and
 * scans them for exact sizes, because EGL treats the sizes as minimums. create wraps the chooser
 * in GlViewConfigChooserAdapter so that it can serve as a GLSurfaceView.EGLConfigChooser.
 */
package com.h6ah4i.android.opengles.egl;

import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import com.h6ah4i.android.opengles.EglConfigSelector;
import com.h6ah4i.android.opengles.GlViewConfigChooserAdapter;
import com.h6ah4i.android.opengles.test.TestResultInfo;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Picks an OpenGL ES 2.0 window config whose colour channels match the surface's pixel format
 * (8 bits each for RGBA_8888, 5-6-5 otherwise). The first exact match wins; failing that, the
 * first ES 2.0 config.
 */
public final class DefaultConfigChooser implements EglConfigSelector {
	/**
	 * EGL's own EGL_OPENGL_ES2_BIT for EGL_RENDERABLE_TYPE, which EGL10 does not define.
	 */
	private static final int EGL_OPENGL_ES2_BIT = 4;

	private final int red;
	private final int green;
	private final int blue;
	private final int alpha;

	private DefaultConfigChooser(int pixelFormat) {
		if (pixelFormat == PixelFormat.RGBA_8888) {
			red = green = blue = alpha = 8;
		} else {
			red = 5;
			green = 6;
			blue = 5;
			alpha = 0;
		}
	}

	public static GLSurfaceView.EGLConfigChooser create(SurfaceHolder holder, int pixelFormat,
			TestResultInfo testResult) {
		return new GlViewConfigChooserAdapter(new DefaultConfigChooser(pixelFormat));
	}

	@Override
	public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		final int[] spec = { EGL10.EGL_RED_SIZE, red, EGL10.EGL_GREEN_SIZE, green,
				EGL10.EGL_BLUE_SIZE, blue, EGL10.EGL_ALPHA_SIZE, alpha,
				EGL10.EGL_RENDERABLE_TYPE, EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE };
		final int[] count = new int[1];
		// The first call passes no array and only counts the matches; no match throws instead of
		// returning null.
		if (!egl.eglChooseConfig(display, spec, null, 0, count) || count[0] <= 0) {
			throw new IllegalArgumentException("No EGL config matches");
		}
		final EGLConfig[] configs = new EGLConfig[count[0]];
		egl.eglChooseConfig(display, spec, configs, configs.length, count);
		for (int i = 0; i < count[0]; i++) {
			// A 5-6-5 request can also return 8-bit configs, since sizes are minimums, so only an
			// exact 5, 6, 5, 0 config is taken here.
			if (attrib(egl, display, configs[i], EGL10.EGL_RED_SIZE) == red
					&& attrib(egl, display, configs[i], EGL10.EGL_GREEN_SIZE) == green
					&& attrib(egl, display, configs[i], EGL10.EGL_BLUE_SIZE) == blue
					&& attrib(egl, display, configs[i], EGL10.EGL_ALPHA_SIZE) == alpha) {
				return configs[i];
			}
		}
		// The fallback is the config that EGL sorted first.
		return configs[0];
	}

	private static int attrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attribute) {
		final int[] value = new int[1];
		// A failed query yields 0, so such a config matches only where 0 is wanted, as for alpha
		// in 5-6-5 mode.
		return egl.eglGetConfigAttrib(display, config, attribute, value) ? value[0] : 0;
	}
}
