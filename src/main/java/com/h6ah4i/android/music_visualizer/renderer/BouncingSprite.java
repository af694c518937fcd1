/*
 * Builds a 16-float matrix each frame for a sprite whose view slides over a plane and takes a new
 * random orientation on beats. computeProjection first decides whether to call reset, which draws
 * a new scale, rotation axis and angle. It then moves the accumulated point previousPosition by
 * the per-frame step held in position, bouncing at the edges of [-1, 1]. Next it rotates the unit
 * axes by rotation and derives the eye, target and up vectors passed to setupTransformMatrix. All
 * vectors, rotation, frameCount and the returned mvpMatrix array persist and are overwritten
 * between calls, so the caller must use the result before the next call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.SphericalMath;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

final class BouncingSprite extends ProjectionCalculator {
    /**
     * Despite its name, this holds the per-frame 2D step written by randomizeVelocity, whose x and
     * y signs are flipped at the edges; it is not an absolute location.
     */
    private Vector3f position;
    /**
     * The accumulated point, kept within [-1, 1] on x and y; its coordinates weight the rotated X
     * and Y axes when the view vectors are built.
     */
    private Vector3f previousPosition;

    private Vector3f velocity;
    private Vector3f force;
    private Vector3f damping;

    /**
     * Scratch vector: reset writes the rotation axis into it, and the basis code reuses it for
     * each scaled axis before adding that axis to force or velocity.
     */
    private Vector3f stiffness;
    private Quaternion rotation;

    private Vector3f basisX;
    private Vector3f basisY;
    private Vector3f basisZ;

    private RandomSource random;
    /**
     * Frames since the last reset; a beat can trigger a new reset only once this exceeds 20.
     */
    private int frameCount;
    private float scale;
    private float offsetX;
    private float offsetY;
    private float angle;

    private final Matrix4f projection = new Matrix4f();
    private final Matrix4f view = new Matrix4f();
    /**
     * One array is filled and returned by every computeProjection call.
     */
    private final float[] mvpMatrix = new float[16];

    public BouncingSprite() {
        super();

        previousPosition = new Vector3f();
        position = new Vector3f();
        velocity = new Vector3f();
        force = new Vector3f();
        damping = new Vector3f();

        stiffness = new Vector3f();
        rotation = new Quaternion();

        basisX = new Vector3f();
        basisY = new Vector3f();
        basisZ = new Vector3f();

        frameCount = 0;

        // Seeded from the clock, so instances created in different milliseconds draw different
        // sequences.
        random = new RandomSource(System.currentTimeMillis());

        // Writes a random-direction step into position, so the first frames already move the
        // accumulated point.
        randomizeVelocity(position);
        reset();
    }

    /**
     * Draws a scale, two offsets and an angle; the offsets go to setSpherical3dPosition with
     * radius 1 to produce the rotation axis in stiffness. The scale later sets the Z component as
     * 3 / scale, so scale 1.5 gives 2. Clearing frameCount restarts the 20-frame wait before a
     * beat can trigger another reset.
     */
    private void reset() {
        // pick new scale and orientation
        scale = random.nextFloat(1.0f, 2.0f);
        offsetX = random.nextFloat(-0.5f, 0.5f);
        offsetY = random.nextFloat(-0.5f, 0.5f);

        // nextFloat() is scaled by 2π to give the rotation angle in radians.
        angle = random.nextFloat() * 6.2831855f;
        rotation.setAxisAngle(SphericalMath.setSpherical3dPosition(stiffness, 1.0f, offsetX, offsetY), angle);

        frameCount = 0;
    }

    /**
     * True when the first beat flag is set, the detector is active and more than 20 frames have
     * passed since the last reset; computeProjection tests the same condition inline.
     */
    private boolean shouldReset(final VisualizerFrameState frameState) {
        final BeatDetector2 beatDetector = frameState.beatDetector;
        return beatDetector.getBeats()[0] && beatDetector.isActive() && frameCount > 20;
    }

    /**
     * Adds the step to the accumulated point. If either axis reaches magnitude 1, a new random
     * step is drawn and each axis beyond ±0.95 has its step turned inward. Example: x at 0.99 plus
     * a step of 0.012 gives 1.002, so the new step's x becomes negative and x is clamped to 1.0.
     */
    private void integrate() {
        previousPosition.add(position);

        if (FloatTolerance.abs(previousPosition.x) >= 1.0f ||
                FloatTolerance.abs(previousPosition.y) >= 1.0f) {

            randomizeVelocity(position);

            // The 0.95 bound is tighter than the 1.0 trigger, so an axis that is near, but not
            // past, its edge is also steered inward when the other axis triggers the bounce.
            if (previousPosition.x < -0.95f) {
                position.x = FloatTolerance.abs(position.x);
            } else if (previousPosition.x > 0.95f) {
                position.x = -FloatTolerance.abs(position.x);
            }

            if (previousPosition.y < -0.95f) {
                position.y = FloatTolerance.abs(position.y);
            } else if (previousPosition.y > 0.95f) {
                position.y = -FloatTolerance.abs(position.y);
            }
        }

        previousPosition.x = FloatTolerance.clamp(previousPosition.x, -1.0f, 1.0f);
        previousPosition.y = FloatTolerance.clamp(previousPosition.y, -1.0f, 1.0f);
    }

    /**
     * Rotates the unit axes by rotation. force becomes axisX * x + axisY * y, a point on the
     * rotated plane, and velocity lifts that point by 3 / scale along axisZ. damping takes axisY.
     * These vectors later serve as eye, target and up.
     */
    private void updateBasis() {
        final Vector3f axisX = basisX.set(Vector3f.UNIT_X).transform(rotation);
        final Vector3f axisY = basisY.set(Vector3f.UNIT_Y).transform(rotation);
        final Vector3f axisZ = basisZ.set(Vector3f.UNIT_Z).transform(rotation);

        force.set(Vector3f.ZERO)
                .add(stiffness.set(axisX).multiply(previousPosition.x))
                .add(stiffness.set(axisY).multiply(previousPosition.y));

        velocity.set(force)
                .add(stiffness.set(axisZ).multiply(3.0f / scale));

        damping.set(axisY);
    }

    @Override
    public final float[] computeProjection(final VisualizerFrameState frameState,
                                           final boolean isPortrait,
                                           final float supersamplingFactor,
                                           final float aspectRatio) {

        float[] mvpMatrix = this.mvpMatrix;

        // Only landscape frames with a non-zero renderer frame count keep the current orientation between beats.
        if (!isPortrait && frameState.rendererFrameCount != 0) {
            // check beat
            final BeatDetector2 beatDetector = frameState.beatDetector;
            // A beat resets orientation only after more than 20 frames, which keeps rapid beats
            // from re-randomizing the sprite on every frame.
            if (beatDetector.getBeats()[0] && beatDetector.isActive() && frameCount > 20) {
                reset();
            }
        } else {
            // Portrait frames and renderer frame 0 reset on every call, so orientation and scale
            // are redrawn each such frame.
            reset();
        }

        // integrate
        previousPosition.add(position);

        // Same bounce as integrate(); the step is redrawn before the signs are fixed, so only an
        // axis past ±0.95 is forced inward, and the other axis keeps its new random sign.
        if (FloatTolerance.abs(previousPosition.x) >= 1.0f ||
                FloatTolerance.abs(previousPosition.y) >= 1.0f) {

            randomizeVelocity(position);

            if (previousPosition.x < -0.95f) {
                position.x = FloatTolerance.abs(position.x);
            } else if (previousPosition.x > 0.95f) {
                position.x = -FloatTolerance.abs(position.x);
            }

            if (previousPosition.y < -0.95f) {
                position.y = FloatTolerance.abs(position.y);
            } else if (previousPosition.y > 0.95f) {
                position.y = -FloatTolerance.abs(position.y);
            }
        }

        previousPosition.x = FloatTolerance.clamp(previousPosition.x, -1.0f, 1.0f);
        previousPosition.y = FloatTolerance.clamp(previousPosition.y, -1.0f, 1.0f);

        // Each basis vector is rebuilt from a unit axis on every frame, so nothing accumulates
        // from earlier rotations.
        final Vector3f axisX = basisX.set(Vector3f.UNIT_X).transform(rotation);
        final Vector3f axisY = basisY.set(Vector3f.UNIT_Y).transform(rotation);
        final Vector3f axisZ = basisZ.set(Vector3f.UNIT_Z).transform(rotation);

        force.set(Vector3f.ZERO)
                .add(stiffness.set(axisX).multiply(previousPosition.x))
                .add(stiffness.set(axisY).multiply(previousPosition.y));

        velocity.set(force)
                .add(stiffness.set(axisZ).multiply(3.0f / scale));

        damping.set(axisY);

        // build transform matrix
        setupTransformMatrix(supersamplingFactor, aspectRatio, velocity, force, damping, mvpMatrix);

        // increment frame count
        frameCount++;

        // The same array instance is returned on every call.
        return mvpMatrix;
    }

    /**
     * Multiplies a frustum with bounds ±1, near 0.5 and far 100, adjusted by supersamplingFactor,
     * by the basis matrix built from eye, target and up. writeMatrixArray stores the product with
     * factors 4 * aspectRatio and 4, so the x:y factor ratio equals aspectRatio, with zero
     * offsets.
     */
    private void setupTransformMatrix(final float supersamplingFactor,
                                      final float aspectRatio,
                                      final Vector3f eye,
                                      final Vector3f target,
                                      final Vector3f damping,
                                      final float[] mvpMatrix) {
        final Matrix4f view = this.view;
        final Matrix4f projection = this.projection;

        final float left = -1.0f;
        final float right = 1.0f;
        final float bottom = -1.0f;
        final float top = 1.0f;
        final float zNear = 0.5f;
        final float zFar = 100.0f;

        FloatTolerance.writeMatrixArray(
                mvpMatrix,
                4.0f * aspectRatio,
                4.0f,
                1.0f,
                0.0f,
                0.0f,
                0.0f,
                FloatTolerance
                        .frustum(projection, left, right, bottom, top, zNear, zFar, supersamplingFactor)
                        .multiply(FloatTolerance.basisMatrix(view, eye, target, damping)));
    }

    /**
     * Sets x and y to sin and cos of a random angle times a random speed, so the step length
     * equals the speed; z is left untouched. Example: an angle of 0 gives x = 0 and y = speed.
     */
    private void randomizeVelocity(final Vector3f position) {
        final float angle = random.nextFloat() * 6.2831855f;
        final float speed = random.nextFloat(0.0025f, 0.015f);

        position.x = (float) Math.sin(angle) * speed;
        position.y = (float) Math.cos(angle) * speed;
    }
}
