/*
 * A QuadBuffer filled when it is constructed; the renderer draws it once for each set pattern bit.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.buffer.QuadBuffer;

final class HeartMesh extends QuadBuffer {
    public HeartMesh() {
        super((byte) 0);
        fillBuffer();
    }
}
