/*
 * Holds the three shape buffers used for beat-debug drawing: two textured quads and one Lines
 * object. The constructor only creates them. reset allocates all three, and release frees all
 * three with the given flag, which destroy passes as false.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.shapes.Lines;

final class ShapeBuffers implements Action {
    public VertexBuffer spectrumBuffer;
    public VertexBuffer barBuffer;
    public Lines lineBuffer;

    public ShapeBuffers() {
        spectrumBuffer = new VertexBuffer();
        barBuffer = new VertexBuffer();
        lineBuffer = new Lines(2, false);
    }

    private void reset() {
        spectrumBuffer.allocate();
        barBuffer.allocate();
        lineBuffer.allocate();
    }

    public final void release(final boolean detached) {
        spectrumBuffer.releaseBuffers(detached);
        barBuffer.releaseBuffers(detached);
        lineBuffer.releaseBuffers(detached);
    }

    @Override
    public final void destroy() {
        release(false);
    }
}
