/*
 * Computes a 16-float transform that scales a textured quad so it covers the whole screen and
 * crops whatever spills over. computeProjection combines a fixed frustum and look-at view with one
 * scale, which it chooses by comparing the screen and texture aspect ratios. It writes the result
 * into a single array owned by the instance. Each call overwrites that array and the two scratch
 * matrices, so callers must copy the result before the next call and must not call one instance
 * from two threads at once.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class CenterCropProjection extends ProjectionCalculator {
    private final Matrix4f projectionMatrix = new Matrix4f();
    private final Matrix4f viewMatrix = new Matrix4f();
    /**
     * computeProjection returns this very array, not a copy.
     */
    private final float[] resultMatrix = new float[16];

    /**
     * Same frustum and scale choice as computeProjection, but the result goes into the caller's
     * array instead of resultMatrix.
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

        boolean screenIsPortrait = screenRatio < 1.0f;

        float scale = s;

        if (textureRatio > screenRatio) {
            if (screenIsPortrait) {
                scale *= screenRatio / textureRatio;
            } else {
                scale *= (float) (1.0f / (screenRatio * textureRatio));
            }
        } else {
            if (screenIsPortrait) {
                scale *= screenRatio;
            } else {
                scale *= (float) (1.0f / screenRatio);
            }
        }

        FloatTolerance.applyTransform(out, s * scale * textureRatio, -(s * scale), s, 0.0f, 0.0f, 0.0f, transform);
    }

    public CenterCropProjection() {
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

        boolean screenIsPortrait = screenRatio < 1.0f;

        float scale = s;

        // The scale picks the crop. A portrait screen at ratio 0.5625 with textureRatio 1.0 gives
        // 0.5625. A landscape screen at 1.7778 with textureRatio 2.0 gives 1/(1.7778*2) = 0.28125.
        // A texture no wider than a portrait screen gives screenRatio itself.
        if (textureRatio > screenRatio) {
            if (screenIsPortrait) {
                scale *= screenRatio / textureRatio;
            } else {
                scale *= (float) (1.0f / (screenRatio * textureRatio));
            }
        } else {
            if (screenIsPortrait) {
                scale *= screenRatio;
            } else {
                scale *= (float) (1.0f / screenRatio);
            }
        }

        // The x factor is scale times textureRatio and the y factor is the negated scale, so the
        // landscape case above passes 0.5625 and -0.28125.
        FloatTolerance.applyTransform(result, s * scale * textureRatio, -(s * scale), s, 0.0f, 0.0f, 0.0f, transform);

        return resultMatrix;
    }
}
