package javax.microedition.khronos.egl;

import javax.microedition.khronos.opengles.GL;

/**
 * Stand-in for the platform's EGLContext on the test class path: the platform's class starts the
 * native EGL library, which Robolectric lacks, so this one hands out the EGL stand-in
 * (com.h6ah4i.android.stubs.StandInEgl) instead. The API is the platform's.
 */
public abstract class EGLContext {
	private static final EGL EGL_INSTANCE = new com.h6ah4i.android.stubs.StandInEgl();

	public static EGL getEGL() {
		return EGL_INSTANCE;
	}

	public abstract GL getGL();
}
