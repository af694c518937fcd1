/*
 * Computes a 16-float transform that fits a textured quad inside the screen while keeping its
 * aspect ratio. computeProjection builds a fixed frustum and look-at view from the screen ratio.
 * It then picks a scale by comparing the texture and screen aspect ratios and hands that scale to
 * applyTransform together with the result array. The same array is returned and overwritten on
 * every call, and the two scratch matrices are shared, so calls on one instance must not overlap.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class FitCenterProjection extends ProjectionCalculator {
    private final Matrix4f projectionMatrix = new Matrix4f();
    private final Matrix4f viewMatrix = new Matrix4f();
    private final float[] resultMatrix = new float[16];

    /**
     * Unlike computeProjection, this takes the scale as an argument. That value is kept only when
     * the texture is no wider than a portrait screen, and every other branch replaces it.
     */
    private void computeFrustum(float screenRatio, float textureRatio, float scale, float[] out) {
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

        if (textureRatio > screenRatio) {
            if (screenIsPortrait) {
                scale = s * (screenRatio / textureRatio);
            } else {
                scale = s * (1 / textureRatio);
            }
        } else {
            if (screenIsPortrait) {
                // do nothing
            } else {
                scale = s * (float) (1.0f / screenRatio);
            }
        }

        FloatTolerance.applyTransform(out, s * scale * textureRatio, -(s * scale), s, 0.0f, 0.0f, 0.0f, transform);
    }

    public FitCenterProjection() {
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

        // A portrait screen at 0.5625 with a 1.0 texture gives 0.5625. A landscape 1.7778 screen
        // with a 2.0 texture gives 1/2 = 0.5. A texture no wider than a portrait screen keeps 1.
        if (textureRatio > screenRatio) {
            if (screenIsPortrait) {
                scale *= screenRatio / textureRatio;
            } else {
                scale *= 1 / textureRatio;
            }
        } else {
            if (screenIsPortrait) {
                // do nothing
            } else {
                scale *= (float) (1.0f / screenRatio);
            }
        }

        // With textureRatio 2.0 and scale 0.5, the factors are 1.0 and -0.5: scale times
        // textureRatio for x, and the negated scale for y.
        FloatTolerance.applyTransform(result, s * scale * textureRatio, -(s * scale), s, 0.0f, 0.0f, 0.0f, transform);

        return resultMatrix;
    }
}
