/*
 * Draws a music-driven laser show with OpenGL ES 2.0 in two passes. onUpdate reads per-band beat
 * flags from the spectrum analyzer and, on beats, randomly picks one of four camera modes. It also
 * decays band levels and spawns short-lived beams and a sweep when levels run high. onRender then
 * washes an offscreen framebuffer with a quad, draws a spinning fan, the active beams and the
 * sweep into it as coloured lines, and copies it to the output framebuffer. The camera vectors,
 * the beam pool, the sweep state and the shared beamPose scratch object carry state between the
 * two calls.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;
import android.util.FloatMath;

import com.h6ah4i.graphics.color.ColorBuilder;
import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.android.music_visualizer.spectrum.SpectrumAnalyzer;
import com.h6ah4i.android.music_visualizer.spectrum.SphericalMapper;
import com.h6ah4i.android.opengles.Framebuffer;
import com.h6ah4i.android.opengles.FramebufferPool;
import com.h6ah4i.android.opengles.GlRenderState;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureList;
import com.h6ah4i.android.opengles.buffer.LineBuffer;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.lib.math.util.MathUtils;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.vecmath.Mat4f;
import com.h6ah4i.vecmath.Quat4f;
import com.h6ah4i.vecmath.Vec3f;

import java.util.ArrayDeque;

public class LaserRenderer extends VisualizerRendererBase {
    protected static final String TAG = LaserRenderer.class.getSimpleName();
    private final QuadBuffer batch = new QuadBuffer();
    final float[] viewMatrix = new float[16];
    /**
     * Returns one beat flag per band for each FFT frame; the flag at index 0 also drives the
     * strobe flash and the mode picks.
     */
    private SpectrumAnalyzer beatDetector;
    private LineBuffer lineBuffer;
    private Mat4f rotationMatrix;
    /**
     * Euler angles in radians, set per strobeMode and turned into the transform quaternion in X,
     * Y, Z order.
     */
    private Vec3f rotation;
    private Quat4f transform;
    /**
     * Eye point for lookAt, rebuilt every update; offset is the look-at target and position is the
     * up vector.
     */
    private Vec3f cameraOffset;
    private Vec3f offset;
    private float distance;
    private Vec3f position;
    private Mat4f modelMatrix;
    /**
     * True while the sweep animation runs; sweepIndex counts rendered frames, and the sweep ends
     * once it reaches 22.
     */
    private boolean sweeping;
    private int sweepIndex;
    private LaserBeamPool beams;
    private boolean strobeFlash;
    private boolean strobeEnabled;
    /**
     * Camera mode 0 to 3, chosen in onUpdate; it holds until the next pick.
     */
    int strobeMode;
    private final RandomSource beatEnvelope;
    /**
     * Frames left before another mode pick is allowed; each pick sets it to 40.
     */
    private int strobeTimer;
    /**
     * Per-band level: set to 1 on a beat frame, otherwise multiplied by 0.9 each update, so three
     * bands sum to at most 3.
     */
    private float[] bandLevels;
    /**
     * Scratch transform shared by onUpdate and onRender; each use resets position, direction and
     * rotation before computing rays.
     */
    private LaserTransform beamPose;
    private Color2 palette1;
    private Color2 palette2;
    private Color2 palette3;
    /**
     * Both are built in onInitContext: flippedMvp mirrors Y and serves the offscreen wash quad,
     * while mvp serves the final copy.
     */
    private float[] flippedMvp;
    private float[] mvp;

    public LaserRenderer(final Context context, final RendererOptions options) {
        super(context, options, RendererType.Laser);
        this.beatDetector = new SpectrumAnalyzer();
        this.lineBuffer = new LineBuffer(64);
        this.rotationMatrix = new Mat4f();
        this.rotation = new Vec3f(0.0f);
        this.transform = new Quat4f();
        this.cameraOffset = new Vec3f(500.0f);
        this.offset = new Vec3f(0.0f);
        this.distance = 500.0f;
        this.position = Vec3f.newUnitY();
        this.modelMatrix = new Mat4f();
        this.sweeping = false;
        this.sweepIndex = 0;
        this.beams = new LaserBeamPool();
        this.strobeFlash = false;
        this.strobeEnabled = true;
        this.strobeMode = 0;
        this.beatEnvelope = new RandomSource();
        this.strobeTimer = 0;
        this.bandLevels = new float[3];
        this.beamPose = new LaserTransform(this);
        Bundle extras;
        // Null options or null extras fall back to an empty Bundle, so every lookup below returns
        // its default.
        if (options != null && options.extras != null) {
            extras = options.extras;
        } else {
            extras = new Bundle();
        }

        // Each palette colour has its brightness scaled to 30 percent; custom colours come from
        // extras only when use_custom_color is set, and they use the same defaults as the fixed
        // branch.
        final ColorBuilder builder = new ColorBuilder();
        final boolean flag = extras.getBoolean("use_custom_color", false);
        if (flag) {
            builder.setColor(extras.getInt("color1", -15663344));
            builder.brightness *= 0.3f;
            this.palette1 = builder.toColor();
            builder.setColor(extras.getInt("color2", -61270));
            builder.brightness *= 0.3f;
            this.palette2 = builder.toColor();
            builder.setColor(extras.getInt("color3", -15695617));
            builder.brightness *= 0.3f;
            this.palette3 = builder.toColor();
        } else {
            builder.setColor(-15663344);
            builder.brightness *= 0.3f;
            this.palette1 = builder.toColor();
            builder.setColor(-61270);
            builder.brightness *= 0.3f;
            this.palette2 = builder.toColor();
            builder.setColor(-15695617);
            builder.brightness *= 0.3f;
            this.palette3 = builder.toColor();
        }

        // The strobe flash stays on unless the extras turn it off.
        this.strobeEnabled = extras.getBoolean("strobe_light_effect_enable", this.strobeEnabled);
    }

    @Override
    protected final void onInitContext(final Context context) {
        super.onInitContext(context);
        this.enableWaveform();
        final Mat4f ortho = MathUtils.orthographic(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f);
        final Mat4f lookAt = MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(), Vec3f.getUnitY());
        final Mat4f combined = ortho.multiply(lookAt);
        // Mirroring Y flips the wash quad relative to the final copy, which uses the unflipped
        // mvp.
        final Mat4f flipped = combined.scaleAxes(1.0f, -1.0f, 1.0f);
        this.flippedMvp = flipped.toArray();
        this.mvp = MathUtils.orthographic(-1.0f, 1.0f, -1.0f, 1.0f, 1.0f).multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(), Vec3f.getUnitY())).toArray();
    }

    @Override
    protected final void onUpdate(final FrameData frameData) {
        final boolean[] analyze = this.beatDetector.analyze(frameData.fft, frameData.sampleRate);
        final int frameCount = this.frameCount;
        // A pick can happen only after the 40-frame lockout: on a band-0 beat with a 20 percent
        // chance, or otherwise with a 0.2 percent chance; the second random draw is skipped when
        // the first clause succeeds.
        if (this.strobeTimer == 0 && ((analyze[0] && this.beatEnvelope.nextFloat() > 0.8f) || this.beatEnvelope.nextFloat() > 0.998f)) {
            // Scaling the draw by 4 and truncating gives 0 to 3, and the clamp keeps the result
            // within that range.
            this.strobeMode = (int) MathUtils.clamp(this.beatEnvelope.nextFloat() * 4.0f, 0.0f, 3.0f);
            this.strobeTimer = 40;
        }
        if (this.strobeTimer > 0) {
            --this.strobeTimer;
        }
        // Modes 1 and 2 set the same pose; mode 3 moves the target height between 100 and 700 and
        // doubles the camera distance.
        switch (this.strobeMode) {
            case 0: {
                this.rotation.set(0.0f, FloatMath.sin(frameCount * 0.0025f) * 0.47123894f, 0.0f);
                this.offset = this.offset.set(0.0f, 300.0f, 0.0f);
                this.distance = 500.0f;
                break;
            }
            case 1: {
                this.rotation.set(0.0f, -0.62831855f, FloatMath.sin(frameCount * 0.025f) * 0.47123894f);
                this.offset = this.offset.set(0.0f, 500.0f, 0.0f);
                this.distance = 500.0f;
                break;
            }
            case 2: {
                this.rotation.set(0.0f, -0.62831855f, FloatMath.sin(frameCount * 0.025f) * 0.47123894f);
                this.offset = this.offset.set(0.0f, 500.0f, 0.0f);
                this.distance = 500.0f;
                break;
            }
            case 3: {
                this.rotation.set(FloatMath.sin(frameCount * 0.005f) * 0.47123894f, 0.0f, 0.0f);
                this.offset = this.offset.set(0.0f, FloatMath.sin(frameCount * 0.005f) * 300.0f + 400.0f, 0.0f);
                this.distance = 1000.0f;
                break;
            }
        }
        // The rotated unit Y becomes the camera up vector; the rotated unit Z, scaled by distance
        // and shifted by the target, becomes the eye.
        this.transform = this.transform.setIdentity().rotateX(this.rotation.x).rotateY(this.rotation.y).rotateZ(this.rotation.z);
        this.position = this.position.setUnitY().rotate(this.transform);
        this.cameraOffset = this.cameraOffset.setUnitZ().rotate(this.transform).scale(this.distance).add(this.offset);
        float sum = 0.0f;
        for (int i = 0; i < analyze.length; ++i) {
            if (analyze[i]) {
                this.bandLevels[i] = 1.0f;
            } else {
                final float[] bandLevels = this.bandLevels;
                final int index = i;
                bandLevels[index] *= 0.9f;
            }
            sum += this.bandLevels[i];
        }
        // A sweep starts when the summed level exceeds a threshold between 2.3 and 2.4, for
        // example when all three bands beat together (sum 3); a sweep already running is not
        // restarted.
        if (!this.sweeping && sum > 2.4f - this.beatEnvelope.nextFloat() * 0.1f) {
            this.sweeping = true;
            this.sweepIndex = 0;
        }
        this.beams.cycle();
        if (sum > 1.5f) {
            // The beam count is twice the truncated double of sum: sum 1.6 gives (int)3.2 = 3, so
            // 6 beams. The random offset plus the frame count, modulo 8, picks the starting
            // azimuth step.
            for (int count = (int) (2.0f * sum) * 2, randomOffset = (int) (100.0f * this.beatEnvelope.nextFloat()), steps = 8, phase = (randomOffset + frameCount) % steps, k = 0; k < count; ++k) {
                final LaserBeam laserBeam = (LaserBeam) this.beams.obtain();
                // Stops early when the pool has no free beam.
                if (laserBeam == null) {
                    break;
                }
                final LaserTransform beamPose = this.beamPose;
                // Beams alternate between x = -400 and x = 400. Each gets azimuth (phase + k + 4)
                // * pi/12, is turned a quarter turn about X, and has its life set to 3.
                beamPose.position.set(k % 2 == 0 ? -400.0f : 400.0f, 0.0f, 200.0f);
                beamPose.direction.setUnitX();
                beamPose.rotationMatrix.setIdentity().rotateAxis(beamPose.direction, 1.5707964f);
                SphericalMapper.toCartesian(beamPose.axis, 1.5707964f, (phase + k + 4) * 3.1415927f / 12.0f);
                beamPose.updateResult();
                laserBeam.position.set(beamPose.position);
                laserBeam.velocity.set(beamPose.result);
                laserBeam.life = 3;
                this.beams.release(laserBeam);
            }
        }
        // strobeFlash stays false when the effect is disabled, since it is only assigned here.
        if (this.strobeEnabled) {
            this.strobeFlash = analyze[0];
        }
    }

    @Override
    protected final void onRender() {
        final FramebufferPool pool = this.mainPass;
        final GlRenderState glContext = this.glContext;
        final Framebuffer offscreen = pool.get(0);
        final Framebuffer output = pool.getOutput();
        // The first pass washes the offscreen target with the batch quad: opaque white on a strobe
        // frame, otherwise black at alpha 0.4.
        offscreen.bind().setViewport();
        glContext.setBlendMode(1).setCullingDefaults();
        final ColorProgram pass0Renderer = this.getPass0Renderer();
        pass0Renderer.use();
        pass0Renderer.setMatrixValues(this.flippedMvp);
        if (this.strobeFlash) {
            pass0Renderer.setColorUniform(1.0f, 1.0f, 1.0f, 1.0f);
        } else {
            pass0Renderer.setColorUniform(0.0f, 0.0f, 0.0f, 0.4f);
        }
        this.batch.drawWith(pass0Renderer);
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        offscreen.unbind();
        // The line width unit rounds width/256 up: a 1080-pixel target gives (1080+255)/256 = 5.
        final int lineWidthUnit = (offscreen.getWidth() + 255) / 256;
        offscreen.bind().setViewport();
        final ColorProgram pass0Renderer2 = this.getPass0Renderer();
        pass0Renderer2.use();
        // The eye, target and up vectors come from onUpdate; the projection uses a fixed extent of
        // 10000 and the output aspect ratio.
        final Mat4f lookAt = MathUtils.lookAt(this.modelMatrix, this.cameraOffset, this.offset, this.position);
        final Mat4f projection = MathUtils.orthographicAspect(this.rotationMatrix, 10000.0f, output.getAspectRatio());
        final Mat4f viewProjection = projection.multiply(lookAt);
        glContext.setBlendMode(2).setCullingDefaults();
        final Texture2D texture = offscreen.getTexture();
        texture.selectTextureUnit0().bind();
        pass0Renderer2.setMatrix(viewProjection);
        pass0Renderer2.setColorVector(this.palette1);
        this.lineBuffer.drawMode = 1;
        this.lineBuffer.setLineWidth(lineWidthUnit * 2);
        this.lineBuffer.clear3();
        final int frameCount = this.frameCount;
        final LaserTransform beamPose = this.beamPose;
        // The fan has 32 rays from the origin spaced 0.19634955 rad apart, so 32 steps cover a
        // full turn. The whole fan spins with the frame count while the tilt swings with a sine.
        final float tilt = FloatMath.sin(frameCount * 0.005f) + 0.3926991f;
        beamPose.position.set(0.0f, 0.0f, 0.0f);
        beamPose.direction.setUnitX();
        beamPose.rotationMatrix.setIdentity().rotateAxis(beamPose.direction, 0.5235988f);
        for (int rayCount = 32, j = 0; j < rayCount; ++j) {
            final float azimuth = 0.19634955f * j + 6.2831855f * FloatMath.sin(frameCount * 0.003f);
            SphericalMapper.toCartesian(beamPose.axis, tilt, azimuth);
            beamPose.updateResult();
            // Each ray pushes two points, its start and its rotated axis, as one pair.
            this.lineBuffer.putColor(beamPose.position);
            this.lineBuffer.putColor(beamPose.result);
        }
        this.lineBuffer.drawWith(pass0Renderer2);
        // Active beams are drawn four units wide in palette2.
        if (this.beams.active.size() > 0) {
            pass0Renderer2.setColorVector(this.palette2);
            this.lineBuffer.drawMode = 1;
            this.lineBuffer.setLineWidth(lineWidthUnit * 4);
            this.lineBuffer.clear3();
            final ArrayDeque active = this.beams.active;
            // Polling the head and appending it back walks the deque exactly once and leaves it in
            // its original order for the pool.
            for (int size = active.size(), l = 0; l < size; ++l) {
                final LaserBeam beam = (LaserBeam) active.pollFirst();
                active.addLast(beam);
                this.lineBuffer.putColor(beam.position);
                this.lineBuffer.putColor(beam.velocity);
            }
            this.lineBuffer.drawWith(pass0Renderer2);
        }
        // The sweep draws 12 rays from each of two emitters, at x = 800 and x = -800. Each frame
        // shifts both fans by one step: the right side's azimuth rises by 0.09817477 rad and the
        // left side's falls by 0.1308997 rad.
        if (this.sweeping) {
            pass0Renderer2.setColorVector(this.palette3);
            this.lineBuffer.drawMode = 1;
            this.lineBuffer.setLineWidth(lineWidthUnit * 2);
            this.lineBuffer.clear3();
            final int sweepSteps = 12;
            beamPose.position.set(800.0f, 100.0f, -100.0f);
            beamPose.direction.setUnitX();
            beamPose.rotationMatrix.setIdentity().rotateAxis(beamPose.direction, -1.5707964f);
            for (int step = 0; step < sweepSteps; ++step) {
                final float azimuth = -2.042035f + 0.09817477f * (this.sweepIndex + step);
                SphericalMapper.toCartesian(beamPose.axis, 1.5707964f, azimuth);
                beamPose.updateResult();
                this.lineBuffer.putColor(beamPose.position);
                this.lineBuffer.putColor(beamPose.result);
            }
            beamPose.position.set(-800.0f, 100.0f, -100.0f);
            beamPose.direction.setUnitX();
            beamPose.rotationMatrix.setIdentity().rotateAxis(beamPose.direction, -1.5707964f);
            for (int step = 0; step < sweepSteps; ++step) {
                final float azimuth = 2.042035f - 0.1308997f * (this.sweepIndex + step);
                SphericalMapper.toCartesian(beamPose.axis, 1.5707964f, azimuth);
                beamPose.updateResult();
                this.lineBuffer.putColor(beamPose.position);
                this.lineBuffer.putColor(beamPose.result);
            }
            this.lineBuffer.drawWith(pass0Renderer2);
            // Advances once per rendered frame, so a sweep lasts 22 frames.
            ++this.sweepIndex;
            if (this.sweepIndex >= 22) {
                this.sweeping = false;
            }
        }
        texture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        offscreen.unbind();
        // The final pass copies the offscreen texture to the output with blend mode 0 and the
        // unflipped mvp.
        output.bind().setViewport();
        final TextureColorProgram pass1Renderer = this.getPass1Renderer();
        pass1Renderer.use();
        pass1Renderer.setMatrixValues(this.mvp);
        glContext.setBlendMode(0).setCullingDefaults();
        final Texture2D screenTexture = offscreen.getTexture();
        screenTexture.selectTextureUnit0().bind();
        this.batch.drawWith(pass1Renderer);
        screenTexture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        output.unbind();
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        final int waveSampleCount = this.getWaveSampleCount();
        final int fftSampleCount = this.getFftSampleCount();
        final TextureList offscreenPass = this.offscreenPass;
        final FramebufferPool mainPass = this.mainPass;
        this.createPass(0);
        this.createPass(1);
        // Two textures of waveSampleCount by fftSampleCount are each wrapped in a framebuffer;
        // onRender draws into the first through mainPass.get(0).
        offscreenPass.addTexture(new Texture2D().allocate(waveSampleCount, fftSampleCount, this.getColorFormat()));
        offscreenPass.addTexture(new Texture2D().allocate(waveSampleCount, fftSampleCount, this.getColorFormat()));
        mainPass.add(new Framebuffer().attach(offscreenPass.getTexture(0)));
        mainPass.add(new Framebuffer().attach(offscreenPass.getTexture(1)));
    }
}
