/*
 * Supplies the vertices of a quad covering -1 to 1 on x and y at z = 0. Each vertex holds x, y, z,
 * a packed colour and two packed texture coordinates. Texture v runs from 0 at y = 1 to 1 at y =
 * -1, and the colour goes from black at the top edge to mid grey at the bottom.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.opengles.util.ColorPacker;

final class QuadGeometry extends TexturedQuad {
    public QuadGeometry() {
        super();
    }

    @Override
    public final float[] createVertices() {
        // Vertex order is top-right, top-left, bottom-right, bottom-left, five floats per vertex.
        return new float[]{
                1.0f, 1.0f, 0.0f, ColorPacker.packUnormRgb(0.0f, 0.0f, 0.0f), ColorPacker.packUnormShorts(1.0f, 0.0f),
                -1.0f, 1.0f, 0.0f, ColorPacker.packUnormRgb(0.0f, 0.0f, 0.0f), ColorPacker.packUnormShorts(0.0f, 0.0f),
                1.0f, -1.0f, 0.0f, ColorPacker.packUnormRgb(0.5f, 0.5f, 0.5f), ColorPacker.packUnormShorts(1.0f, 1.0f),
                -1.0f, -1.0f, 0.0f, ColorPacker.packUnormRgb(0.5f, 0.5f, 0.5f), ColorPacker.packUnormShorts(0.0f, 1.0f)
        };
    }
}
