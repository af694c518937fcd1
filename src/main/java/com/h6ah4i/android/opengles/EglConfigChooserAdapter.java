/*
 * Wraps an EglConfigSelector and forwards chooseConfig to it unchanged, so any selector can be
 * passed wherever this final adapter type is expected.
 */
package com.h6ah4i.android.opengles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Adapter class for the ConfigChooser
 */
public final class EglConfigChooserAdapter implements EglConfigSelector {
	/**
	 * The selector that receives every chooseConfig call; it is stored once and never replaced.
	 */
	private final EglConfigSelector chooser;

	public EglConfigChooserAdapter(EglConfigSelector chooser) {
		this.chooser = chooser;
	}

	@Override
	public final EGLConfig chooseConfig(EGL10 egl, EGLDisplay display) {
		return chooser.chooseConfig(egl, display);
	}
}
