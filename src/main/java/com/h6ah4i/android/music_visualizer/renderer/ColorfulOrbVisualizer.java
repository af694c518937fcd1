/*
 * Draws audio-driven particle bursts over a feedback trail that slowly zooms outward. Each frame,
 * attach updates shared state from the beat flags and smoothed bands: a smoothed bass level, a
 * noise-driven camera orbit, the zoom amount, and new particles drawn from particlePool. onAttach
 * redraws the previous frame into the offscreen buffer, enlarged and dimmed; onDetach then draws
 * the live particles into that same buffer. onResize copies the offscreen buffer onto the screen
 * buffer. initRenderer must run before attach, because it creates the pool and the base matrices.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.miscids.ShapeDrawableIds;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.BaseShaderProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.Circle;
import com.h6ah4i.android.opengles.shapes.Shape;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.geometry.Mat3f;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.ArrayDeque;

public class ColorfulOrbVisualizer extends NamedRenderer {

    /**
     * Bundle key that switches particle tints from random hues to the five colors read in the
     * constructor.
     */
    public static final String customColorKey = "use_custom_color";

    /**
     * Bundle keys for five ARGB ints, read only when custom colors are on; each is stored with its
     * HSV value halved.
     */
    public static final String color1Key = "color1";
    public static final String color2Key = "color2";
    public static final String color3Key = "color3";
    public static final String color4Key = "color4";
    public static final String color5Key = "color5";
    private static final String TAG = ColorfulOrbVisualizer.class.getSimpleName();
    /**
     * Upper bound of the spawn loop in attach; with 0 the loop body runs once per triggering
     * frame.
     */
    private static final int firstIndex = 0;

    /**
     * Created in initRenderer; attach spawns and ages particles here, and drawParticles walks its
     * readyItems.
     */
    private ParticlePool particlePool;

    /**
     * Orthographic view looking from +Z at the origin, with Y flipped; drawCore copies it into
     * orbMatrix each frame before scaling, so the zoom never compounds across frames.
     */
    private Matrix4f baseTransform;
    private Matrix4f orbMatrix;
    private Quaternion rotation = new Quaternion();
    /**
     * attach resets this to the rotated unit Z times 600, so the camera always sits 600 units from
     * the origin.
     */
    private Vector3f distance = new Vector3f(600);
    private Vector3f offset = new Vector3f(0);
    private Vector3f spin = Vector3f.newUnitY();
    /**
     * Running sum of noise steps, used as X, Y and Z rotation angles; it is never reset, so the
     * camera drifts continuously.
     */
    private Vector3f jitter = new Vector3f(0f);
    private Circle customRenderer;
    /**
     * Moving average of the bass level: each frame keeps 95% of the old value and adds 5% of the
     * new one.
     */
    private float smoothedLevel = 0.5f;

    private final RandomSource random = new RandomSource(System.currentTimeMillis());
    private Matrix4f projection = new Matrix4f();
    private Matrix4f particleTransform = new Matrix4f();
    private Matrix4f viewMatrix = new Matrix4f();
    private Matrix4f modelView = new Matrix4f();
    private Mat3f normalMatrix = new Mat3f();
    /**
     * Zoom amount for the trail, not an angle; drawCore scales by 1 plus this value, and attach
     * keeps it within [0.00125, 0.0075].
     */
    private float rotationAngle = 0;
    private Vector3f noiseVector = new Vector3f();
    private HsvColor colorBuilder = new HsvColor();
    final float[] matrixValues = new float[16];
    private boolean useCustomColor;
    /**
     * Filled only when useCustomColor is true, and attach reads it only in that case.
     */
    private RGBColor[] customColors;

    public ColorfulOrbVisualizer(BundleWrapper args) {
        super(args, VisualizerType.ColorfulOrb, 11);

        final Bundle bundle = args.bundle;
        if (bundle != null) {
            useCustomColor = bundle.getBoolean(customColorKey, false);
        }

        if (useCustomColor) {//使うなら色を変換しろ
            HsvColor hsvColor = new HsvColor();//hsvに変換するやつ

            customColors = new RGBColor[5];

            // The bundle is non-null here, since useCustomColor can only become true when it is
            // read from the bundle.
            hsvColor.setFromArgb(bundle.getInt(color1Key)).value *= 0.5f;
            customColors[0] = hsvColor.toRgb();
            hsvColor.setFromArgb(bundle.getInt(color2Key)).value *= 0.5f;
            customColors[1] = hsvColor.toRgb();
            hsvColor.setFromArgb(bundle.getInt(color3Key)).value *= 0.5f;
            customColors[2] = hsvColor.toRgb();
            hsvColor.setFromArgb(bundle.getInt(color4Key)).value *= 0.5f;
            customColors[3] = hsvColor.toRgb();
            hsvColor.setFromArgb(bundle.getInt(color5Key)).value *= 0.5f;
            customColors[4] = hsvColor.toRgb();
        }

    }

    /**
     * Copies the offscreen buffer's texture full-screen into the screen buffer, using the shared
     * projection and the configured blend mode.
     */
    @Override
    public final void onResize(VisualizerFrameState frame) {
        RenderContext context = frame.surface;
        FrameBuffer texture1 = frame.screenBuffer;
        FrameBuffer texture2 = frame.offScreenBuffer;

        texture1.begin();
        frame.renderSettings.applyViewport(texture1);
        // draw bufferA
        TextureColorProgram aProg = getTextureColorProgram();
        aProg.use();
        aProg.setMatrix(projectionMatrix);
        context.selectMode(getBlendModeIndex()).apply();

        Texture2D input = texture2.getTexture();
        GlHelper.selectTextureUnit();
        input.bind();
        quad.render(aProg);
        input.unbind();
        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        texture1.end();

    }

    @Override
    public final void onRender(VisualizerFrameState frame) {
        drawFrame(frame);
    }

    private static float noise(float perc) {
        return SimplexNoise1234.noise(perc);
    }

    /**
     * Samples 1D noise at time, time+58 and time+135, so the three components vary independently;
     * it writes into out to avoid allocation.
     */
    private static final Vector3f fillNoise(Vector3f out, float time) {
        final float offset = 58f;
        final float offset2 = 135f;

        out.x = noise(time);
        out.y = noise(time + offset);
        out.z = noise(time + offset2);

        return out;
    }

    /**
     * Parabola peaking at 2 and capped at 1: perc 0.05 gives 0.38, perc 0.1 gives 0.72, and
     * anything from about 0.15 to 0.85 gives 1. This gives a fade at both ends of a particle's
     * life.
     */
    private static float bellCurve(float perc) {
        float result = perc * (1.0f - perc) * 8f;
        return result > 1.0f ? 1.0f : result;
    }

    /**
     * Loads the circle sprite, the small one when silent, only when no custom shape is set;
     * drawParticles fetches it as secondary texture 0.
     */
    @Override
    public final void onBegin() {
        super.onBegin();
        if (customRenderer == null)
            renderer.secondaryBuffers.addTexture(new Texture2D().load(getContext(), isSilent() ? ShapeDrawableIds.circle_small : ShapeDrawableIds.circle));
    }

    /**
     * Builds the orthographic base view: camera at +Z looking at the origin with Y up, then Y
     * mirrored.
     */
    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);
        particlePool = new ParticlePool();
        baseTransform = FloatTolerance.ortho(-1, 1, -1, 1, 1);
        baseTransform = baseTransform.multiply(FloatTolerance.newLookAt(Vector3f.newUnitZ(), Vector3f.newZero(), Vector3f.newUnitY()));
        baseTransform = baseTransform.scale(1.f, -1f, 1f);
        orbMatrix = baseTransform.copy();
    }

    /**
     * Frees the custom shape's GL buffers before the parent disposes its own resources.
     */
    @Override
    public final void onDisposeInternal(boolean isLost) {
        if (customRenderer != null)
            customRenderer.releaseBuffers(isLost);
        super.onDisposeInternal(isLost);
    }

    /**
     * Draws each live particle as a textured quad, or as the custom circle shape, through a
     * perspective camera placed by attach.
     */
    private void drawParticles(RenderContext context, FrameBuffer frame, float scaleY) {
        final boolean isPlaybackDefault = customRenderer == null;

        frame.begin().getViewport().apply();

        Matrix4f view = FloatTolerance.lookAt(this.viewMatrix, this.distance, this.offset, this.spin);
        // The frustum spans 1 to 2000 in depth, which covers the camera's fixed 600-unit distance
        // plus particle travel.
        Matrix4f projection = FloatTolerance.frustum(this.projection, -1.f, 1.f, -1.f, 1.f, 1.f, 2000.f, scaleY).multiply(view);
        context.selectMode(2).apply();

        BaseShaderProgram shader = isPlaybackDefault ? getTextureColorProgram() : getColorProgram();
        shader.use();

        Texture2D circleTexture = null;
        if (isPlaybackDefault) {
            circleTexture = renderer.secondaryBuffers.getTexture(0);
            GlHelper.selectTextureUnit();
            circleTexture.bind();
        }

        // The inverted rotation part of the view, multiplied into every particle's matrix below.
        final Mat3f normalMatrix = view.extractRotation(this.normalMatrix).invert();
        final Matrix4f transform = this.modelView;
        Matrix4f tmpTransform = this.particleTransform;

        // Each pass polls the head and re-adds it at the tail, so after activeCount steps the
        // deque holds the same items in the same order.
        final ArrayDeque active = particlePool.readyItems;
        final int activeCount = active.size();

        Shape renderer = isPlaybackDefault ? quad : customRenderer;
        // The custom shape is drawn 1.9 times larger and at about a quarter of the opacity of the
        // sprite.
        final float alphaScale = isPlaybackDefault ? 1.0f : 0.26f;
        final float sizeScale = isPlaybackDefault ? 1.0f : 1.9f;

        renderer.attach(shader);

        for (int i = 0; i < activeCount; ++i) {
            OrbParticle p = (OrbParticle) active.pollFirst();
            active.addLast(p);

            float newScale = p.scale * sizeScale;
            // Uniform scale by the particle size, then translation to its position, then combined
            // with projection-times-view.
            tmpTransform = tmpTransform.setFrom(Matrix4f.IDENTITY).scaleUniform(newScale).translate(p.position.x, p.position.y, p.position.z);
            transform.setFrom(projection).multiply(tmpTransform).multiply3(normalMatrix);

            shader.applyMatrix(transform);

            float red = p.tint.red;
            float green = p.tint.green;
            float blue = p.tint.blue;
            // age counts down from lifetime, so perc runs from 1 to 0; bellCurve is symmetric, so
            // the fade-in and fade-out match.
            float perc = (float) p.age / p.lifetime;
            float alpha = bellCurve(perc);
            if (alpha > 1.0f)
                alpha = 1.0f;
            shader.setColor(red, green, blue, alpha * alphaScale);
            renderer.redraw();
        }

        renderer.detach();

        if (isPlaybackDefault) {
            circleTexture.unbind();
        }

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        frame.end();
    }


    /**
     * Clears the offscreen buffer and redraws the previous frame into it, slightly enlarged and
     * tinted 0.8, which leaves trails that spread outward and fade.
     */
    private void drawCore(RenderContext context, FrameBuffer orbBuffer, FrameBuffer pingpong1) {
        orbBuffer.begin().clear().getViewport().apply();
        context.selectMode(0).apply();

        TextureColorProgram shader = getTextureColorProgram();
        shader.use();

        Texture2D texture = pingpong1.getTexture();
        GlHelper.selectTextureUnit();
        texture.bind();

        // At the minimum zoom of 0.00125 the scale is 1.00125; at the maximum of 0.0075 it is
        // 1.0075.
        orbMatrix.setFrom(baseTransform).scale(1.f + rotationAngle, 1.f + rotationAngle, 1.f);

        shader.applyMatrix(orbMatrix);
        // The 0.8 tint compounds each frame: after 10 frames a pixel keeps about 0.8^10, or 11%,
        // of its brightness.
        shader.setColor(0.8f, 0.8f, 0.8f, 1.f);

        quad.render(shader);

        texture.unbind();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        // Because the buffer is cleared above, anything drawn into it earlier in the same frame is
        // lost, so particles must be drawn after this.
        orbBuffer.end();
    }


    /**
     * The same full-screen textured blit as onResize, between any two buffers.
     */
    private void drawOrbFrame(VisualizerFrameState frame, RenderContext context, FrameBuffer input, FrameBuffer output) {

        output.begin();
        frame.renderSettings.applyViewport(output);

        // draw bufferA
        TextureColorProgram aProg = getTextureColorProgram();
        aProg.use();
        aProg.setMatrix(projectionMatrix);
        context.selectMode(getBlendModeIndex()).apply();

        Texture2D tex = input.getTexture();
        GlHelper.selectTextureUnit();
        tex.bind();
        quad.render(aProg);
        tex.unbind();
        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        output.end();
    }

    /**
     * Per-frame simulation step: it updates the smoothed level and camera, may spawn one particle,
     * adjusts the zoom, then ages the pool.
     */
    @Override
    public final void attach(VisualizerFrameState frame) {
        final boolean[] detections = frame.beatDetector.getBeats();
        final float[] bands = frame.bandSmoother.getSmoothedBands();
        final int timestamp = frame.elapsedFrameCount;
        final float scaleY = frame.enabled ? 1.5f : 1.f;
        final float colorCycle = frame.enabled ? 2.f / 3.f : 1f;
        // Bass estimate from bands 0 and 2; for example, bands 0.5 and 0.3 give 0.48.
        final float lumaBass = (bands[0] * 0.6f + bands[2] * 0.6f);

        smoothedLevel *= 0.95f;
        smoothedLevel += 0.05f * lumaBass;

        final float dot = 0.05f * scaleY;

        Vector3f jitter = this.jitter;
        // Noise time advances by 1 every 600 frames at scaleY 1, and 1.5 times as fast when
        // enabled.
        fillNoise(noiseVector, timestamp / 600f * scaleY);
        // Step size is 0.05 times scaleY times the level clamped to [0.1, 1], so quiet audio still
        // drifts slowly.
        jitter.add(noiseVector.multiply(dot * FloatTolerance.clamp(smoothedLevel, 0.1f, 1.f)));

        this.rotation = this.rotation.set(Quaternion.IDENTITY).rotateX(this.jitter.x).rotateY(this.jitter.y).rotateZ(this.jitter.z);

        this.spin = this.spin.set(Vector3f.UNIT_Y).transform(this.rotation);
        // Camera position and up vector are the Z and Y axes rotated by the jitter angles, giving
        // an orbit of radius 600.
        this.distance = this.distance.set(Vector3f.UNIT_Z).transform(this.rotation).multiply(600f);

        // Weighted sum of the three smoothed bands, used below for the spawn chance, color, size
        // and zoom.
        final float intensity = bands[0] * 1f + bands[1] * 1.2f + bands[2] * 1.3f;

        // ビートを検出時
        if (detections[0] || detections[1] || detections[2] || ((random.nextFloat() * intensity) > 1) || (((0.5f * intensity + FloatTolerance.toUnitRange(SimplexNoise1234.noise(timestamp / 100.f))) + random.nextFloat()) * random.nextFloat() > 0.88f)) {
            // Reached on any beat flag, when a random fraction of intensity exceeds 1 (impossible
            // while intensity is 1 or less), or when a noise-and-random score passes 0.88.
            final float hueNormalized = FloatTolerance.clamp(intensity, 0.1f, 1.f);
            final float hueDegrees = 360 * 0.f;
            final float saturationRange = 0.15f;
            final float valueRange = 0.15f;
            // For example, intensity 0.4 gives saturation 0.59 and value 0.44; louder audio yields
            // paler, darker colors.
            HsvColor c = colorBuilder.setHsv(hueDegrees, 0.65f - saturationRange * hueNormalized,
                    0.5f - valueRange * hueNormalized);
            // Size factor is at least 0.5; a band-0 beat multiplies it by 1.8, otherwise a band-1
            // beat multiplies it by 1.2.
            final float sizeLuma = FloatTolerance.max(0.5f, intensity);

            final float burstScale = 1f;
            float burstSize = sizeLuma;
            //低域でかく
            if (detections[0])
                burstSize *= 1.8f * burstScale;
            else if (detections[1])
                burstSize *= 1.2f * burstScale;

            for (int i = 0; i <= firstIndex; ++i) {
                OrbParticle p = (OrbParticle) particlePool.acquire();
                // acquire can return null, for example when the pool is exhausted, and then no
                // particle is spawned this frame.
                if (p == null)
                    continue;

                p.scale = random.nextFloat(10f, 55f) * burstSize;

                // Smaller particles move faster: scale 20 gives 65/20 = 3.25, clamped to 1.35;
                // scale 100 gives 0.65.
                float sizeT = 65f / p.scale;
                float speedMultiplier = FloatTolerance.clamp(sizeT, 0.6f, 1.35f) * scaleY;
                // Large particles live shorter: scale 75 gives 60/75 = 0.8, the floor; a scale of
                // 60 or less keeps the full 1.
                sizeT = 60f / p.scale;
                float liftTimeMultiplier = colorCycle * FloatTolerance.clamp(sizeT, 0.8f, 1f);

                p.velocity.x = random.nextFloat(-5f, 5f) * speedMultiplier;
                p.velocity.y = random.nextFloat(-5f, 5f) * speedMultiplier;
                p.velocity.z = random.nextFloat(-5f, 5f) * speedMultiplier;

                // The start point is pushed out along the travel direction in proportion to size;
                // velocity.x 4 at scale 40 puts x at 40.
                p.position.x = p.velocity.x * p.scale * 0.25f;
                p.position.y = p.velocity.y * p.scale * 0.25f;
                p.position.z = p.velocity.z * p.scale * 0.25f;

                if (useCustomColor) {//カスタム色使うなら
                    //ランダムなのから色持ってきて着色
                    p.tint.set(customColors[(int) FloatTolerance.clamp((int) (customColors.length * random.nextFloat()), 0, customColors.length)]);
                } else {
                    // Random hue over the full circle, with the saturation and value computed
                    // above.
                    c.setHue(random.nextFloat() * 360.f);
                    HsvColor.toRgb(c, p.tint);
                }

                // Both fields start equal, so perc starts at 1; the base range of 45 to 110 frames
                // is scaled by the color-cycle and size factors.
                p.lifetime = p.age = (int) (random.nextFloat(45f, 110f) * liftTimeMultiplier);
                particlePool.release(p);
            }
        }

        // A frame with intensity above 1.5 adds 0.0025 to the zoom; otherwise it loses 0.0000625,
        // so decay from maximum to minimum takes 100 quiet frames.
        final float delta = (intensity > 1.5f) ? 1f : -0.025f;
        rotationAngle += 0.0025f * delta;
        rotationAngle = FloatTolerance.clamp(rotationAngle, 0.00125f, 0.0075f);

        particlePool.recycle();
    }

    /**
     * Draws the zoomed and dimmed previous frame into the offscreen buffer.
     */
    @Override
    public final void onAttach(VisualizerFrameState frame) {
        RenderContext surface = frame.surface;
        FrameBuffer buffer = frame.offScreenBuffer;
        FrameBuffer orb = frame.previousBuffer;
        drawCore(surface, buffer, orb);
    }

    /**
     * Draws the particles into the offscreen buffer using the frame's vertical scale.
     */
    @Override
    public final void onDetach(VisualizerFrameState frame) {
        RenderContext surface = frame.surface;
        FrameBuffer buffer = frame.offScreenBuffer;
        float scaleY = frame.scaleY;


        drawParticles(surface, buffer, scaleY);

    }

}
