package com.h6ah4i.android.stubs;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;

/**
 * Stand-in for EGL 1.0 (a Robolectric shadow of the platform's EGL10 implementation): one display
 * with one OpenGL ES 2.0 window config of RGBA 8888 and a 16 bit depth buffer; contexts and
 * window surfaces are plain handles, every call succeeds, and eglSwapBuffers waits one 60 Hz frame
 * as a display would. Drawing itself goes to GlesRecorder.
 */
@Implements(className = "com.google.android.gles_jni.EGLImpl")
public class EglRecorder {
	private static final EGLDisplay DISPLAY = new EGLDisplay() {
	};
	private static final EGLConfig CONFIG = new EGLConfig() {
	};
	private static int swapCount;

	/**
	 * The GL10 object of a context, for code that draws through GL10 (GLSurfaceView renderers):
	 * it reports a renderer name and a maximum texture size of 4096, and ignores all else.
	 */
	private static final GL GL_STAND_IN = (GL) Proxy.newProxyInstance(
			EglRecorder.class.getClassLoader(), new Class<?>[] { GL10.class },
			new InvocationHandler() {
				@Override
				public Object invoke(Object proxy, Method method, Object[] args) {
					if (method.getName().equals("glGetString")) {
						return "GL stand-in";
					}
					if (method.getName().equals("glGetIntegerv") && args[1] instanceof int[]
							&& (Integer) args[0] == GL10.GL_MAX_TEXTURE_SIZE) {
						((int[]) args[1])[(Integer) args[2]] = 4096;
					}
					return null;
				}
			});

	public static synchronized int getSwapCount() {
		return swapCount;
	}

	@Implementation
	protected EGLDisplay eglGetDisplay(Object nativeDisplay) {
		return DISPLAY;
	}

	@Implementation
	protected boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
		if (majorMinor != null && majorMinor.length >= 2) {
			majorMinor[0] = 1;
			majorMinor[1] = 4;
		}
		return true;
	}

	@Implementation
	protected boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs,
			int size, int[] count) {
		if (configs != null && size > 0) {
			configs[0] = CONFIG;
		}
		count[0] = 1;
		return true;
	}

	@Implementation
	protected boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
			int[] value) {
		switch (attribute) {
			case EGL10.EGL_RED_SIZE:
			case EGL10.EGL_GREEN_SIZE:
			case EGL10.EGL_BLUE_SIZE:
			case EGL10.EGL_ALPHA_SIZE:
				value[0] = 8;
				break;
			case EGL10.EGL_DEPTH_SIZE:
				value[0] = 16;
				break;
			case EGL10.EGL_RENDERABLE_TYPE:
				value[0] = 4;
				break;
			default:
				value[0] = 0;
		}
		return true;
	}

	@Implementation
	protected EGLContext eglCreateContext(EGLDisplay display, EGLConfig config,
			EGLContext shareContext, int[] attribs) {
		return new EGLContext() {
			@Override
			public GL getGL() {
				return GL_STAND_IN;
			}
		};
	}

	@Implementation
	protected EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
			Object nativeWindow, int[] attribs) {
		return new EGLSurface() {
		};
	}

	@Implementation
	protected boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context) {
		return true;
	}

	@Implementation
	protected boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
		synchronized (EglRecorder.class) {
			swapCount++;
		}
		try {
			Thread.sleep(16);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		return true;
	}

	@Implementation
	protected boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
		return true;
	}

	@Implementation
	protected boolean eglDestroyContext(EGLDisplay display, EGLContext context) {
		return true;
	}

	@Implementation
	protected boolean eglTerminate(EGLDisplay display) {
		return true;
	}

	@Implementation
	protected int eglGetError() {
		return EGL10.EGL_SUCCESS;
	}
}
