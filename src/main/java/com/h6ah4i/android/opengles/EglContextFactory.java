/*
 * Declares a paired create and destroy contract for EGL contexts, so one implementation both makes
 * a context and later tears it down.
 */
package com.h6ah4i.android.opengles;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

/** 
 * An interface used to create and destroy EglContext.
 */
public interface EglContextFactory {
	EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig eglConfig);

	/**
	 * Receives the same display that createContext used along with the context it returned.
	 */
	void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context);
}
