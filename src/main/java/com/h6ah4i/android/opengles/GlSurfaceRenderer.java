package com.h6ah4i.android.opengles;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renderer interface used by the render thread.
 */
public interface GlSurfaceRenderer {

    /**
     * Called by the render thread once per frame.
     */
    void onDrawFrame(GL10 gl);

    void onSurfaceChanged(GL10 gl, int width, int height);

    void onSurfaceCreated(GL10 gl, EGLConfig config);
}
