/*
 * Adapts an EglConfigSelector to GLSurfaceView's EGLConfigChooser interface, so a selector written
 * against this package can choose the surface's config by simple delegation.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Adapter class for the ConfigChooser
 */
public final class GlConfigChooserAdapter implements GLSurfaceView.EGLConfigChooser {
	private final EglConfigSelector chooser;

	public GlConfigChooserAdapter(EglConfigSelector chooser) {
		this.chooser = chooser;
	}

	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		// The selector's result is returned as is, including a null config if the selector returns
		// one.
		return chooser.chooseConfig(egl, display);
	}
}
