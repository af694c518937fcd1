/*
 * Animates a few ribbon trails and draws them with a camera that follows the lead trail. attach
 * steers the first ready trail with simplex noise scaled by the lowest smoothed band, lays the
 * other trails beside it and moves eye and center. onDetach draws every trail as a triangle strip
 * into the offscreen buffer that onAttach clears, using that eye and center. onResize then copies
 * the buffer onto the screen buffer. The scratch vector and the pool's ready deque are shared by
 * these steps.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.nio.FloatBuffer;
import java.util.ArrayDeque;

@SuppressWarnings("unused")
public class TrailRenderer extends NamedRenderer
{
    private static final String TAG = TrailRenderer.class.getSimpleName();
    /**
     * Camera sway phase, advanced by 0.01 on each attach that has trails.
     */
    private float angle;
    private Matrix4f projection = new Matrix4f();
    private Matrix4f modelView = new Matrix4f();
    private Matrix4f model = new Matrix4f();
    /**
     * Temporary vector reused by attach and drawTrails; its value is not carried from one to the
     * other.
     */
    private Vector3f scratch = new Vector3f();
    private Quaternion rotation = new Quaternion();
    private Vector3f eye = new Vector3f(0f, 0f, 10f);
    private Vector3f center = Vector3f.newZero();
    private Vector3f up = Vector3f.newUnitY();
    private TrailPool trails = new TrailPool();

    @Override
    public final void onRender(final VisualizerFrameState state) { }

    /**
     * The cast to PooledTrail holds because TrailPool.createItem only ever builds PooledTrail.
     */
    public TrailRenderer(final BundleWrapper sharedData)
    {
        super(sharedData, VisualizerType.Experiment1, 3);

        // Acquires and hands back one trail per iteration, five times, the same count as
        // TrailPool's capacity.
        for (int i = 0; i < 5; i++)
        {
            final PooledTrail trail = (PooledTrail) trails.acquire();
            trails.release(trail);
        }
    }

    /**
     * Fills v with noise sampled at t, t + 58 and t + 135, so each axis reads a different stretch
     * of the curve, and returns v.
     */
    private static final Vector3f applyNoise(final Vector3f v, final float t)
    {
        v.x = SimplexNoise1234.noise(t);
        v.y = SimplexNoise1234.noise(t + 58.0f);
        v.z = SimplexNoise1234.noise(t + 135.0f);
        return v;
    }

    @Override
    public final void attach(final VisualizerFrameState state)
    {
        final float value = FloatTolerance.clamp(state.bandSmoother.getSmoothedBands()[0], 0.05f, 1f);
        // Trails rotate through the ready deque with pollFirst and addLast. After trailCount moves
        // the order is back where it started, so the same trail leads on every frame.
        final ArrayDeque<PooledTrail> unusedTrails = trails.readyItems;
        final int trailCount = unusedTrails.size();
        if (trailCount > 0)
        {
            // Update first
            final PooledTrail firstTrail = unusedTrails.pollFirst();
            unusedTrails.addLast(firstTrail);

            final float noise = SimplexNoise1234.noise(firstTrail.position.x, firstTrail.position.y);

            // t follows the renderer frame count, e.g. 1080 / 100 = 10.8, so the noise direction
            // drifts from frame to frame.
            final float t = state.rendererFrameCount / 100f;
            applyNoise(firstTrail.acceleration, t);
            // The acceleration size is |noise| + 6 * value, e.g. noise 0.2 and value 0.5 give 3.2.
            // Zeroing z keeps the lead trail in the XY plane.
            firstTrail.acceleration.multiply(1f * (FloatTolerance.abs(noise) + value * 6f));
            firstTrail.acceleration.z = 0f;
            firstTrail.reset();

            for (int i = 1; i < trailCount; i++)
            {
                final PooledTrail trail = unusedTrails.pollFirst();
                unusedTrails.addLast(trail);

                // Unit vector perpendicular to the lead's velocity within the XY plane, found by
                // crossing with the Z axis.
                scratch.set(firstTrail.velocity).cross(Vector3f.newUnitZ()).normalize();
                final int d = 2;
                // Integer (i + 1) / 2 gives 1, 1, 2, 2, so followers sit at +2, -2, +4, -4 times
                // the lead's speed to its side.
                if (i % 2 == 1)
                {
                    scratch.multiply(d * ((i + 1) / 2));
                }
                else
                {
                    scratch.multiply(-d * ((i + 1) / 2));
                }
                scratch.multiply(firstTrail.velocity.length());

                // reset records a point for the follower. Its newest point is then replaced by the
                // lead's position plus the side offset, and its velocity is copied from the lead,
                // so its ribbon tracks the lead.
                trail.reset();
                trail.velocity.set(firstTrail.velocity);
                final int idx = trail.head;
                trail.points[idx].set(scratch.add(firstTrail.position));
            }

            // Orbit the camera around a point on the first trail
            final int idx1 = (firstTrail.head + 20) % 256;
            final int idx2 = (firstTrail.head + 21) % 256;
            center.set(firstTrail.points[idx1]);
            final Quaternion rq = rotation.set(Quaternion.IDENTITY);
            final Vector3f v = scratch.set(firstTrail.points[idx2]).subtract(firstTrail.points[idx1]).normalize();
            // The rotation about v swings between about 63 and 117 degrees (π/2 ± 0.15π) as angle
            // advances.
            rq.rotate(v, (float) Math.PI / 2 + (float) Math.sin(angle) * ((float) Math.PI / 2) * 0.3f);
            angle += 0.01f;
            // The eye is placed 150 units from center, along Z × v turned by that rotation.
            eye.set(Vector3f.unitZ()).cross(v).normalize().transform(rq).multiply(150).add(center);
        }
    }

    @Override
    public final void onAttach(final VisualizerFrameState state)
    {
        // Clear texture
        state.offScreenBuffer.bind().clear().unbind();
    }

    @Override
    public final void initRenderer(final SharedRenderer renderer)
    {
        super.initRenderer(renderer);
    }

    @Override
    public final void onDetach(final VisualizerFrameState state)
    {
        // The trails are drawn into offScreenBuffer, which onAttach clears.
        drawTrails(state.surface, state.offScreenBuffer, state.scaleX);
    }

    @Override
    public final void onBegin()
    {
        super.onBegin();
    }

    @Override
    public final void onResize(final VisualizerFrameState state)
    {
        // This copies offScreenBuffer onto screenBuffer as a textured quad.
        drawTrailsTo(state.surface, state.offScreenBuffer, state.screenBuffer);
    }

    private void drawTrails(final RenderContext surface, final FrameBuffer src, final float scale)
    {
        src.bind().resetViewport();

        // view shares storage with model, and the loop below resets model to identity, so it is
        // folded into viewProjection first.
        final Matrix4f view = FloatTolerance.lookAt(model, eye, center, up);
        final Matrix4f frustum = FloatTolerance.frustum(projection, -1.0f, 1.0f, -1.0F, 1.0F, 0.1f, 1000.0f, scale);
        final Matrix4f viewProjection = frustum.multiply(view);

        surface.preset(0).apply();

        final ColorProgram coloredLineShader = getColorProgram();
        coloredLineShader.use();

        final ArrayDeque<PooledTrail> unusedTrails = trails.readyItems;
        // a is the viewing direction. Crossing each segment with it gives a sideways offset, so
        // the ribbon's width faces the camera.
        final Vector3f a = scratch.set(center).subtract(eye).normalize();
        coloredLineShader.setColor(1f, 1f, 1f, 1f);

        // n is read once, and each pass moves one trail to the back, so every ready trail is drawn
        // once and the order is restored.
        for (int i = 0, n = unusedTrails.size(); i < n; i++)
        {
            final PooledTrail trail = unusedTrails.pollFirst();
            unusedTrails.addLast(trail);

            // The model is reset to identity for each trail, so mvp equals viewProjection.
            final Matrix4f mv = model.setFrom(Matrix4f.IDENTITY);
            final Matrix4f mvp = modelView.setFrom(viewProjection).multiply(mv);
            coloredLineShader.applyMatrix(mvp);
            final Vector3f v = trail.velocity;
            final float w = FloatTolerance.limit(v.length() * 0.4f, 8f);

            // PooledTrail.BUFFER is shared by every trail; it is cleared here and consumed by
            // linkProgram before the next trail refills it.
            final FloatBuffer buffer = PooledTrail.BUFFER;
            buffer.clear();
            final Vector3f offset = trail.scratch;

            Vector3f prev = null;
            for (int j = 0; j < trail.length; j++)
            {
                // j walks from the newest point toward older ones. Each pair emits vertices at
                // prev plus and minus the offset, so the oldest point is never a vertex.
                final int index = (trail.head + j) % 256;
                final Vector3f segment = trail.points[index];
                if (prev != null)
                {
                    offset.set(segment).subtract(prev);
                    offset.cross(a).normalize();
                    offset.multiply(w * PooledTrail.WEIGHTS[j - 1]);
                    buffer.put(prev.x + offset.x);
                    buffer.put(prev.y + offset.y);
                    buffer.put(prev.z + offset.z);
                    buffer.put(prev.x - offset.x);
                    buffer.put(prev.y - offset.y);
                    buffer.put(prev.z - offset.z);
                }
                prev = segment;
            }

            buffer.flip();
            // A trail with fewer than two points writes nothing and is skipped.
            if (buffer.limit() > 0)
            {
                // The vertex count is floats / 3, e.g. length 10 gives 9 pairs, 54 floats and 18
                // vertices.
                coloredLineShader.setPositions(buffer).linkProgram(GLES20.GL_TRIANGLE_STRIP, buffer.limit() / 3);
            }
        }

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        src.unbind();
    }

    private void drawTrailsTo(final RenderContext surface, final FrameBuffer src, final FrameBuffer dst)
    {
        dst.bind().resetViewport();

        final TextureColorProgram linearShader = getTextureColorProgram();
        linearShader.use();
        linearShader.setMatrix(projectionMatrix);
        surface.preset(0).apply();

        final Texture2D texture = src.getTexture();
        GlHelper.activateTexture();
        texture.bind();
        quad.render(linearShader);
        texture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        dst.unbind();
    }
}
