/*
 * Supplies the vertex data for a white quad spanning -1 to 1 on x and y, with texture coordinates
 * covering a width-by-height window starting at (0, 0).
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.opengles.util.ColorPacker;

final class QuadMesh extends TexturedQuad {

    private final float offsetX;
    private final float offsetY;

    private final float width;
    private final float height;

    public QuadMesh(final float width, final float height) {
        offsetX = 0.0f;
        offsetY = 0.0f;

        this.width = width;
        this.height = height;
    }

    @Override
    public final float[] createVertices() {

        // Each vertex has five floats: x, y, z, a packed color and a packed texture coordinate.
        // The top corners (y = 1) map to offsetY and the bottom corners to offsetY + height, so v
        // grows downward. With width 0.5, only the left half of the texture appears.
        final float vertices[] = {
                // Position[X, Y, Z], Color, Tex-Coordinates[X, Y]
                1.0f, 1.0f, 0.0f,
                ColorPacker.packColor(1.0f, 1.0f, 1.0f),
                ColorPacker.packTexCoord(offsetX + width, offsetY),
                -1.0f, 1.0f, 0.0f,
                ColorPacker.packColor(1.0f, 1.0f, 1.0f),
                ColorPacker.packTexCoord(offsetX, offsetY),
                1.0f, -1.0f, 0.0f,
                ColorPacker.packColor(1.0f, 1.0f, 1.0f),
                ColorPacker.packTexCoord(offsetX + width, offsetY + height),
                -1.0f, -1.0f, 0.0f,
                ColorPacker.packColor(1.0f, 1.0f, 1.0f),
                ColorPacker.packTexCoord(offsetX, offsetY + height)
        };

        return vertices;
    }
}
