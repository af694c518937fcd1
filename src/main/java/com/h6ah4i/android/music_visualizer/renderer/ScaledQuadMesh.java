/*
 * Builds a white quad spanning -1..1 whose texture coordinates cover only width by height of the
 * texture, so a bitmap larger than its image shows just the image area.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.opengles.util.ColorPacker;

final class ScaledQuadMesh extends TexturedQuad {
    private final float width;
    private final float height;
    private final float offsetX;
    private final float offsetY;

    public ScaledQuadMesh(float width, float height) {
        this.width = width;
        this.height = height;
        // The offsets are fixed at zero, so the mapping always starts at texture coordinate (0,
        // 0).
        this.offsetX = 0.0f;
        this.offsetY = 0.0f;
    }

    @Override
    public final float[] createVertices() {
        // @formatter:off
        final float normal = 1.0f;

        final float c0 = ColorPacker.packUnormRgb(1.0f, 1.0f, 1.0f);

        // Each vertex holds x, y, z, packed white colour and packed (u, v). The top edge (y = 1)
        // gets v = 0, so the image maps top-down.
        return new float[] {
             normal,  normal, 0.0f, c0, ColorPacker.packUnormShorts(width + offsetX,        offsetY),
            -normal,  normal, 0.0f, c0, ColorPacker.packUnormShorts(              offsetX, offsetY),
             normal, -normal, 0.0f, c0, ColorPacker.packUnormShorts(width + offsetX, height + offsetY),
            -normal, -normal, 0.0f, c0, ColorPacker.packUnormShorts(              offsetX, height + offsetY),
        };
        // @formatter:on
    }
}
