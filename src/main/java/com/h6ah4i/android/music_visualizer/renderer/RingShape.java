/*
 * A Circle whose fan, when closed, alternates between an outer radius and a twisted inner radius
 * to form a zigzag outline. Open shapes use Circle's own fan. For closed shapes the constructor
 * doubles the vertex count, so each outer point gets an inner partner.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.android.opengles.shapes.Circle;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class RingShape extends Circle
{
    private final float radius;
    private final float innerRatio;
    private final float twistAngle;
    private final boolean closed;

    public RingShape(final int vertexCount, boolean closed, final float radius, final float innerRatio, final float twistAngle)
    {
        super(scaledCount(vertexCount, closed), closed);
        this.closed = closed;
        this.radius = radius;
        this.innerRatio = innerRatio;
        this.twistAngle = twistAngle;
    }

    private static int scaledCount(final int vertexCount, boolean closed)
    {
        return closed ? vertexCount * 2 : vertexCount;
    }

    @Override
    public final float[] buildFan(final int vertexCount, final float angle)
    {
        if(!closed){
            return super.buildFan(vertexCount, angle);
        }
        // Two floats per entry: first the centre, then vertexCount + 1 rim points, each position
        // followed by a zero.
        final float[] buffer = new float[(vertexCount + 2) * 2];
        // The inner radius is half the clamped ratio, e.g. innerRatio 0.6 gives 0.3 against the
        // outer 0.5.
        final float ir = FloatTolerance.clamp(innerRatio, 0f, 1f) * 0.5f;
        final float ia = twistAngle;

        float xx, yy;

        buffer[0] = ColorPacker.packUnsignedShorts((float) 0, (float) 0);
        buffer[1] = ColorPacker.packUnsignedShorts(0f, 0f);

        final float f = ((float) (Math.PI * 2.0d)) / ((float) vertexCount);
        // The extra last point, j = vertexCount, lands at the same angle as j = 0. With an even
        // count it is also an outer point, which closes the outline.
        for (int j = 0; j < vertexCount + 1; j++)
        {
            final float v = (j * f) + angle;
            final float w = -v;
            final int outer = (j + 1) * 2;

            xx = (float) Math.sin(w) * 0.5f;
            yy = (float) Math.cos(w) * 0.5f;
            // Odd vertices lie on the twisted inner radius
            if ((j & 1) != 0)
            {
                xx = (float) Math.sin(w + ia) * ir;
                yy = (float) Math.cos(w + ia) * ir;
            }
            buffer[outer] = ColorPacker.packUnsignedShorts(xx, yy);

            buffer[outer + 1] = ColorPacker.packUnsignedShorts((float) 0.0, (float) 0.0);
        }
        return buffer;
    }

    protected final float initialize()
    {
        return this.radius;
    }
}
