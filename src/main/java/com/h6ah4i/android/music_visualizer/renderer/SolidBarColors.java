/*
 * Builds a quad whose four vertices all carry the same packed colour, used for the peak markers.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.RGBColor;

final class SolidBarColors extends TexturedQuad {
    private final int resolution;

    public SolidBarColors(int resolution) {
        this.resolution = resolution;
    }

    @Override
    public final float[] createVertices() {
        final float[] vertices = super.createVertices();

        // Packed once, then written into the fourth float of each five-float vertex.
        final float color = ColorPacker.packRgbColor(new RGBColor(resolution));

        vertices[0 * 5 + 3] = color;
        vertices[1 * 5 + 3] = color;
        vertices[2 * 5 + 3] = color;
        vertices[3 * 5 + 3] = color;

        return vertices;
    }
}
