package com.h6ah4i.android.opengles;

/**
 * Renderer driven by a GL thread: the surface callbacks and one call per frame, all on that
 * thread with the GL context current.
 */
public interface GlRenderer {
	void onSurfaceCreated();

	void onSurfaceChanged(int width, int height);

	void onSurfaceDestroyed();

	void onDrawFrame();
}
