/*
 * Keeps a moving point and a ring of its last 256 positions, and turns them into a ribbon of
 * triangle-strip vertices. reset steps the point forward one frame and records the new position in
 * the slot just behind the previous head, so walking forward from head goes from newest to oldest.
 * fillLine reads that ring into the shared static BUFFER and hands it to a ColorProgram. Every
 * instance writes the same BUFFER, so one trail's vertices must be drawn before another trail
 * fills it.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.audiovisualizer.core.PoolItem;
import com.h6ah4i.android.opengles.BufferUtils;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.nio.FloatBuffer;

final class PooledTrail extends PoolItem
{
    private static final int CAPACITY = 256;
    static final float[] WEIGHTS = new float[CAPACITY - 1];
    /**
     * Sized for 255 segments of two vertices of three floats each, which is the most a 256-point
     * trail can produce.
     */
    static final FloatBuffer BUFFER = BufferUtils.allocateFloatBuffer(255 * 3 * 2);

    static
    {
        for (int i = 0; i < CAPACITY - 1; i++)
        {
            WEIGHTS[i] = 1.0f;
        }
    }

    public Vector3f position = new Vector3f(0, 0, 0);
    public Vector3f velocity = new Vector3f(0, 0, 0);
    public Vector3f acceleration = new Vector3f(0, 0, 0);
    public int head = 0;
    Vector3f scratch = new Vector3f();
    int length = 0;

    public com.h6ah4i.math.singlef.geometry.Vector3f[] points;

    {
        points = new Vector3f[CAPACITY];
        for (int i = 0; i < CAPACITY; i++)
        {
            // Each slot gets its own copy, so calling set on one slot never changes another.
            points[i] = position.copy();
        }
    }

    public PooledTrail()
    {

    }

    @Override
    public final boolean isAvailable()
    {
        return true;
    }

    @Override
    public final void reset()
    {
        // Calculate next position
        velocity.add(acceleration);
        position.add(velocity);

        // The head moves backward and wraps, for example from 0 to 255.
        head = (head == 0) ? CAPACITY - 1 : head - 1;
        points[head].set(position);

        length++;
        // Length saturates at 256 once every slot holds a recorded position.
        if (length >= CAPACITY)
        {
            this.length = CAPACITY;
        }
    }

    private void fillLine(final ColorProgram coloredLineShader, final Vector3f a)
    {
        final Vector3f scratch = this.scratch;
        final float w = FloatTolerance.limit(velocity.length() * 0.4f, 8f);

        final FloatBuffer buffer = PooledTrail.BUFFER;
        buffer.clear();

        Vector3f prev = null;
        for (int i = 0; i < length; i++)
        {
            final int index = (head + i) % CAPACITY;
            final Vector3f segment = points[index];
            if (prev != null)
            {
                scratch.set(segment).subtract(prev);
                scratch.cross(a).normalize();
                scratch.multiply(w * PooledTrail.WEIGHTS[i - 1]);
                buffer.put(prev.x + scratch.x);
                buffer.put(prev.y + scratch.y);
                buffer.put(prev.z + scratch.z);
                buffer.put(prev.x - scratch.x);
                buffer.put(prev.y - scratch.y);
                buffer.put(prev.z - scratch.z);
            }
            prev = segment;
        }

        buffer.flip();
        if (buffer.limit() > 0)
        {
            coloredLineShader
                    .setPositions(buffer)
                    .linkProgram(GLES20.GL_TRIANGLE_STRIP, buffer.limit() / 3);
        }
    }
}
