/*
 * TexturedQuad subclass that adds nothing; its constructor only calls super.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;

final class VertexBuffer extends TexturedQuad {

    public VertexBuffer() {
        super();
    }
}
