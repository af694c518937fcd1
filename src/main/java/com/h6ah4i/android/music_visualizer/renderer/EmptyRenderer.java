/*
 * Subclass of TexturedQuad that adds no state or behaviour of its own.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;

final class EmptyRenderer extends TexturedQuad
{
    public EmptyRenderer() {}
}
