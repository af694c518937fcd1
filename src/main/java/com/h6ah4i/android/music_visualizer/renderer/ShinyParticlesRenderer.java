/*
 * Draws a music-reactive particle scene with OpenGL ES 2.0. onInitContext seeds 24 particles with
 * random angles and speeds and builds two fixed matrices. onCreate allocates the passes, two
 * ping-pong colour textures with their framebuffers, and a sprite texture. Each onUpdate turns
 * spectrum peaks into smoothed levels that drive the camera rotation, the colour and each
 * particle's orbit and intensity. onRender then redraws the previous frame tinted, draws the
 * sprites over it and copies the result to the screen.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.spectrum.HannWindow;
import com.h6ah4i.android.music_visualizer.spectrum.SpectrumAnalyzer;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.opengles.Framebuffer;
import com.h6ah4i.android.opengles.FramebufferPool;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureList;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.graphics.color.AfterglowColor;
import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.graphics.color.ColorBuilder;
import com.h6ah4i.android.tween.Tween;
import com.h6ah4i.lib.math.numeric.WaveFunctions;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.lib.math.util.MathUtils;
import com.h6ah4i.vecmath.Mat3f;
import com.h6ah4i.vecmath.Mat4f;
import com.h6ah4i.vecmath.Quat4f;
import com.h6ah4i.vecmath.Vec3f;

public class ShinyParticlesRenderer extends VisualizerRendererBase {
    private static final String TAG = ShinyParticlesRenderer.class.getSimpleName();

    /**
     * Null until onInitContext fills it; onUpdate and onRender both iterate it.
     */
    private Particle[] particles;

    private float smoothedLevel = 0.0f;
    private Quat4f rotation = new Quat4f();
    /**
     * Replaced on every update with the rotated Z axis times 9.5 and used as the camera eye
     * position in onRender, so the 600 start value never reaches a frame.
     */
    private Vec3f scale = new Vec3f(600.0f);
    private Vec3f offset = new Vec3f(0.0f);
    /**
     * Rotated X axis, used as the camera up vector in onRender.
     */
    private Vec3f velocity = Vec3f.newUnitY();
    /**
     * Accumulated X, Y and Z rotation angles that only ever get added to, each update, by a
     * hue-derived step.
     */
    private Vec3f colorTarget = new Vec3f(0.0f);
    private float smoothedBass = 0.5f;

    private ColorBuilder colorAnimator = new ColorBuilder(0.0f, 1.0f, 1.0f);
    private Color2 colorMixer = new Color2();

    private QuadBuffer particleDrawer = new QuadBuffer();
    private float[] overlayMatrix;
    private float[] particleMatrix;

    private Vec3f tmpColor = new Vec3f();
    private SpectrumAnalyzer spectrum = new SpectrumAnalyzer();

    /**
     * Scratch matrices reused every frame: A holds the projection, C the view, D and E the
     * per-particle results.
     */
    private Mat4f tmpMatrixA = new Mat4f();
    private Mat4f tmpMatrixC = new Mat4f();
    private Mat4f tmpMatrixD = new Mat4f();
    private Mat4f tmpMatrixE = new Mat4f();

    private Mat3f transformBase = new Mat3f();

    /**
     * Index, 0 or 1, of the framebuffer onRender draws into; the other holds the previous frame.
     */
    private int bufferIndex = 0;
    private int colorTransitionSpeed = 5;
    final float[] matrixValues = new float[16];
    private boolean useCustomColor;
    /**
     * Created only when useCustomColor is true, and onUpdate reads it only in that case.
     */
    private Tween colorInterpolator;

    public ShinyParticlesRenderer(Context context, RendererOptions options) {
        super(context, options, RendererType.ShinyParticles);

        Bundle extras = options.extras;

        // With null extras useCustomColor stays false, so the later extras reads never run.
        if (extras != null) {
            useCustomColor = extras.getBoolean("use_custom_color", false);
        }

        if (useCustomColor) {
            colorTransitionSpeed = extras.getInt("color_transition_speed", colorTransitionSpeed);

            // 2: HSV interpolation, 0: RGB interpolation
            int itype = extras.getBoolean("color_interpolation_hsv") ? 2 : 0;
            int color1 = extras.getInt("color1");
            int color2 = extras.getInt("color2");

            // The Tween type, 2 or 0, decides which branch of the switch in onUpdate handles its
            // value.
            colorInterpolator = new Tween(itype, color1, color2);
        }
    }


    /**
     * Fills c with three waves of the same input, phase-shifted by 58 and 135, and returns c
     * itself, so the caller's vector is overwritten.
     */
    private final static Vec3f applyHue(Vec3f c, float col) {
        c.x = WaveFunctions.wave(col);
        c.y = WaveFunctions.wave(58.0f + col);
        c.z = WaveFunctions.wave(135.0f + col);

        return c;
    }

    @Override
    protected void onInitContext(Context context) {
        super.onInitContext(context);

        enableWaveform();

        particles = new Particle[24];

        for (int i = 0, l = particles.length; i < l; i++) {
            particles[i] = new Particle();
        }

        // Seeded with the clock, so start angles and speeds differ on each context init.
        RandomSource rnd = new RandomSource(System.currentTimeMillis());

        for (Particle p : particles) {
            // Angles start anywhere in a full turn and speeds lie between 0.001 and 0.01; speed
            // sets how fast a particle's hue and beat advance with age.
            p.angleX = rnd.nextFloat() * (float) Math.PI * 2.0f;
            p.angleY = rnd.nextFloat() * (float) Math.PI * 2.0f;
            p.speed = rnd.nextFloat(0.001f, 0.01f);
        }

        overlayMatrix =
                MathUtils.orthographic(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
                        .multiply(
                                MathUtils.lookAt(
                                        Vec3f.getUnitZ(),
                                        Vec3f.getZero(),
                                        Vec3f.getUnitY()))
                        .toArray();

        // Same view as overlayMatrix with an extra 1.02 and -1.02 axis scale, used when drawing
        // the previous frame into the new one.
        particleMatrix =
                MathUtils.orthographic(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f)
                        .multiply(
                                MathUtils.lookAt(
                                        Vec3f.getUnitZ(),
                                        Vec3f.getZero(),
                                        Vec3f.getUnitY()))
                        .scaleAxes(1.02f, -1.02f, 1.0f)
                        .toArray();
    }

    @Override
    protected void onUpdate(FrameData frameData) {
        final int ticks = frameCount;

        final SpectrumAnalyzer analyzer = spectrum;

        analyzer.analyze(frameData.fft, frameData.sampleRate);

        float[] peaks = analyzer.getPeaks();

        // Peaks are shifted by +35 and scaled, so a peak of -35 maps to 0, and a peak of 0 gives
        // bass 1.0, mid 1.2 and treble 1.3.
        float bass = (peaks[0] - -35.0f) * 0.028571429f;
        float mid = (peaks[1] - -35.0f) * 0.034285717f;
        float treb = 0.037142854f * (peaks[2] - -35.0f);

        if (useCustomColor) {
            // The window input grows with the frame count; with the default speed 5, tick 100
            // gives 100 × 0.001 × 5 = 0.5.
            colorInterpolator.update(HannWindow.hann(ticks * 0.001f * colorTransitionSpeed));

            Tween it = colorInterpolator;
            ColorBuilder cb = colorAnimator;
            Object o = it.value;

            if (o != null) {
                switch (it.type) {
                    case 0:
                        cb.setRgb((Color2) o);
                        break;
                    case 1:
                        cb.setAfterglow((AfterglowColor) o);
                        break;
                    case 2:
                        cb.set((ColorBuilder) o);
                        break;
                }
            }
        } else {
            colorAnimator.setHue(colorAnimator.getHue() + 0.05f);
        }

        // The rotation is rebuilt from the accumulated angles each update, not composed with the
        // previous one.
        rotation = rotation.setIdentity()
                .rotateX(colorTarget.x).rotateY(colorTarget.y).rotateZ(colorTarget.z);

        // Both vectors restart from an axis before rotating, so no drift builds up across frames.
        velocity = velocity.setUnitX().rotate(rotation);
        scale = scale.setUnitZ().rotate(rotation).scale(9.5f);

        // Example: from 0.5 with bass 1 and treble 1 the average becomes 0.5 × 0.975 + 0.025 × 0.5
        // × 2 = 0.5125.
        smoothedBass = (smoothedBass * 0.975f) + (0.025f * 0.5f * (bass + treb));

        // The hue vector at tick/600 is scaled by a factor held between 0.01 and 0.07 by the
        // clamp, so stronger bass and treble spin the camera faster.
        colorTarget.add(
                applyHue(tmpColor, ticks / 600.0f)
                        .scale(MathUtils.clamp(smoothedBass, 0.1f, 0.7f) * 0.1f));

        smoothedLevel = smoothedLevel * 0.9875f + 0.0125f * (bass + mid + treb);

        for (Particle particle : particles) {
            float level = smoothedLevel;

            Quat4f rotMat = particle.rotationMatrix;

            // The Z axis is rotated by the particle's angles and scaled by half its intensity, so
            // the orbit radius follows intensity.
            particle.position = particle.position.setUnitZ().rotate(
                    rotMat.setIdentity()
                            .rotateX(particle.angleX)
                            .rotateY(particle.angleY)
                            .rotateZ(particle.angleZ))
                    .scale(particle.intensity * 0.5f);

            // update angles
            Vec3f v = applyHue(particle.color, particle.age * particle.speed);

            float beat = WaveFunctions.wave(particle.age * particle.speed);
            // Angle step lies between 0.026 and 0.05; level 1 gives 0.01 + 0.025 = 0.035.
            float col = MathUtils.clamp(0.01f * level, 0.001f, 0.025f) + 0.025f;

            particle.angleX += col * v.x;
            particle.angleY += col * v.y;
            particle.angleZ += col * v.z;

            // update intensity
            float ls = 2.0f + 3.0f * level;
            float ld = (3.0f + level);

            // 20% new target and 80% old value, then a 0.975 decay; at level 0 the target is 3 × 2
            // × beat × 0.2 = 1.2 × beat.
            particle.intensity = ld * (ls * beat) * 0.2f + particle.intensity * 0.8f;
            particle.intensity *= 0.975f;

            particle.age++;
        }
    }

    @Override
    protected void onRender() {
        // swap buffer
        int srcBuf = bufferIndex;
        // The buffer drawn last frame becomes this frame's source texture.
        bufferIndex = ((bufferIndex == 0) ? 1 : 0);

        FramebufferPool pool = mainPass;

        final Framebuffer dstFb = pool.get(bufferIndex);
        final Framebuffer srcFb = pool.get(srcBuf);
        final Framebuffer screenFb = pool.getScreen();

        dstFb.bind().clear().setViewport();

        glContext
                .setBlendMode(0)
                .setCullingDefaults();

        TextureColorProgram simple = getPass2Renderer();

        simple.use();
        simple.setMatrixValues(particleMatrix);

        // A custom colour is copied as is; otherwise the animator's hue is converted to RGB.
        Color2 color = useCustomColor ? colorMixer.set(colorAnimator) : colorAnimator.toRgb(colorMixer);

        if (!useCustomColor) {
            // Dimmer colours get a larger factor: brightness 0.5 gives 0.5 + 0.1 / 0.5 = 0.7.
            color.scale(0.5f + (1.0f / color.brightness() * 0.1f));
        }

        // Applied in both cases, so the example above ends at 0.7 × 0.85 = 0.595.
        color.scale(0.85f);

        simple.setColorVector(color);

        Texture2D srcTexture = srcFb.getTexture();
        srcTexture.selectTextureUnit0().bind();

        particleDrawer.drawWith(simple);

        srcTexture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        // draw particles
        dstFb.bind().setViewport();

        TextureColorProgram particle = getPass1Renderer();

        // Eye, target and up come from the scale, offset and velocity vectors set in onUpdate.
        Mat4f vm = MathUtils.lookAt(tmpMatrixC, scale, offset, velocity);
        Mat4f pm = MathUtils.orthographicAspect(tmpMatrixA, 2000.0f, screenFb.getAspectRatio());

        pm.negateRow1();

        Mat4f vpm = pm.multiply(vm);

        glContext
                .setBlendMode(2)
                .setCullingDefaults();

        particle.use();

        // The inverted upper 3×3 of the view matrix is multiplied into every particle matrix
        // below.
        Mat3f normalMatrix = vm.copyToMat3f(transformBase).invert();

        Mat4f tmpModelMatrix = tmpMatrixD;
        Mat4f tmpMatrix = tmpMatrixE;

        Texture2D sprite = offscreenPass.getTexture(2);
        sprite.selectTextureUnit0().bind();

        // Attributes are bound once for the loop and released after it; only the matrix changes
        // per particle.
        particleDrawer.prepare(particle);

        for (Particle p : particles) {
            // Sprite size grows with distance: |p|² = 1 gives 1.5, and positions near the origin
            // are held at 0.1 × 1.5 = 0.15.
            float scale = MathUtils.max(0.1f, MathUtils.pow(p.position.lengthSquared(), 0.3f)) * 1.5f;
            float invScale = 1.0f / scale;

            // The translation is multiplied by invScale to offset the scale applied in the same
            // matrix.
            tmpMatrix = tmpMatrix
                    .setIdentity()
                    .scale(scale)
                    .translate(
                            p.position.x * invScale,
                            p.position.y * invScale,
                            p.position.z * invScale);

            tmpModelMatrix.set(vpm).multiply(tmpMatrix).multiplyMat3f(normalMatrix);

            particle.setMatrix(tmpModelMatrix);

            particleDrawer.draw();
        }

        particleDrawer.release();
        sprite.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        dstFb.unbind();

        // Last pass: the new frame goes to the screen through the plain overlay matrix.
        screenFb.bind().setViewport();

        TextureColorProgram overlay = getPass1Renderer();

        overlay.use();
        overlay.setMatrixValues(overlayMatrix);

        glContext
                .setBlendMode(0)
                .setCullingDefaults();

        Texture2D texture = dstFb.getTexture();
        texture.selectTextureUnit0().bind();

        particleDrawer.drawWith(overlay);

        texture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        screenFb.unbind();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        final int w = getWaveSampleCount();
        final int h = getFftSampleCount();

        FramebufferPool pool = mainPass;

        TextureList textures = offscreenPass;

        createPass(1);
        createPass(2);
        createPass(0);

        // Add order sets the indices: 0 and 1 back the ping-pong framebuffers and 2 is the sprite
        // onRender reads, so the order must stay.
        textures.addTexture(
                new Texture2D().allocate(w, h, getColorFormat()));
        textures.addTexture(
                new Texture2D().allocate(w, h, getColorFormat()));
        // A smaller sprite resource is used when waveform input is disabled.
        textures.addTexture(
                new Texture2D().createCompressed(context, isWaveDisabled() ? R.raw.particle_small : R.raw.particle));

        // These two framebuffers are what bufferIndex selects in onRender.
        pool.add(new Framebuffer().setTexture(textures.getTexture(0)));
        pool.add(new Framebuffer().setTexture(textures.getTexture(1)));
    }


}
