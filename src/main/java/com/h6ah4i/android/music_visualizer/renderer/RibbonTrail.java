/*
 * Simulates a point moving under constant acceleration, keeps its last 32 positions in a ring
 * buffer, and turns that history into a ribbon facing the camera. update() advances velocity and
 * position and writes the new position at a head index that walks backwards through the ring.
 * render() walks from head toward older samples, pushes each point sideways by a tapered width,
 * and fills the shared RibbonVertexData arrays before drawing them as a triangle strip. upload()
 * hands that same buffer to the program as positions, so render and upload need the same
 * RibbonVertexData.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.math.singlef.util.FloatTolerance;
import com.h6ah4i.math.singlef.geometry.Vector3f;

import java.nio.FloatBuffer;

final class RibbonTrail
{
    private static final int POINT_COUNT = 32;
    /**
     * Width factor per segment, e^0.25 * (1 - e) with e = i / 31. It is 0 for the newest segment,
     * peaks near 0.53 at e = 0.2 and falls toward 0 for the oldest; for example e = 0.5 gives
     * about 0.84 * 0.5 = 0.42.
     */
    private static final float[] taper;

    static {
        taper = new float[POINT_COUNT - 1];

        for (int i = 0; i < taper.length; i++) {
            float e = i / (float) (taper.length);
            taper[i] = FloatTolerance.pow(e, 0.25f) * (1.0f - e);
        }
    }

    public Vector3f position = new Vector3f(0, 0, 0);
    public Vector3f velocity = new Vector3f(0, 0, 0);
    public Vector3f acceleration = new Vector3f(0, 0, 0);
    /**
     * Ring of POINT_COUNT positions that all start at the origin; trail[head] is the newest, and
     * head + 1, head + 2, ... modulo 32 are progressively older.
     */
    public Vector3f[] trail;
    public int head = 0;

    private Vector3f scratch = new Vector3f();

    private int frameCounter = 0;

    public RibbonTrail()
    {
        trail = new Vector3f[POINT_COUNT];

        for (int i = 0; i < POINT_COUNT; i++) {
            // Each slot needs its own vector because update() changes slots in place with set().
            trail[i] = position.copy();
        }
    }

    public void update()
    {
        // Euler step: velocity is updated first, and position then moves by the new velocity.
        velocity.add(acceleration);
        position.add(velocity);

        if (++frameCounter > 0) {
            frameCounter = 0;
            // Moving head down (0 wraps to 31) overwrites the oldest sample, so reading head, head
            // + 1, ... visits samples from newest to oldest.
            head = (head == 0) ? POINT_COUNT - 1 : head - 1;
            trail[head].set(position);
        }
    }

    private static void computeNormal(final Vector3f out, final Vector3f v1, final Vector3f v2, final Vector3f cameraDirection, final float desiredLength)
    {
        float dx = v2.x - v1.x;
        float dy = v2.y - v1.y;
        float dz = v2.z - v1.z;

        float nx = cameraDirection.z * dy - cameraDirection.y * dz;
        float ny = dz * cameraDirection.x - cameraDirection.z * dx;
        float nz = dx * cameraDirection.y - dy * cameraDirection.x;

        float m = nx * nx + ny * ny + nz * nz;
        if (m < 0.0001f) m = 0.0001f;

        // Fast inverse square root with one Newton-Raphson step, scaled to the desired length
        float halfM = m / 2.0f;
        float y = Float.intBitsToFloat(0x5f3759df - (Float.floatToRawIntBits(m) >> 1));
        float scale = y * (1.5f - halfM * y * y) * desiredLength;

        out.x = scale * nx;
        out.y = scale * ny;
        out.z = scale * nz;
    }

    public static void placeholder()
    {
    }

    public final void render(final RibbonVertexData ribbonVertices, final ColorProgram colorProgram, final Vector3f cameraDirection)
    {
        // Width grows with speed but never drops below 8; speed 50 gives 20, while speed 10 gives
        // max(4, 8) = 8.
        float baseLineWidth = 0.4f * velocity.length();
        baseLineWidth = FloatTolerance.max(baseLineWidth, 8.0f);

        FloatBuffer ver = ribbonVertices.buffer;
        float vers[] = ribbonVertices.vertices;

        Vector3f a = null;
        Vector3f b;

        int pi = 0;

        Vector3f scratch = this.scratch;

        for (int i = 0; i < POINT_COUNT; i++) {
            // Each pass pairs the newer point a with b; the first pass only primes a, so 31
            // segments emit 2 vertices each.
            b = trail[(head + i) % POINT_COUNT];

            if (a != null) {
                float lineWidth = baseLineWidth;
                // taper[i - 1] gives the segment at the head zero width, so the ribbon narrows to
                // a point at its newest end.
                lineWidth *= taper[i - 1];

                // Compute normal vector
                {
                    float dx = b.x - a.x;
                    float dy = b.y - a.y;
                    float dz = b.z - a.z;

                    // n = d x cameraDirection is perpendicular to both the segment and the view
                    // direction, so the ribbon's width lies across the view.
                    float nx = cameraDirection.z * dy - cameraDirection.y * dz;
                    float ny = dz * cameraDirection.x - cameraDirection.z * dx;
                    float nz = dx * cameraDirection.y - dy * cameraDirection.x;

                    float m = nx * nx + ny * ny + nz * nz;
                    // The floor keeps the inverse root finite when the segment has zero length (as
                    // while every trail point still sits at the origin) or is parallel to the
                    // camera; n is then near zero, so the offset shrinks instead of blowing up.
                    if (m < 0.0001f) m = 0.0001f;

                    // Fast inverse square root with one Newton-Raphson step, scaled to the line width
                    float halfM = m / 2.0f;
                    float y = Float.intBitsToFloat(0x5f3759df - (Float.floatToRawIntBits(m) >> 1));
                    float invLength = y * (1.5f - halfM * y * y) * lineWidth;

                    scratch.x = invLength * nx;
                    scratch.y = invLength * ny;
                    scratch.z = invLength * nz;
                }

                // Two vertices straddle a, one on each side at distance lineWidth; each pair
                // together with the next pair forms one quad of the strip.
                vers[pi++] = a.x + scratch.x;
                vers[pi++] = a.y + scratch.y;
                vers[pi++] = a.z + scratch.z;

                vers[pi++] = a.x - scratch.x;
                vers[pi++] = a.y - scratch.y;
                vers[pi++] = a.z - scratch.z;
            }

            a = b;
        }

        ver.clear();
        ver.put(vers);
        // flip() sets limit to the 186 floats written, so limit / 3 = 62 vertices are drawn.
        ver.flip();

        colorProgram.linkProgram(GLES20.GL_TRIANGLE_STRIP, ver.limit() / 3);
    }

    public static void upload(final RibbonVertexData ribbonData, final ColorProgram program)
    {
        program.setPositions(ribbonData.buffer);
    }
}
