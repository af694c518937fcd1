/*
 * Moves one point and renders its recent path as a triangle strip. update adds the pending force
 * divided by scale to velocity, caps speed, moves origin and records it in a 32-slot ring buffer.
 * renderTrail reads the ring oldest first, widens each point along origin's direction by a
 * parabolic weight times the speed, and colours the strip by speed through a ColorInterpolator.
 * VertexData supplies the float array and buffer, sized for exactly the 64 vertices written.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.nio.Buffer;
import java.nio.FloatBuffer;

final class Trail {
    // public properties
    public Vector3f origin = new Vector3f(0f, 0f, 0f);
    public Vector3f velocity = new Vector3f(0f, 0f, 0f);
    public Vector3f target = new Vector3f(0f, 0f, 0f);
    public Vector3f force = new Vector3f(0f, 0f, 0f);
    public float speedLimit;
    public float scale = 1f;
    public float spread = 1f;

    private static final int TRAIL_LENGTH = 32;
    /**
     * Next ring slot to write, which is also the oldest entry, so reading forward from head goes
     * from oldest to newest.
     */
    public int head = 0;
    Vector3f tangent = new Vector3f();
    public Vector3f[] points = new Vector3f[TRAIL_LENGTH];
    static final float[] FADE_WEIGHTS = new float[TRAIL_LENGTH];

    // parabolic weights, zero at both ends of the trail
    static {
        final int length = FADE_WEIGHTS.length;
        for (int i = 0; i < length; i++) {
            float t = i / (float) (length - 1);
            // t(1-t) is 0 at both ends and about 0.25 in the middle (i = 15 gives 0.2497).
            FADE_WEIGHTS[i] = t * (1f - t);
        }
    }

    public Trail() {
        for(int i = 0; i < TRAIL_LENGTH; i++) {
            // Each slot gets its own copy so ring entries can later be set independently.
            points[i] = origin.copy();
        }
    }

    public static void prepare() {
    }

    public static void drawBuffer(VertexData source, ColorProgram program) {
        final FloatBuffer buffer = source.buffer;
        program.setPositions(buffer);
    }

    private void renderTrail(VertexData data, ColorProgram program, ColorInterpolator canvas, RGBColor color) {
        // Twenty times the speed, used for both colour and strip width: speed 10 gives 200 and
        // colour position 0.1.
        final float normal = 20f * velocity.length();
        final FloatBuffer buffer = data.buffer;
        final float[] buf = data.data;
        canvas.setPosition(FloatTolerance.clamp(0.0005f * normal, 0f, 1f));
        HsvColor.toRgb(canvas.currentColor, color);
        program.setColorVector(color);
        final Vector3f view = tangent;
        view.set(origin);
        // A trail at the origin widens along the x axis, avoiding the inverse square root of zero.
        if (origin.lengthSquared() == 0f) {
            view.set(1f, 0f, 0f);
        } else {
            final float norm = FloatMath.fastInverseSqrt(view.x * view.x + view.y * view.y + view.z * view.z);
            view.x *= norm;
            view.y *= norm;
            view.z *= norm;
        }
        int index = 0;
        for (int i = 0; i < TRAIL_LENGTH; i++) {
            final Vector3f start = points[(head + i) % TRAIL_LENGTH];
            final Vector3f end = view;
            // The strip is widest in the middle of the trail and has zero width at the oldest and
            // newest points.
            final float weight = FADE_WEIGHTS[i] * normal;
            buf[index++] = start.x;
            buf[index++] = start.y;
            buf[index++] = start.z;
            buf[index++] = start.x + weight * end.x;
            buf[index++] = start.y + weight * end.y;
            buf[index++] = start.z + weight * end.z;
        }
        ((Buffer) buffer).clear();
        buffer.put(buf);
        ((Buffer) buffer).flip();
        // Two vertices per point give 64 vertices, which is 192 floats divided by 3.
        program.linkProgram(GLES20.GL_TRIANGLE_STRIP, buffer.limit() / 3);
    }

    /**
     * force must be filled before each call, since it is consumed and reset to zero here; scale
     * must be non-zero.
     */
    private void update() {
        target.set(force);
        target.divide(scale);
        velocity.add(target);
        final Vector3f v = velocity;
        // A limit of zero or less stops the trail outright; otherwise speed is scaled down to the
        // limit, so length 4 with limit 2 gives f = 0.5.
        if (speedLimit <= 0) {
            v.x = 0f;
            v.y = 0f;
            v.z = 0f;
        } else {
            final float vv = v.x * v.x + v.y * v.y + v.z * v.z;
            final float limit = speedLimit;
            if (vv > limit * limit) {
                final float f = limit * FloatMath.fastInverseSqrt(vv);
                v.x *= f;
                v.y *= f;
                v.z *= f;
            }
        }
        origin.add(velocity);
        force.set(0f, 0f, 0f);
        // Stores the new origin over the oldest point, then advances head.
        points[head].set(origin);
        head = (head + 1) % TRAIL_LENGTH;
    }
}
