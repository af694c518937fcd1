package javax.microedition.khronos.egl;

/**
 * Stand-in for the platform's EGL10 interface on the test class path: the platform's creates its
 * "no display/context/surface" constants through native code that Robolectric lacks; here they
 * are null. The methods are the platform's; of the int constants only those the stand-in uses are
 * declared (compiled code carries the platform's values inlined).
 */
public interface EGL10 extends EGL {
	Object EGL_DEFAULT_DISPLAY = null;
	EGLDisplay EGL_NO_DISPLAY = null;
	EGLContext EGL_NO_CONTEXT = null;
	EGLSurface EGL_NO_SURFACE = null;

	int EGL_SUCCESS = 0x3000;
	int EGL_BAD_ALLOC = 0x3003;
	int EGL_ALPHA_SIZE = 0x3021;
	int EGL_BLUE_SIZE = 0x3022;
	int EGL_GREEN_SIZE = 0x3023;
	int EGL_RED_SIZE = 0x3024;
	int EGL_DEPTH_SIZE = 0x3025;
	int EGL_NONE = 0x3038;
	int EGL_RENDERABLE_TYPE = 0x3040;

	boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] configs, int configSize, int[] numConfig);

	boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object nativePixmap);

	EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList);

	EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attribList);

	EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object nativePixmap, int[] attribList);

	EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList);

	boolean eglDestroyContext(EGLDisplay display, EGLContext context);

	boolean eglDestroySurface(EGLDisplay display, EGLSurface surface);

	boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

	boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int configSize, int[] numConfig);

	EGLContext eglGetCurrentContext();

	EGLDisplay eglGetCurrentDisplay();

	EGLSurface eglGetCurrentSurface(int readdraw);

	EGLDisplay eglGetDisplay(Object nativeDisplay);

	int eglGetError();

	boolean eglInitialize(EGLDisplay display, int[] majorMinor);

	boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context);

	boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value);

	String eglQueryString(EGLDisplay display, int name);

	boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value);

	boolean eglReleaseThread();

	boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface);

	boolean eglTerminate(EGLDisplay display);

	boolean eglWaitGL();

	boolean eglWaitNative(int engine, Object bindTarget);
}
