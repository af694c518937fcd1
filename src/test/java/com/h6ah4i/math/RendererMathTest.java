/*
 * Checks the FloatTolerance camera helpers (lookAt, frustum, ortho, applyTransform), Quaternion
 * rotation, Matrix4f inversion, mapSigned and clamp, and the bounds and smoothness of
 * SimplexNoise1234. Matrices are read from toArray as column-major and applied to points with w =
 * 1 through the apply helper, so projected results are divided by the returned w.
 */
package com.h6ah4i.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import org.junit.Test;

/** Camera matrices and noise that the renderers compute their geometry with. */
public class RendererMathTest {
    /**
     * Element (row, col) sits at col·4 + row, and the translation column starts at 12. Returns the
     * homogeneous result x, y, z, w.
     */
    private static float[] apply(Matrix4f m, float x, float y, float z) {
        final float[] a = m.toArray();
        final float[] r = new float[4];
        for (int row = 0; row < 4; row++) {
            r[row] = a[row] * x + a[4 + row] * y + a[8 + row] * z + a[12 + row];
        }
        return r;
    }

    @Test
    public void lookAtPutsTheEyeAtTheOriginLookingDownMinusZ() {
        final Matrix4f view = FloatTolerance.lookAt(new Vector3f(3, 0, 0), Vector3f.zero(), Vector3f.unitY());
        // The eye point maps to the view-space origin.
        final float[] eye = apply(view, 3, 0, 0);
        assertEquals(0, eye[0], 1e-5f);
        assertEquals(0, eye[2], 1e-5f);
        // The centre, 3 units from the eye, ends up at z -3, so the camera looks down -z.
        final float[] center = apply(view, 0, 0, 0);
        assertEquals(0, center[0], 1e-5f);
        assertEquals(-3, center[2], 1e-5f);
        // A point one unit above the eye keeps y 1, so the up vector stays up.
        final float[] up = apply(view, 3, 1, 0);
        assertEquals(1, up[1], 1e-5f);
        // the shared unit constants are left as they were
        assertEquals(1, Vector3f.unitY().y, 0);
    }

    @Test
    public void frustumMapsNearAndFarPlanesAndKeepsAspect() {
        // Bounds of -1..1 on both axes, near 1, far 100, and aspect 2.
        final Matrix4f p = FloatTolerance.frustum(new Matrix4f(), -1, 1, -1, 1, 1, 100, 2.0f);
        // After dividing by w, a point at z = -near maps to depth -1 and one at z = -far maps to
        // +1.
        float[] near = apply(p, 0, 0, -1);
        assertEquals(-1, near[2] / near[3], 1e-4f);
        float[] far = apply(p, 0, 0, -100);
        assertEquals(1, far[2] / far[3], 1e-4f);
        // wider than tall: a point at y = 0.5 on the near plane reaches the top edge
        float[] top = apply(p, 0, 0.5f, -1);
        assertEquals(1, top[1] / top[3], 1e-4f);
        // x 1 on the near plane stays at the right edge, so the aspect correction scales y only.
        float[] right = apply(p, 1, 0, -1);
        assertEquals(1, right[0] / right[3], 1e-4f);
    }

    @Test
    public void orthoAndTransformComposeAsBaseTimesTranslateTimesScale() {
        final Matrix4f base = FloatTolerance.ortho(0, 1, 0, 1, 1000);
        final float[] out = FloatTolerance.applyTransform(new float[16], 2, 3, 1, 0.25f, 0.5f, 0, base);
        // (0.25, 0.25) scaled to (0.5, 0.75), moved to (0.75, 1.25), then mapped to NDC
        final float x = out[0] * 0.25f + out[4] * 0.25f + out[12];
        final float y = out[1] * 0.25f + out[5] * 0.25f + out[13];
        assertEquals(0.5f, x, 1e-5f);
        assertEquals(1.5f, y, 1e-5f);
    }

    @Test
    public void quaternionTurnsVectorsAndMatricesInvert() {
        final Quaternion q = new Quaternion().setAxisAngle(Vector3f.unitZ(), (float) (Math.PI / 2));
        // A quarter turn about +z takes +x to +y.
        final Vector3f v = new Vector3f(1, 0, 0).transform(q);
        assertEquals(0, v.x, 1e-5f);
        assertEquals(1, v.y, 1e-5f);
        assertEquals(0, v.z, 1e-5f);

        final Matrix4f m = FloatTolerance.lookAt(new Vector3f(1, 2, 3), Vector3f.zero(), Vector3f.unitY());
        // Each operand is a copy, so the check does not depend on whether multiply and invert
        // change their receiver.
        final Matrix4f product = m.copy().multiply(m.copy().invert());
        assertTrue(product.epsilonEquals(Matrix4f.identity(), 1e-4f));
    }

    @Test
    public void mapSignedAndClamp() {
        // Maps -1..1 onto 300..2500: -1 gives 300 and 0 gives the midpoint 1400.
        assertEquals(300f, FloatTolerance.mapSigned(-1, 300, 2500), 1e-3f);
        assertEquals(1400f, FloatTolerance.mapSigned(0, 300, 2500), 1e-3f);
        // Arguments are value, min and max: 0.1 rises to 0.2 and 3 falls to 1.
        assertEquals(0.2f, FloatTolerance.clamp(0.1f, 0.2f, 1f), 0);
        assertEquals(1f, FloatTolerance.clamp(3f, 0.2f, 1f), 0);
    }

    @Test
    public void simplexNoiseIsZeroOnLatticeBoundedAndSmooth() {
        // Noise is zero at integer lattice points in one, two and three dimensions.
        assertEquals(0, SimplexNoise1234.noise(3.0f), 0);
        assertEquals(0, SimplexNoise1234.noise(0, 0), 0);
        assertEquals(0, SimplexNoise1234.noise(0, 0, 0), 0);
        float prev = SimplexNoise1234.noise(0.0f);
        boolean varies = false;
        // 3999 samples at 0.01 steps up to t ≈ 40, taken along slanted lines in 2-D and 3-D.
        for (int i = 1; i < 4000; i++) {
            final float t = i * 0.01f;
            final float n1 = SimplexNoise1234.noise(t);
            final float n2 = SimplexNoise1234.noise(t, 0.37f * t);
            final float n3 = SimplexNoise1234.noise(t, 0.37f * t, 1.7f - t);
            assertTrue(Math.abs(n1) <= 1.0f && Math.abs(n2) <= 1.0f && Math.abs(n3) <= 1.0f);
            // Neighbouring 1-D samples differ by less than 0.1.
            assertTrue("continuous", Math.abs(n1 - prev) < 0.1f);
            // Some sample must exceed 0.3 in magnitude, which shows the noise is not flat.
            varies |= Math.abs(n1) > 0.3f;
            prev = n1;
        }
        assertTrue(varies);
        // Two points one unit apart in x give different values.
        assertNotEquals(SimplexNoise1234.noise(0.5f, 0.5f), SimplexNoise1234.noise(1.5f, 0.5f), 1e-6f);
    }
}
