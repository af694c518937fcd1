/*
 * Builds a quad filled with one color. The ARGB int is turned into a Color2 once, and its red,
 * green and blue go into all four vertices.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;

final class SolidColorShape extends QuadBuffer{

    private final int color;

    public SolidColorShape(int color) {
        super((byte) 0);
        this.color = color;
        // getVertexData reads the color field, so the field is set before the buffer is filled.
        fillBuffer();
    }
    @Override
    protected final float[] getVertexData() {
        float[] verts = super.getVertexData();
        Color2  color = new Color2(this.color);

        // Color begins at float 8 of each vertex, 12 floats apart; alpha is left as the base data
        // has it.
        verts[0+8] = color.red;
        verts[0+8+1] = color.green;
        verts[0+8+2] = color.blue;

        verts[0+20] = color.red;
        verts[0+20+1] = color.green;
        verts[0+20+2] = color.blue;

        verts[0+32] = color.red;
        verts[0+32+1] = color.green;
        verts[0+32+2] = color.blue;

        verts[0+44] = color.red;
        verts[0+44+1] = color.green;
        verts[0+44+2] = color.blue;

        return verts;
    }
}
