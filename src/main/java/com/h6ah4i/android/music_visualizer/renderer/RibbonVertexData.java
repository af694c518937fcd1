/*
 * Holds the ribbon's float array and the FloatBuffer that RibbonTrail.render fills and uploads;
 * destroy() and release() drop both references and leave them null.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.BufferUtils;

import java.nio.FloatBuffer;

final class RibbonVertexData implements Action
{
    public static final int VERTEX_COUNT = 32;

    public FloatBuffer buffer;
    /**
     * RibbonTrail.render writes 186 floats here on every call, so the array must hold at least
     * that many.
     */
    public float[] vertices;

    public RibbonVertexData()
    {
    }

    private void allocate()
    {
        // two (x, y, z) vertices for each of the (VERTEX_COUNT - 1) trail segments
        vertices = new float[(VERTEX_COUNT - 1) * 6];
        buffer = BufferUtils.toFloatBuffer(vertices);
    }

    @Override
    public final void destroy()
    {
        release();
    }

    public final void release()
    {
        vertices = null;
        buffer = null;
    }
}
