/*
 * Computes a 16-float transform that stretches a textured quad, where only the texture aspect
 * ratio sets the axis factors and the screen ratio feeds the fixed frustum. computeProjection
 * reuses one result array and two scratch matrices on every call, so the returned array is
 * overwritten by the next call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class StretchProjection extends ProjectionCalculator {
    private final Matrix4f projectionMatrix = new Matrix4f();
    private final Matrix4f viewMatrix = new Matrix4f();
    private final float[] resultMatrix = new float[16];

    /**
     * Same math as computeProjection, written into the caller's array.
     */
    private void computeFrustum(float screenRatio, float textureRatio, float[] out) {
        final Matrix4f pm = projectionMatrix;
        final Matrix4f vm = viewMatrix;

        final float s = 1.0f;
        final float minX = -s;
        final float maxX = +s;
        final float minY = -s;
        final float maxY = +s;
        final float zNear = 0.1f;
        final float zFar = 10.0f;

        final Matrix4f transform = FloatTolerance.setProjection(pm, minX, maxX, minY, maxY, zNear, zFar, screenRatio)
                .multiply(FloatTolerance.setLookAt(vm, Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()));

        float scale = s;

        if (textureRatio < 1.0f) {
            scale *= 1.0f / textureRatio;
        }

        FloatTolerance.applyTransform(out, s * scale * s * textureRatio, -(s * scale * s), s, 0.0f, 0.0f, 0.0f, transform);
    }

    public StretchProjection() {
    }

    @Override
    public final float[] computeProjection(VisualizerFrameState frame, boolean landscape, float screenRatio, float textureRatio) {
        final float[] result = resultMatrix;
        final Matrix4f pm = projectionMatrix;
        final Matrix4f vm = viewMatrix;

        final float s = 1.0f;
        final float minX = -s;
        final float maxX = +s;
        final float minY = -s;
        final float maxY = +s;
        final float zNear = 0.1f;
        final float zFar = 10.0f;

        final Matrix4f transform = FloatTolerance.setProjection(pm, minX, maxX, minY, maxY, zNear, zFar, screenRatio)
                .multiply(FloatTolerance.setLookAt(vm, Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()));

        float scale = s;

        // Only a texture taller than it is wide is rescaled. textureRatio 0.5 gives scale 2, so
        // the factors are 1 and -2. textureRatio 2 keeps scale 1, giving 2 and -1.
        if (textureRatio < 1.0f) {
            scale *= 1.0f / textureRatio;
        }

        // Every factor of s is 1, so the x factor is scale times textureRatio and the y factor is
        // the negated scale.
        FloatTolerance.applyTransform(result, s * scale * s * textureRatio, -(s * scale * s), s, 0.0f, 0.0f, 0.0f, transform);

        return resultMatrix;
    }
}
