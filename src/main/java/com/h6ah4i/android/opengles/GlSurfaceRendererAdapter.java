/*
 * Lets GlRendererCallbacks serve as the GlSurfaceRenderer that RenderThread drives, as
 * setRenderer2 uses it. Each call is forwarded unchanged.
 */
package com.h6ah4i.android.opengles;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class GlSurfaceRendererAdapter
        implements GlSurfaceRenderer {
    /**
     * Not null-checked; a null target fails on the first forwarded call.
     */
    private final GlRendererCallbacks renderer;

    public GlSurfaceRendererAdapter(GlRendererCallbacks renderer) {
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
