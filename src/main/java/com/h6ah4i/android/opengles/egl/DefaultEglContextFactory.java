/*
 * Asks EGL for a client-version-2 context that shares with no other context, and destroys contexts
 * with eglDestroyContext.
 */
package com.h6ah4i.android.opengles.egl;

import com.h6ah4i.android.opengles.EglContextFactory;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/**
 * Creates OpenGL ES 2.0 contexts.
 */
public final class DefaultEglContextFactory implements EglContextFactory {
	/**
	 * The EGL 1.3 attribute EGL_CONTEXT_CLIENT_VERSION, which EGL10 does not define.
	 */
	private static final int EGL_CONTEXT_CLIENT_VERSION = 0x3098;

	@Override
	public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig) {
		final int[] attribs = { EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE };
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT, attribs);
	}

	@Override
	public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
		egl.eglDestroyContext(display, context);
	}
}
