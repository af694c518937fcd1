/*
 * Owns a vertex float array and its FloatBuffer, sized for 32 segments of two three-float vertices
 * (192 floats); destroy and release both drop the references.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.BufferUtils;

import java.nio.FloatBuffer;

final class VertexData implements Action {
    public static final int SEGMENT_COUNT = 32;
    public float[] data;
    public FloatBuffer buffer;

    public VertexData() {
    }

    private void allocate() {
        data = new float[2 * 3 * SEGMENT_COUNT];
        buffer = BufferUtils.toFloatBuffer(data);
    }

    @Override
    public final void destroy() {
        release();
    }

    public final void release() {
        data = null;
        buffer = null;
    }
}
