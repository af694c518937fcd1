/*
 * Lets GlRendererCallbacks act as a GLSurfaceView.Renderer. Draw, resize and surface-creation
 * calls pass straight through, so one callback object serves both GLSurfaceView and the engine's
 * render thread.
 */
package com.h6ah4i.android.opengles;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlViewRendererAdapter
        implements GLSurfaceView.Renderer {
    private final GlRendererCallbacks renderer;

    public GlViewRendererAdapter(GlRendererCallbacks renderer) {
        this.renderer = renderer;
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        renderer.onDrawFrame(gl);
    }

    @Override
    public final void onSurfaceChanged(GL10 gl, int width, int height) {
        renderer.onSurfaceChanged(gl, width, height);
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        renderer.onSurfaceCreated(gl, config);
    }
}
