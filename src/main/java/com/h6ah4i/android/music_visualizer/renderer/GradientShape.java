/*
 * Builds a quad whose four vertex colors form a two-color shade. The start color goes on the first
 * two vertices and the end color on the last two. Each pair holds one copy at full HSV value and
 * one at 80% value.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.graphics.color.ColorBuilder;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;

final class GradientShape extends QuadBuffer {

    private final int startColor;
    private final int endColor;


    public GradientShape(int startColor, int endColor) {
        super((byte) 0);
        this.startColor = startColor;
        this.endColor = endColor;
        // getVertexData reads both color fields, so they are assigned before the buffer is filled
        // here.
        fillBuffer();
    }

    @Override
    protected final float[] getVertexData() {
        float[] verts = super.getVertexData();
        Color2 color = new Color2();

        ColorBuilder c0 = new ColorBuilder(color.set(startColor));
        ColorBuilder c1 = new ColorBuilder(color.set(endColor));
        Color2 c00 = new ColorBuilder(c0.hue,c0.saturation,c0.value* 1.0f).toColor();
        Color2 c01 = new ColorBuilder(c0.hue,c0.saturation,c0.value* 0.8f).toColor();
        Color2 c10 = new ColorBuilder(c1.hue,c1.saturation,c1.value* 1.0f).toColor();
        Color2 c11 = new ColorBuilder(c1.hue,c1.saturation,c1.value* 0.8f).toColor();

        // Color begins at float 8 of each vertex and vertices are 12 floats apart, giving offsets
        // 8, 20, 32 and 44; alpha keeps whatever the base vertex data holds.
        verts[0+8] = c01.red;
        verts[0+8+1] = c01.green;
        verts[0+8+2] = c01.blue;

        verts[0+20] = c00.red;
        verts[0+20+1] = c00.green;
        verts[0+20+2] = c00.blue;

        verts[0+32] = c11.red;
        verts[0+32+1] = c11.green;
        verts[0+32+2] = c11.blue;

        verts[0+44] = c10.red;
        verts[0+44+1] = c10.green;
        verts[0+44+2] = c10.blue;

        return verts;
    }
}
