/*
 * Renders 24 textured particles circling the origin, seen by a camera that wanders on a sphere,
 * over a tinted copy of the previous frame. attach() turns the smoothed band levels and beat flags
 * into the base colour, the camera rotation, the particle motion and a flash level, and the three
 * drawing hooks read that state. offset, loudness, smoothedEnergy and flashIntensity persist
 * between frames as running averages or decaying levels. Options come from the preferences bundle
 * once, at construction.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.HannWindow;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.miscids.ShapeDrawableIds;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.math.singlef.generator.SimplexNoise1234;
import com.h6ah4i.math.singlef.util.FloatTolerance;
import com.h6ah4i.math.singlef.geometry.Mat3f;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Quaternion;
import com.h6ah4i.math.singlef.geometry.Vector3f;

/**
 * attach() updates the colour, camera and particle state. onAttach() fills offScreenBuffer from
 * previousBuffer with the tinted backdrop. onDetach() draws the particles into offScreenBuffer. onResize()
 * blends offScreenBuffer into screenBuffer.
 */
public class ShinyParticlesVisualizer extends NamedRenderer
{
    /**
     * Bundle keys are read only in the constructor, so later changes to the bundle do not affect
     * this instance.
     */
    public static final String USE_CUSTOM_COLOR_KEY = "use_custom_color";
    public static final String COLOR_TRANSITION_SPEED_KEY = "color_transition_speed";
    public static final String COLOR_INTERPOLATION_HSV_KEY = "color_interpolation_hsv";
    public static final String COLOR1_KEY = "color1";
    public static final String COLOR2_KEY = "color2";
    public static final String COLOR_HUE_MODE_KEY = "color_hue_mode";

    private final static String TAG = ShinyParticlesVisualizer.class.getSimpleName();

    private ColorInterpolator colorInterpolator;
    private ShinyParticle[] particles;
    private HsvColor baseColor;
    private RGBColor palette;
    private float flashIntensity;
    /**
     * Exponential average of the summed band energy; it drives particle speed and distance.
     */
    private float smoothedEnergy = 0.0f;
    /**
     * Accumulated camera rotation angles about X, Y and Z; noise adds a small step to them each
     * frame.
     */
    private Vector3f offset;
    private Vector3f noisePoint;
    private Quaternion rotation = new Quaternion();
    private Vector3f eyePosition = new Vector3f(600f);
    private Vector3f center = new Vector3f(0.0f);
    private Vector3f up = Vector3f.newUnitY();
    private Matrix4f projectionMatrix4 = new Matrix4f();
    private Matrix4f viewMatrix = new Matrix4f();
    private Matrix4f scratchMatrixA = new Matrix4f();
    private Matrix4f scratchMatrixB = new Matrix4f();
    private Mat3f normalMatrix = new Mat3f();
    /**
     * Running average of half the bass plus treble energy, starting at 0.5; it scales the camera
     * drift.
     */
    private float loudness = 0.5f;
    final float[] scratchMatrix = new float[16];
    /**
     * Matrix for full-screen backdrop quads, built in initRenderer().
     */
    private float[] modelMatrix3;
    // Options
    private boolean useCustomColor;
    private int colorTransitionSpeed = 5;
    private int colorHueMode = 0;

    private static final int DEFAULT_INDEX = 0;

    public ShinyParticlesVisualizer(BundleWrapper prefs)
    {
        super(prefs, VisualizerType.ShinyParticles, 11);

        offset = new Vector3f(0f);
        noisePoint = new Vector3f();
        baseColor = new HsvColor(0f, 1f, 1f);
        palette = new RGBColor();

        // Read options
        Bundle bundle = prefs.bundle;
        if (bundle != null) {
            useCustomColor = bundle.getBoolean(USE_CUSTOM_COLOR_KEY, false);
        }
        // useCustomColor can be true only when bundle is non-null, so the reads below always have
        // a bundle.
        if (useCustomColor) {
            colorTransitionSpeed = bundle.getInt(COLOR_TRANSITION_SPEED_KEY, colorTransitionSpeed);
            // Interpolation mode is 2 when the HSV flag is set and 0 otherwise; the two configured
            // colours are the endpoints.
            colorInterpolator = new ColorInterpolator(bundle.getBoolean(COLOR_INTERPOLATION_HSV_KEY) ? 2 : 0, bundle.getInt(COLOR1_KEY), bundle.getInt(COLOR2_KEY));
            colorHueMode = bundle.getInt(COLOR_HUE_MODE_KEY, colorHueMode);
            colorInterpolator.setHueMode(colorHueMode);
        }
    }

    private void drawBloomPass(final VisualizerFrameState framestate, final RenderContext screen, final FrameBuffer from, final FrameBuffer to)
    {
        // Draws from's texture as a full-screen quad into to with the configured blend preset; to
        // is not cleared first.
        to.begin();
        framestate.renderSettings.applyViewport(to);

        TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrix(projectionMatrix);

        screen.preset(getBlendModeIndex()).apply();

        Texture2D texture = from.getTexture();

        GlHelper.selectDefaultTextureUnit();
        texture.bind();

        quad.render(program);
        texture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        to.end();
    }

    private void drawParticleSprites(final RenderContext rc, final FrameBuffer surface, float aspect)
    {
        // Particle field
        surface
                .begin()
                .clearDepth();

        TextureColorProgram particleProgram = getTextureColorProgram();

        Matrix4f v = FloatTolerance.lookAt(viewMatrix, eyePosition, center, up);
        // Projection is multiplied by view once here, so each particle adds only its own model
        // transform.
        Matrix4f p = FloatTolerance.perspective(projectionMatrix4, -1f, 1f, -1.0f, 1f, 1f, 2000f, aspect).multiply(v);
        rc.preset(2).apply();

        particleProgram.use();

        // Sprites grow by up to 30% during a flash: 1.25 at flash 0 and 1.625 at flash 1.
        float particleSize = 1.25f * (1.0f + 0.3f * flashIntensity);

        // Compute the normal matrix
        Mat3f n = v.extractRotation(normalMatrix).invert();

        Matrix4f mvp = scratchMatrixA;
        Matrix4f mv = scratchMatrixB;

        Texture2D glare = renderer.secondaryBuffers.getTexture(0);

        GlHelper.selectDefaultTextureUnit();
        glare.bind();

        // The quad is attached once and redrawn for every particle; only the matrix changes
        // between draws.
        quad.attach(particleProgram);

        for (int i2 = 0; i2 < particles.length; i2++) {
            ShinyParticle particle = particles[i2];

            // (r^2)^0.3 = r^0.6, floored at 0.1; for example r = 2 gives about 1.52, so with no
            // flash the sprite scale is about 1.9.
            float pointSize = particleSize * FloatTolerance.max(0.1f, FloatTolerance.pow(particle.position.lengthSquared(), 0.3f));

            // mv is rebuilt from identity for every particle, so no transform carries over from
            // one particle to the next.
            mv = mv
                    .setFrom(Matrix4f.IDENTITY)
                    .scaleUniform(pointSize)
                    .translate(particle.position.x, particle.position.y, particle.position.z);

            mvp
                    .setFrom(p)
                    .multiply(mv)
                    .multiply3(n);

            particleProgram.applyMatrix(mvp);

            quad.redraw();
        }

        quad.detach();


        glare.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        surface.end();
    }

    private void drawColorBackdrop(final RenderContext screen, final FrameBuffer to, final FrameBuffer from)
    {
        to
                .begin()
                .clear()
                .clearDepth();

        screen.preset(0).apply();

        TextureColorProgram program = getTextureColorProgram();
        program.use();
        // The backdrop uses the fixed matrix from initRenderer(), not the camera.
        program.setMatrix(modelMatrix3);

        RGBColor color;
        if (useCustomColor) {
            color = HsvColor.toRgb(baseColor, palette);
        } else {
            // Without a custom colour, the fill is scaled by clamp(0.05 / luminance + 0.55, 0, 1);
            // luminance 0.5 gives 0.65, and luminance 0.1 gives 1.05, clamped to 1.
            color = HsvColor.toRgb(baseColor, palette);

            // normalize the color fill
            color.scale(FloatTolerance.clamp(1.0f / color.getLuminance() * 0.05f + 0.55f, 0, 1));
        }
        // Flash tint is 0.82 + 0.13 * flash, clamped to [0.85, 1], so it runs from 0.85 with no
        // flash to 0.95 at full flash.
        color.scale(FloatTolerance.clamp(0.82f + 0.13f * flashIntensity, 0.85f, 1.0f));
        program.setColorVector(color);

        Texture2D buffer = from.getTexture();

        GlHelper.selectDefaultTextureUnit();
        buffer.bind();

        quad.render(program);
        buffer.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        to.end();
    }

    private static final float noise2(float time)
    {
        return SimplexNoise1234.noise(time);
    }

    /**
     * Overwrites v with three 1D noise samples taken at time, time + 58 and time + 135, so the
     * axes move independently, and returns v for chaining.
     */
    final static Vector3f sampleNoise(final Vector3f v, float time)
    {
        v.x = SimplexNoise1234.noise(time);
        v.y = SimplexNoise1234.noise(58.0f + time);
        v.z = SimplexNoise1234.noise(135.0f + time);
        return v;
    }

    @Override
    public final void attach(final VisualizerFrameState frameState)
    {
        // The elapsed frame count serves as the time value for the colour transition and the camera noise.
        final float timeline = frameState.elapsedFrameCount;
        final float[] bands = frameState.bandSmoother.getSmoothedBands();
        final boolean[] hits = frameState.beatDetector.getBeats();
        // Each band is weighted, then multiplied by 1.6 on a beat or by 0.9 otherwise; bass 0.5
        // gives 0.8 on a hit and 0.45 without one.
        float bass = 1.0f * bands[ 0 ] * (hits[0] ? 1.6f : 0.9f);
        float mids = 1.2f * bands[ 1 ] * (hits[1] ? 1.6f : 0.9f);
        float treble = 1.3f * bands[ 2 ] * (hits[2] ? 1.6f : 0.9f);

        // Update base color
        if (useCustomColor) {
            // The Hann input grows by 0.001 * speed per frame; speed 5 at frame 100 gives 0.5.
            float x = HannWindow.hann(0.001f * timeline * colorTransitionSpeed);
            colorInterpolator.setPosition(x);

            colorInterpolator.getColor(baseColor);
        } else {
            // Hue advances 0.05 per frame when the custom colour is off.
            baseColor.setHue(baseColor.hue + 0.05f);
        }

        // Update camera position and target vectors
        rotation = rotation.set(Quaternion.IDENTITY)
                .rotateX(offset.x)
                .rotateY(offset.y)
                .rotateZ(offset.z);

        // up and eye are rotated by the same rotation, so up stays perpendicular to the eye
        // direction and the eye stays 9.5 units from the origin, which is center.
        up = up
                .set(Vector3f.UNIT_X)
                .transform(rotation);

        eyePosition = eyePosition
                .set(Vector3f.UNIT_Z)
                .transform(rotation)
                .multiply(9.5f);

        float energy = bass + treble;
        // Averages half the bass plus treble energy with weights 0.975 and 0.025, a time constant
        // of about 40 frames.
        loudness = loudness * 0.975f + energy * 0.5f * 0.025f;

        // Camera angles drift along slowly changing noise, whose time advances 1/600 per frame,
        // scaled by 0.14 times loudness clamped to [0.1, 0.7], giving a factor from 0.014 to
        // 0.098.
        offset.add(sampleNoise(noisePoint, timeline / 600f).multiply(0.14f * FloatTolerance.clamp(loudness, 0.1f, 0.7f)));

        final boolean short_notif = frameState.enabled;

        // Update particulate position and movement
        float peakAmplitude = bass + mids + treble;
        // frameState.enabled selects a faster energy average, 3% per frame instead of 2%.
        float rate = short_notif ? 0.03f : 0.02f;
        smoothedEnergy = smoothedEnergy * (1f - rate) + peakAmplitude * rate;
        peakAmplitude = smoothedEnergy;

        // Mirrors ShinyParticle's private update step; keep the two in step.
        for (ShinyParticle particle : particles) {
            particle.position = particle
                    .position
                    .set(Vector3f.UNIT_Z)
                    .transform(particle.rotation.set(Quaternion.IDENTITY)
                            .rotateX(particle.angleX)
                            .rotateY(particle.angleY)
                            .rotateZ(particle.angleZ))
                    .multiply(0.5f * particle.amplitude);

            Vector3f noisePoint = ShinyParticlesVisualizer.sampleNoise(particle.noiseOffset, (particle.age * particle.frequency));
            float distanceBoost = SimplexNoise1234.noise(particle.age * particle.frequency);

            float rotationSpeed = 0.025f + FloatTolerance.clamp(0.01f * peakAmplitude, 0.001f, 0.025f);
            particle.angleX += noisePoint.x * rotationSpeed;
            particle.angleY += noisePoint.y * rotationSpeed;
            particle.angleZ += noisePoint.z * rotationSpeed;

            particle.amplitude = (2f + 2.8f * peakAmplitude) * distanceBoost * (3f + peakAmplitude) * 0.28f + particle.amplitude * 0.72f;
            particle.amplitude *= 0.975f;

            particle.age++;
        }

        // A bass beat resets the flash to full. Otherwise it drops by 0.25 per frame when enabled
        // (gone in 4 frames) or by 0.015 (about 67 frames), and never goes below 0.
        if (hits[0]) {
            flashIntensity = 1f; // Background flash
        } else {
            flashIntensity = FloatTolerance.max(flashIntensity - (short_notif ? 0.25f : 0.015f), 0f);
        }
    }

    @Override
    public final void onAttach(final VisualizerFrameState framestate)
    {
        final RenderContext surface = framestate.surface;
        final FrameBuffer offScreenBuffer = framestate.offScreenBuffer;
        final FrameBuffer previousBuffer = framestate.previousBuffer;

        drawColorBackdrop(surface, offScreenBuffer, previousBuffer);
    }

    @Override
    public final void onDetach(final VisualizerFrameState framestate)
    {
        final RenderContext surface = framestate.surface;
        final FrameBuffer offScreenBuffer = framestate.offScreenBuffer;
        final float scaleY = framestate.scaleY;

        // scaleY is passed as the aspect ratio for the particle projection.
        drawParticleSprites(surface, offScreenBuffer, scaleY);
    }

    @Override
    public final void onResize(final VisualizerFrameState framestate)
    {
        final RenderContext surface = framestate.surface;
        final FrameBuffer offScreenBuffer = framestate.offScreenBuffer;
        final FrameBuffer screenBuffer = framestate.screenBuffer;

        drawBloomPass(framestate, surface, offScreenBuffer, screenBuffer);
    }

    @Override
    public final void onRender(final VisualizerFrameState framestate)
    {
        drawFrame(framestate);
    }

    @Override
    public final void initRenderer(final SharedRenderer parent)
    {
        super.initRenderer(parent);
        // attach() and drawParticleSprites() iterate over this array, so initRenderer() has to run
        // before them.
        particles = new ShinyParticle[24];

        for (int i = 0; i < particles.length; i++) {
            particles[i] = new ShinyParticle();
        }

        // The clock seed gives a different layout on each start; angleZ and amplitude begin at 0.
        RandomSource rng = new RandomSource(System.currentTimeMillis());

        for (ShinyParticle part : particles) {
            // Random ages up to 1000 spread the particles along the noise timeline, so they do not
            // move in unison.
            part.age = (int) (1000 * rng.nextFloat());
            part.angleX = rng.nextFloat() * (float) Math.PI * 2f;
            part.angleY = rng.nextFloat() * (float) Math.PI * 2f;
            // Frequency between 0.001 and 0.01 sets how fast each particle's noise time, age *
            // frequency, advances.
            part.frequency = rng.nextFloat(0.001f, 0.01f);
        }

        // An orthographic projection times a basis looking down Z, scaled by 1.02 with Y negated,
        // so the backdrop quad slightly overfills the view and is flipped vertically.
        modelMatrix3 = FloatTolerance.ortho(-1f, 1f, -1f, 1f, 1f)
                .multiply(FloatTolerance.basisMatrix(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                .scale(1.02f, -1.02f, 1)
                .toArray();
    }

    @Override
    public final void onBegin()
    {
        super.onBegin();
        // drawParticleSprites reads this texture as secondaryBuffers.getTexture(0).
        renderer.secondaryBuffers.addTexture(new Texture2D()
                .loadEtc1(getContext(), isSilent() ? ShapeDrawableIds.particle_small : ShapeDrawableIds.particle));
    }
}
