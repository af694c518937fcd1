/*
 * Passes each context call straight through to the wrapped EglContextFactory, with no change to
 * arguments or results, so it can serve as GLSurfaceView's context factory. BaseGLSurfaceView
 * wraps its default factory this way.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Hands an EglContextFactory to a GL thread as GLSurfaceView's context factory.
 */
public final class EglContextFactoryWrapper implements GLSurfaceView.EGLContextFactory {
	private final EglContextFactory factory;

	public EglContextFactoryWrapper(EglContextFactory factory) {
		this.factory = factory;
	}

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		return factory.createContext(egl, display, eglConfig);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		factory.destroyContext(egl, display, context);
	}
}
