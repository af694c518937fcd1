package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Hands a window surface factory to a GL thread; a null result is passed on as
 * EGL_NO_SURFACE, which the thread treats as a surface that is not there yet.
 */
public final class EglSurfaceFactoryV1 implements GLSurfaceView.EGLWindowSurfaceFactory {
	private final GLSurfaceView.EGLWindowSurfaceFactory factory;

	public EglSurfaceFactoryV1(GLSurfaceView.EGLWindowSurfaceFactory factory) {
		this.factory = factory;
	}

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow) {
		EGLSurface surface = factory.createWindowSurface(egl, display, config, nativeWindow);
		return (surface != null) ? surface : EGL10.EGL_NO_SURFACE;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		factory.destroySurface(egl, display, surface);
	}
}
