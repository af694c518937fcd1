/*
 * Calls eglCreateWindowSurface up to MAX_TRIES times and sleeps RETRY_DELAY_MS after each
 * EGL_BAD_ALLOC, so the whole call waits about 150 ms at most before returning null.
 */
package com.h6ah4i.android.opengles.egl;

import android.opengl.GLSurfaceView;
import android.util.Log;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Creates the window surface, trying again a few times while the window is still busy with a
 * previous surface (EGL_BAD_ALLOC); other failures give null at once.
 */
public final class RetryingSurfaceFactory implements GLSurfaceView.EGLWindowSurfaceFactory {
	private static final String TAG = RetryingSurfaceFactory.class.getSimpleName();
	private static final int MAX_TRIES = 3;
	private static final long RETRY_DELAY_MS = 50;

	@Override
	public EGLSurface createWindowSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow) {
		for (int i = 0; i < MAX_TRIES; i++) {
			try {
				EGLSurface surface = egl.eglCreateWindowSurface(display, config, nativeWindow, null);
				if (surface != null && surface != EGL10.EGL_NO_SURFACE) {
					return surface;
				}
				// eglGetError returns, and clears, the error left by the failed call on this
				// thread.
				if (egl.eglGetError() != EGL10.EGL_BAD_ALLOC) {
					return null;
				}
				Thread.sleep(RETRY_DELAY_MS);
			} catch (IllegalArgumentException e) {
				Log.e(TAG, "eglCreateWindowSurface", e);
				return null;
			} catch (InterruptedException e) {
				// The interrupt flag is restored so that the caller can still see it.
				Thread.currentThread().interrupt();
				return null;
			}
		}
		return null;
	}

	@Override
	public void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface) {
		egl.eglDestroySurface(display, surface);
	}
}
