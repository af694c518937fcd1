/*
 * Drives and draws a flocking particle system. attach advances the simulation for every particle,
 * onAttach clears the off-screen frame buffer, onDetach draws each ready pooled particle as a
 * scaled circle coloured by type, and onResize copies the off-screen texture to the screen buffer
 * with a full-screen quad. initRenderer creates the circle mesh, the pool and the 50 particles,
 * keeping the same objects in both the pool and the particles array, so simulation and drawing act
 * on one set of particles. The matrix and vector fields are scratch shared between the drawing
 * methods.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.PoolItem;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.Circle;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatMath;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.ArrayDeque;

public class ParticleRenderer extends NamedRenderer {
    private static final String TAG = ParticleRenderer.class.getSimpleName();
    /**
     * Scratch matrices: model first receives the look-at matrix and is then overwritten per
     * particle, and view receives each particle's model-view-projection product.
     */
    private Matrix4f projection = new Matrix4f();
    private Matrix4f view = new Matrix4f();
    private Matrix4f model = new Matrix4f();

    private SegmentPool pool;
    private Circle spriteBatch;

    private Vector3f offset = new Vector3f();
    private Vector3f scratchA = new Vector3f();
    private Vector3f scratchB = new Vector3f();
    private Vector3f scratchC = new Vector3f();
    private Vector3f scratchD = new Vector3f();
    private Vector3f scratchE = new Vector3f();
    private Vector3f eye = new Vector3f(0, 0, 50);
    private Vector3f up = Vector3f.newZero();
    private Vector3f center = Vector3f.newUnitY();
    /**
     * Fixed at 50 slots; entries stay null until initRenderer fills them, and attach skips nulls.
     */
    private Particle[] particles = new Particle[50];
    private RandomSource random = new RandomSource();


    public ParticleRenderer(BundleWrapper bundle) {
        super(bundle, VisualizerType.Experiment2, 3);
    }

    /**
     * Draws the same way as onDetach, but into the given frameBuffer.
     */
    private void drawParticleScene(RenderContext surface, FrameBuffer frameBuffer, float aspect) {

        frameBuffer.bind().clear();

        final Matrix4f temp = FloatTolerance.lookAt(this.model, eye, up, center);
        final Matrix4f view = FloatTolerance.frustum(projection, -1, 1, -1, 1, 0.1f, 1000f, aspect);
        final Matrix4f viewProjection = view.multiply(temp);
        surface.target(0).bind();

        final ColorProgram program = getColorProgram();
        program.use();

        final ArrayDeque<PoolItem> queue = pool.readyItems;
        final int count = queue.size();

        final Circle sprite = spriteBatch;
        final Matrix4f idempotent = Matrix4f.IDENTITY;
        sprite.attach(program);
        // Each item is taken from the front and put back at the end, so every ready particle is
        // visited once and the queue ends in its original order; the cast requires the queue to
        // hold only Particles.
        for (int i = 0; i < count; ++i) {
            final Particle particle = (Particle) queue.pollFirst();
            queue.addLast(particle);
            final Vector3f particleOffset = offset.set(particle.position);

            final float scale = particle.size;
            final float x = particleOffset.x;
            final float y = particleOffset.y;
            final float z = particleOffset.z;

            final Matrix4f model = this.model
                    .setFrom(idempotent)
                    .scaleUniform(scale)
                    .translate(x, y, z);

            final Matrix4f modelView = this.view.setFrom(viewProjection).multiply(model);
            program.applyMatrix(modelView);

            // Type 0 is drawn white and type 1 red; any other type keeps the colour set for the
            // previous particle.
            switch (particle.type) {
                case 0:
                    program.setColor(1f, 1f, 1f, 1f);
                    break;
                case 1:
                    program.setColor(1f, 0f, 0f, 1f);
                    break;
            }
            sprite.redraw();
        }
        sprite.detach();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        frameBuffer.unbind();
    }

    /**
     * Performs the same copy as onResize, from source's texture into target.
     */
    private void drawTrailScene(RenderContext surface, FrameBuffer source, FrameBuffer target) {
        target.bind().clear();

        final TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrix(projectionMatrix);
        surface.target(0).bind();
        final Texture2D texture = source.getTexture();
        GlHelper.prepare();
        texture.bind();
        quad.render(program);
        texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    /**
     * Runs one flocking step per particle with the same stages and constants as
     * Particle.applyFlocking. Particles are updated in array order and in place, so later
     * particles see the already moved positions and velocities of earlier ones in the same frame.
     */
    @Override
    public final void attach(VisualizerFrameState frameState) {

        Particle[] snapshot = particles;
        for (Particle particle : snapshot) {
            if (particle == null) {
                continue;
            }
            final Vector3f cohesion = particle.cohesion;
            final Vector3f work = particle.work;
            cohesion.setZero();
            int group = 0;
            // The inner loop may meet null slots; isNeighbor returns false for them before any
            // field is read.
            for (Particle other : snapshot) {
                if (Particle.isNeighbor(particle, other, work)) {
                    work.set(particle.position).subtract(other.position);
                    final float distSquared = work.lengthSquared();
                    // Squared-distance thresholds: within 5 units for the same type, within 15 for
                    // the other type.
                    float range = 25f;
                    if (other.type != particle.type) {
                        range = 225f;
                    }
                    if (distSquared <= 0f || distSquared > range) {
                        continue;
                    }
                    work.normalize();
                    work.multiply(FloatMath.fastInverseSqrt(distSquared));
                    cohesion.add(work);
                    ++group;
                }
            }
            if (group > 0) {
                cohesion.divide(group);
            }
            if (cohesion.lengthSquared() > 0f) {
                cohesion.normalize();
                cohesion.multiply(1.5f);
                cohesion.subtract(particle.velocity);
                // 0.09 is 0.3 squared, so each term is capped at length 0.3.
                Particle.clampLength(cohesion, 0.3f, 0.09f);
            }

            // alignment
            final Vector3f alignment = particle.alignment;
            alignment.setZero();
            group = 0;
            for (Particle other : snapshot) {
                // Only same-type neighbours count for alignment and centering.
                if (Particle.isNeighbor(particle, other, work) && other.type == particle.type) {
                    alignment.add(other.velocity);
                    ++group;
                }
            }
            if (group > 0) {
                alignment.divide(group);
            }
            if (alignment.lengthSquared() > 0f) {
                alignment.normalize();
                alignment.multiply(1.5f);
                alignment.subtract(particle.velocity);
                Particle.clampLength(alignment, 0.3f, 0.09f);
            }

            final Vector3f separation = particle.separation;
            separation.setZero();
            group = 0;
            for (Particle other : snapshot) {
                if (Particle.isNeighbor(particle, other, work) && other.type == particle.type) {
                    separation.add(other.position);
                    ++group;
                }
            }
            if (group > 0) {
                separation.divide(group);
            }
            // Tested before the particle's own position is subtracted, so a mean exactly at the
            // origin produces no force.
            if (separation.lengthSquared() > 0f) {
                separation.subtract(particle.position);
                separation.normalize();
                separation.multiply(1.5f);
                separation.subtract(particle.velocity);
                Particle.clampLength(separation, 0.3f, 0.09f);
            }

            final float weight = 1.5f;
            final float weight2 = 1f;
            final float weight3 = 1f;

            particle.cohesion.multiply(weight);
            particle.alignment.multiply(weight2);
            particle.separation.multiply(weight3);

            // accumulate accelerations
            final Vector3f acceleration = particle.acceleration;
            acceleration.setZero();
            acceleration.add(particle.cohesion);
            acceleration.add(particle.alignment);
            acceleration.add(particle.separation);

            // clamp to the boundary
            final float length = particle.position.length();
            // Within radius 50 the push runs along position and grows toward the centre (at length
            // 20 it is 0.075*position, magnitude 1.5); beyond it, -0.03*position pulls back.
            if (length < 50f) {
                final float f = (50f - length) * 0.0025f;
                particle.work.set(particle.position).multiply(f);
            } else {
                // out of bounds
                particle.work.set(particle.position).multiply(-0.03f);
            }
            acceleration.add(particle.work);

            // clamp velocity
            particle.velocity.add(acceleration);
            particle.velocity.multiply(0.95f);
            // Velocity is damped by 5% and capped at 1.5 before the position moves by it.
            Particle.clampLength(particle.velocity, 1.5f, 1.5f * 1.5f);
            particle.position.add(particle.velocity);
        }
    }

    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        // Starts each frame with offScreenBuffer cleared.
        frameState.offScreenBuffer.bind().clear().unbind();
    }

    /**
     * Must run before any drawing method, since they dereference spriteBatch and pool.
     */
    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);
        spriteBatch = new Circle(8);
        spriteBatch.allocate();

        // build pools
        final int particleCount = particles.length;
        // Each particle is acquired, set up, released back to the pool and kept in particles, so
        // the simulation and the drawing loop share the same objects.
        pool = new SegmentPool(particleCount);
        for (int i = 0; i < particleCount; ++i) {
            final Particle particle = (Particle) pool.acquire();
            // Only index 0 is type 1 (drawn red); the other 49 are type 0.
            if (i <= 0) {
                particle.type = 1;
            } else {
                particle.type = 0;
            }

            particle.position.set(Vector3f.ZERO);
            particle.acceleration.set(Vector3f.ZERO);
            particle.velocity.set(Vector3f.ZERO);
            particle.position.x = random.nextFloat();
            particle.position.y = random.nextFloat();
            particle.position.z = random.nextFloat();
            particle.velocity.z = 0;
            // Position coordinates come from random.nextFloat and are scaled by 30, while velocity
            // starts at zero.
            particle.position.multiply(30);
            particle.size = 1;
            // mass is 0.001 times size cubed, so 0.001 for size 1.
            particle.mass = 0.001f * (particle.size * particle.size * particle.size);

            particle.alive = true;
            pool.release(particle);
            particles[i] = particle;
        }
    }

    /**
     * Releases the circle buffers and drops the pool; initRenderer must run again before drawing,
     * since onDetach dereferences both. The particles array still holds the old particles.
     */
    @Override
    public final void onDisposeInternal(boolean releaseGlContext) {
        if (spriteBatch != null) {
            spriteBatch.releaseBuffers(releaseGlContext);
            spriteBatch = null;
        }
        pool = null;
        super.onDisposeInternal(releaseGlContext);
    }

    /**
     * Draws the particle scene into offScreenBuffer, the same way as drawParticleScene.
     */
    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        final RenderContext surface = frameState.surface;
        final FrameBuffer source = frameState.offScreenBuffer;
        // scaleX serves as the aspect ratio for the frustum.
        final float aspect = frameState.scaleX;
        source.bind().clear();

        final Matrix4f temp = FloatTolerance.lookAt(this.model, eye, up, center);
        final Matrix4f view = FloatTolerance.frustum(projection, -1, 1, -1, 1, 0.1f, 1000f, aspect);
        final Matrix4f viewProjection = view.multiply(temp);
        surface.target(0).bind();

        final ColorProgram program = getColorProgram();
        program.use();

        final ArrayDeque<PoolItem> queue = pool.readyItems;
        final int count = queue.size();

        final Circle sprite = spriteBatch;
        final Matrix4f idempotent = Matrix4f.IDENTITY;
        sprite.attach(program);
        // Visits each ready particle once and leaves the queue order unchanged, as in
        // drawParticleScene.
        for (int i = 0; i < count; ++i) {
            final Particle particle = (Particle) queue.pollFirst();
            queue.addLast(particle);
            final Vector3f particleOffset = offset.set(particle.position);

            final float scale = particle.size;
            final float x = particleOffset.x;
            final float y = particleOffset.y;
            final float z = particleOffset.z;

            final Matrix4f model = this.model
                    .setFrom(idempotent)
                    .scaleUniform(scale)
                    .translate(x, y, z);

            final Matrix4f modelView = this.view.setFrom(viewProjection).multiply(model);
            program.applyMatrix(modelView);

            switch (particle.type) {
                case 0:
                    program.setColor(1f, 1f, 1f, 1f);
                    break;
                case 1:
                    program.setColor(1f, 0f, 0f, 1f);
                    break;
            }
            sprite.redraw();
        }
        sprite.detach();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        source.unbind();
    }

    /**
     * Copies offScreenBuffer into screenBuffer through a full-screen quad, the same way as
     * drawTrailScene.
     */
    @Override
    public final void onResize(VisualizerFrameState frameState) {
        final RenderContext surface = frameState.surface;
        final FrameBuffer source = frameState.offScreenBuffer;
        final FrameBuffer target = frameState.screenBuffer;

        target.bind().clear();

        final TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrix(projectionMatrix);
        surface.target(0).bind();
        final Texture2D texture = source.getTexture();
        GlHelper.prepare();
        texture.bind();
        quad.render(program);
        texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    /**
     * Empty; the per-frame work happens in attach, onAttach, onDetach and onResize.
     */
    @Override
    public final void onRender(VisualizerFrameState frameState) {
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }
}
