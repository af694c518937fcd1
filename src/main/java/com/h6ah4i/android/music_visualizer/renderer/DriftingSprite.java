/*
 * Builds a 16-float matrix each frame for a zoomed sprite that pans as its position drifts across
 * a plane. computeProjection fixes speedFactor at 1.5 and uses it as the zoom. It resets the
 * position on portrait frames, then moves the position by velocity, dividing the x step by
 * aspectRatio and bouncing at ±1. setupTransformMatrix then combines a frustum, a fixed view and a
 * position-dependent translation into the reused mvpMatrix array, which the next call overwrites.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class DriftingSprite extends ProjectionCalculator {

    /**
     * Per-frame step with a length of 0.005, redrawn at edges and on reset.
     */
    private Vector3f velocity;
    private Vector3f position;

    private RandomSource random;
    /**
     * Assigned 1.5 on every frame and passed to setupTransformMatrix as its zoom argument.
     */
    private float speedFactor;

    private final Matrix4f projection = new Matrix4f();
    private final Matrix4f view = new Matrix4f();
    private final float[] mvpMatrix = new float[16];

    public DriftingSprite() {
        super();

        velocity = new Vector3f();
        position = new Vector3f();

        // Seeded from the clock, so instances created in different milliseconds drift differently.
        random = new RandomSource(System.currentTimeMillis());

        reset();
        randomizeVelocity(velocity);
    }

    /**
     * Places the sprite at a random point in ±0.5 on both axes and picks a new direction of
     * travel.
     */
    private void reset() {
        position.x = random.nextFloat(-0.5f, 0.5f);
        position.y = random.nextFloat(-0.5f, 0.5f);

        randomizeVelocity(velocity);
    }

    /**
     * The speed is fixed, so only the direction changes. Example: an angle of π/2 gives x = 0.005
     * and y ≈ 0.
     */
    private void randomizeVelocity(final Vector3f velocity) {
        final float angle = random.nextFloat() * 6.2831855f;
        final float speed = 0.005f;

        velocity.x = (float) Math.sin(angle) * speed;
        velocity.y = (float) Math.cos(angle) * speed;
    }

    /**
     * The x step is divided by zoom, so with zoom 2 x moves 0.0025 per frame while y moves 0.005.
     * The 0.85 bounce bound sits inside the 1.0 trigger, so a near-edge axis also turns inward.
     */
    private void integrate(float zoom) {
        final Vector3f velocity = this.velocity;
        final Vector3f position = this.position;

        position.x += velocity.x / zoom;
        position.y += velocity.y;

        if (FloatTolerance.abs(position.x) >= 1.0f ||
                FloatTolerance.abs(position.y) >= 1.0f) {

            randomizeVelocity(velocity);

            if (position.x < -0.85f) {
                velocity.x = FloatTolerance.abs(velocity.x);
            } else if (position.x > 0.85f) {
                velocity.x = -FloatTolerance.abs(velocity.x);
            }

            if (position.y < -0.85f) {
                velocity.y = FloatTolerance.abs(velocity.y);
            } else if (position.y > 0.85f) {
                velocity.y = -FloatTolerance.abs(velocity.y);
            }
        }

        position.x = FloatTolerance.clamp(position.x, -1.0f, 1.0f);
        position.y = FloatTolerance.clamp(position.y, -1.0f, 1.0f);
    }

    /**
     * Picks a translation that grows with position and with how far the zoomed, aspect-scaled
     * sprite exceeds the view. The branch depends on whether the effective supersampling ratio
     * (its inverse when below 1) is under aspectRatio, and on whether the factor is below 1.
     * Example: factor 1, aspect 1.5, zoom 1.5 and x 0.5 take the non-narrow first branch, so
     * scaleX = -0.5 * (2.25 - 1) = -0.625 and scaleY = y * 0.5.
     */
    private void setupTransformMatrix(final float supersamplingFactor,
                                      final float aspectRatio,
                                      final float positionX,
                                      final float positionY,
                                      final float zoom,
                                      final float[] mvpMatrix) {
        final Matrix4f view = this.view;
        final Matrix4f projection = this.projection;

        // Has no effect, since it multiplies both scale factors by 1.
        final float overscale = 1.0f;
        final float left = -1.0f;
        final float right = +1.0f;
        final float bottom = -1.0f;
        final float top = +1.0f;
        final float zNear = 0.1f;
        final float zFar = 10.0f;

        // The view is fixed, built from unitZ, zero and unitY, so all movement comes from the
        // translation.
        final Matrix4f viewProjection = FloatTolerance
                .frustum(projection, left, right, bottom, top, zNear, zFar, supersamplingFactor)
                .multiply(FloatTolerance.basisMatrix(view, Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()));

        // translation that keeps the zoomed sprite inside the visible area
        final boolean narrow = (supersamplingFactor < 1.0f);
        final float scaleX, scaleY;

        if ((narrow ? 1.0f / supersamplingFactor : supersamplingFactor) < aspectRatio) {
            if (narrow) {
                scaleX = -positionX * (aspectRatio * zoom - supersamplingFactor);
                scaleY = positionY * (zoom - 1.0f);
            } else {
                scaleX = -positionX * (aspectRatio * zoom - 1.0f);
                scaleY = positionY * (zoom - 1.0f / supersamplingFactor);
            }
        } else if (narrow) {
            scaleX = -positionX * (zoom - supersamplingFactor);
            scaleY = positionY * (1.0f / aspectRatio * zoom - 1.0f);
        } else {
            scaleX = -positionX * (zoom - 1.0f);
            scaleY = positionY * (1.0f / aspectRatio * zoom - 1.0f / supersamplingFactor);
        }

        // Portrait-shaped ratios are scaled up by their inverse, so aspect 0.5 gives fit 2.
        final float fit = (aspectRatio < 1.0f) ? 1.0f / aspectRatio : 1.0f;

        FloatTolerance.writeMatrixArray(
                mvpMatrix,
                fit * zoom * overscale * aspectRatio,
                -(fit * zoom * overscale),
                1.0f,
                scaleX,
                scaleY,
                0.0f,
                viewProjection);
    }

    @Override
    public final float[] computeProjection(final VisualizerFrameState frameState,
                                           final boolean isPortrait,
                                           final float supersamplingFactor,
                                           final float aspectRatio) {

        final float[] mvpMatrix = this.mvpMatrix;

        {
            // Reassigned every frame, so the zoom stays at 1.5 regardless of earlier state.
            speedFactor = 1.5f;
        }

        // Portrait frames jump to a new random position on every call.
        if (isPortrait) {
            // reset position
            reset();
        }

        // integrate
        {
            // The x step here is divided by aspectRatio, while the matrix zoom uses speedFactor.
            final float zoom = aspectRatio;
            final Vector3f velocity = this.velocity;
            final Vector3f position = this.position;

            position.x += velocity.x / zoom;
            position.y += velocity.y;

            // Redraws the step before fixing signs, so only an axis past ±0.85 is forced inward;
            // the final clamp keeps both axes within [-1, 1].
            if (FloatTolerance.abs(position.x) >= 1.0f ||
                    FloatTolerance.abs(position.y) >= 1.0f) {

                randomizeVelocity(velocity);

                if (position.x < -0.85f) {
                    velocity.x = FloatTolerance.abs(velocity.x);
                } else if (position.x > 0.85f) {
                    velocity.x = -FloatTolerance.abs(velocity.x);
                }

                if (position.y < -0.85f) {
                    velocity.y = FloatTolerance.abs(velocity.y);
                } else if (position.y > 0.85f) {
                    velocity.y = -FloatTolerance.abs(velocity.y);
                }
            }

            position.x = FloatTolerance.clamp(position.x, -1.0f, 1.0f);
            position.y = FloatTolerance.clamp(position.y, -1.0f, 1.0f);
        }

        // build transform matrix
        setupTransformMatrix(supersamplingFactor, aspectRatio, position.x, position.y, speedFactor, mvpMatrix);

        // Returns the shared array, which the next call overwrites.
        return mvpMatrix;
    }
}
