/*
 * Renders a music-driven particle visualizer. onUpdate analyzes each FFT frame for peaks and
 * onsets, smooths a loudness value, spins the camera orientation, and on loud or random frames
 * spawns one coloured ring particle into the pool. onRender switches between two offscreen
 * framebuffers each frame: it draws the previous frame enlarged into the current one, adds the
 * pool's active particles on top through the camera projection, then copies the result to the
 * screen. onCreate must run first, because it allocates the two framebuffer textures and the
 * circle sprite that onRender reads by index; onInitContext builds the fixed projections.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.spectrum.SpectrumAnalyzer;
import com.h6ah4i.android.music_visualizer2.R;
import com.h6ah4i.android.opengles.Framebuffer;
import com.h6ah4i.android.opengles.FramebufferPool;
import com.h6ah4i.android.opengles.GlRenderState;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureList;
import com.h6ah4i.android.opengles.buffer.QuadBuffer;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.common.numeric.math.MathUtils;
import com.h6ah4i.common.numeric.random.FastTrig;
import com.h6ah4i.math.singlef.generator.RandomSource;
import com.h6ah4i.vecmath.Mat3f;
import com.h6ah4i.vecmath.Mat4f;
import com.h6ah4i.vecmath.Quat4f;
import com.h6ah4i.vecmath.Vec3f;
import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.graphics.color.ColorBuilder;

import java.util.ArrayDeque;

public class ColorfulOrbRenderer extends VisualizerRendererBase {
    private static final String TAG = ColorfulOrbRenderer.class.getSimpleName();

    /**
     * Created in onInitContext; onUpdate fills and cycles it, and onRender walks its active deque.
     */
    private ParticlePool particles;
    private Quat4f orientation = new Quat4f();
    private Vec3f eye = new Vec3f(600f);
    private Vec3f center = new Vec3f(0f);
    private Vec3f up = Vec3f.newUnitY();
    /**
     * Accumulated rotation angles that rebuild the orientation each frame; steps are added to them
     * and they are never reset.
     */
    private Vec3f angles = new Vec3f(0f);
    /**
     * Exponentially smoothed level, starting at 0.5, that scales how fast the camera turns.
     */
    private float loudness = 0.5f;
    private final RandomSource random = new RandomSource(System.currentTimeMillis());
    /**
     * Selects which of the two framebuffers receives the current frame; onRender toggles it
     * between 0 and 1.
     */
    private int bufferIndex = 0;
    private QuadBuffer quad = new QuadBuffer();

    private float[] projection;
    private Mat4f flipScaled, flipProjection, perspective = new Mat4f(), particleTransform = new Mat4f();
    private Mat4f viewMatrix = new Mat4f(), particleMvp = new Mat4f();
    private Mat3f normalMatrix = new Mat3f();

    /**
     * Extra zoom applied to the trail copy, kept within [0.00125, 0.0075] by onUpdate.
     */
    private float pulse = 0F;
    private Vec3f angleStep = new Vec3f();
    private ColorBuilder colorBuilder = new ColorBuilder();
    private SpectrumAnalyzer analyzer = new SpectrumAnalyzer();
    final float[] tmpMatrix = new float[16];
    private boolean useCustomColor;
    /**
     * Five prebuilt colours used instead of random hues when use_custom_color is set.
     */
    private Color2[] customColors;

    public ColorfulOrbRenderer(Context context, RendererOptions opts) {
        super(context, opts, RendererType.ColorfulOrb);

        final Bundle extra = opts.extras;
        // If extras are null, useCustomColor stays false, so the colour block below never reads
        // from a null Bundle.
        if (extra != null) {
            useCustomColor = extra.getBoolean("use_custom_color", false);
        }

        if (useCustomColor) {
            ColorBuilder b = new ColorBuilder();
            customColors = new Color2[5];
            int i = 0;
            // custom colors are drawn at half brightness
            b.setArgb(extra.getInt("color1")).value *= 0.5f;
            customColors[i++] = b.build();
            b.setArgb(extra.getInt("color2")).value *= 0.5f;
            customColors[i++] = b.build();
            b.setArgb(extra.getInt("color3")).value *= 0.5f;
            customColors[i++] = b.build();
            b.setArgb(extra.getInt("color4")).value *= 0.5f;
            customColors[i++] = b.build();
            b.setArgb(extra.getInt("color5")).value *= 0.5f;
            customColors[i++] = b.build();
        }
    }

    @Override
    protected final void onInitContext(Context context) {
        super.onInitContext(context);
        enableWaveform();
        particles = new ParticlePool();
        // Fixed orthographic view looking from +Z at the origin, used for the final copy to
        // screen; flipProjection is the same matrix with Y scaled by -1, used to draw framebuffer
        // textures in the trail pass.
        projection = MathUtils.orthographic(-1f, 1f, -1f, 1f, 1f).multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(), Vec3f.getUnitY())).toArray();
        flipProjection = MathUtils.orthographic(-1f, 1f, -1f, 1f, 1f).multiply(MathUtils.lookAt(Vec3f.getUnitZ(), Vec3f.getZero(), Vec3f.getUnitY())).scaleAxes(1f, -1f, 1f);
        // flipScaled is a working copy that is overwritten each frame with flipProjection plus the
        // pulse zoom, so flipProjection itself never changes.
        flipScaled = flipProjection.copy();
    }

    @Override
    protected final void onUpdate(FrameData input) {

        final boolean[] onsets = this.analyzer.analyze(input.fft, input.sampleRate);
        final float[] peaks = this.analyzer.getPeaks();
        final int frameCount = this.frameCount;
        // The new value is 95% of the old one plus 5% of a term built from peaks 0 and 2 above
        // -35. If both peaks sit at -35, the term is 0 and loudness decays by 5% per frame.
        this.loudness = this.loudness * 0.95F + ((peaks[2] - -35.0F) * 0.017142858F + (peaks[0] - -35.0F) * 0.017142858F) * 0.05F;


        {
            Vec3f angles = this.angles;
            Vec3f step = this.angleStep;
            // Step directions drift slowly as the sine of frameCount/600, with a different phase
            // per axis. Each component lies in [-1, 1], so an angle moves at most 0.05 per frame,
            // and loudness below 0.1 still turns at a tenth of full speed.
            float base = (float) frameCount / 600.0F;
            step.x = FastTrig.sin(base);
            step.y = FastTrig.sin(58.0F + base);
            step.z = FastTrig.sin(135.0F + base);
            angles.add(step.scale(0.05F * MathUtils.clamp(this.loudness, 0.1F, 1.0F)));
        }

        // Orientation is rebuilt from identity so rotations do not compound. The camera sits 600
        // units out along the rotated Z axis, looks at the origin, and uses the rotated Y axis as
        // up.
        this.orientation = this.orientation.setIdentity().rotateX(this.angles.x).rotateY(this.angles.y).rotateZ(this.angles.z);
        this.up = this.up.setUnitY().rotate(this.orientation);
        this.eye = this.eye.setUnitZ().rotate(this.orientation).scale(600.0F);

        // Weighted sum of the three peaks above -35. If all three are at -35 it is 0, and the
        // random test below can then never pass.
        final float high = (peaks[0] - -35.0F) * 0.028571429F
                + (peaks[1] - -35.0F) * 0.034285717F
                + (peaks[2] - -35.0F) * 0.037142854F;

        // A particle is spawned when any onset fires, when a random fraction of high exceeds 1, or
        // when the second random test passes. That test favours frames where the slow sine is far
        // from zero or high is large.
        if (!onsets[0] && !onsets[1] && !onsets[2] && !(this.random.nextFloat() * high > 1.0F)) {
            final float wave = FastTrig.sin(frameCount / 100.0F);
            if (!(((!(wave >= 0.0F) ? -wave : wave) + 0.5F * high + this.random.nextFloat()) * this.random.nextFloat() > 0.88F)) {
                // no new particle this frame
                pulse = MathUtils.clamp((high > 1.5F ? 1.0F : -0.025F) * 0.0025F + pulse, 0.00125F, 0.0075F);
                particles.cycle();
                return;
            }
        }

        final float level = MathUtils.clamp(high, 0.1F, 1.0F);
        // Louder frames give paler, darker colours: level 0.1 gives saturation 0.635 and value
        // 0.485, while level 1 gives 0.5 and 0.35.
        final ColorBuilder builder = this.colorBuilder.setHsv(0.0F, 0.65F - 0.15F * level, 0.5F - level * 0.15F);
        final float size = MathUtils.max(0.5F, high);
        // Onset 0 takes priority over onset 1; for example, high 2 with onset 0 gives sizeScale
        // 3.6.
        final float sizeScale = onsets[0] ? size * 1.8F : onsets[1] ? size * 1.2F : size;

        // spawn a single particle
        for (int i = 0; i <= 0; i++) {
            RingParticle p = (RingParticle) particles.obtain();
            // obtain may return null, and then this frame adds no particle.
            if (p != null) {
                // life also serves as the drawn size in onRender.
                p.life = random.nextFloat(10.0F, 55.0F) * sizeScale;
                // Bigger particles move slower and get shorter lifespans. Life 50 gives speedScale
                // 1.3 and lifeScale 1.0 (1.2 clamped); life 100 gives 0.65 and 0.8 (0.6 clamped).
                float speedScale = MathUtils.clamp(65.0F / p.life, 0.6F, 1.35F);
                float lifeScale = MathUtils.clamp(60.0F / p.life, 0.8F, 1.0F);

                p.velocity.x = random.nextFloat(-5.0F, 5.0F) * speedScale;
                p.velocity.y = random.nextFloat(-5.0F, 5.0F) * speedScale;
                p.velocity.z = speedScale * random.nextFloat(-5.0F, 5.0F);

                // The start point is a quarter of life times the velocity, so larger particles
                // start further from the origin.
                p.position.x = p.velocity.x * p.life * 0.25F;
                p.position.y = p.velocity.y * p.life * 0.25F;
                p.position.z = p.velocity.z * p.life * 0.25F;

                if (useCustomColor) {
                    // Picks one custom colour by scaling a random fraction by the array length.
                    p.color.set(customColors[(int) MathUtils.clamp((int) (random.nextFloat() * (float) customColors.length), 0.0F, customColors.length)]);
                } else {
                    builder.setHue(random.nextFloat() * 360.0F);
                    p.color.setFromBuilder(builder);
                }

                // age starts equal to lifespan, so the age ratio in onRender begins at 1.
                p.lifespan = p.age = (int) (random.nextFloat(45.0F, 110.0F) * lifeScale);
                particles.release(p);
            }
        }

        pulse = MathUtils.clamp((high > 1.5F ? 1.0F : -0.025F) * 0.0025F + pulse, 0.00125F, 0.0075F);
        particles.cycle();
    }

    @Override
    protected final void onRender() {
        // ping-pong between the two offscreen framebuffers
        final int previousIndex = this.bufferIndex;
        this.bufferIndex = this.bufferIndex == 0 ? 1 : 0;

        final FramebufferPool fbPool = mainPass;
        final GlRenderState gl = this.glContext;
        // fbo0 is this frame's target; previousFbo still holds last frame's image and supplies the
        // trail.
        final Framebuffer fbo0 = fbPool.getFramebuffer(this.bufferIndex);
        final Framebuffer previousFbo = fbPool.getFramebuffer(previousIndex);
        final Framebuffer currentTarget = fbPool.getScreenFramebuffer();

        fbo0.bind().clear().applyViewport();

        // draw the previous frame slightly enlarged and faded as a trail
        gl.setBlendMode(1).setCullingDefaults();

        final TextureColorProgram program = getPass2Renderer();
        program.use();

        // With pulse at 0.0075, X and Y are scaled by 1.0075, so repeated copies creep outward
        // frame after frame, each drawn at alpha 0.8.
        flipScaled.set(flipProjection).scaleAxes(1 + pulse, 1 + pulse, 1f);
        program.setMatrix(flipScaled);
        program.setColorUniform(1.0F, 1.0F, 1.0F, 0.8F);

        final Texture2D fboTexture = previousFbo.getTexture();
        fboTexture.selectTextureUnit0().bind();
        quad.drawWith(program);
        fboTexture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        fbo0.unbind();
        fbo0.bind().applyViewport();


        Mat4f view = MathUtils.setLookAt(viewMatrix, this.eye, this.center, this.up);
        // The projection uses the screen framebuffer's aspect ratio even though particles are
        // drawn into fbo0.
        Mat4f proj = MathUtils.orthographicAspect(this.perspective, 2000.0F, currentTarget.getAspectRatio());
        proj.negateRow1();

        Mat4f viewproj = proj.multiply(view);

        // draw the particles
        gl.setBlendMode(2).setCullingDefaults();

        final TextureColorProgram program2 = getPass2Renderer();
        program2.use();

        final Texture2D circleTexture = offscreenPass.getTexture(2);
        circleTexture.selectTextureUnit0().bind();

        // The inverted 3x3 part of the view matrix, which is multiplied into each particle's
        // matrix.
        Mat3f normal = view.copyToMat3f(normalMatrix).invert();
        final Mat4f particleMvp = this.particleMvp;
        Mat4f transform = this.particleTransform;
        final ArrayDeque arraylist = this.particles.active;
        final int particleCount = arraylist.size();
        quad.prepare(program2);

        // Each particle is polled from the front and re-added at the back, so every particle is
        // visited once and the deque ends in its original order.
        for (int i = 0; i < particleCount; i++) {
            RingParticle p = (RingParticle) arraylist.pollFirst();
            arraylist.addLast(p);

            final float particleSize = p.life;
            final float r = 1.0F / particleSize;
            // Scaling by life and then translating by position/life puts the quad at the world
            // position with size life; for example, life 20 at x 100 translates by 5 in the scaled
            // space, which is 100 after scaling.
            transform = transform.setIdentity().scale(particleSize).translate(p.position.x * r, p.position.y * r, r * p.position.z);

            particleMvp.set(viewproj).multiply(transform).multiplyMat3f(normal);
            program2.setMatrix(particleMvp);

            float red = p.color.red;
            float green = p.color.green;
            float blue = p.color.blue;
            final float age = (float) p.age / p.lifespan;

            // fade in and out over the particle's lifetime
            float alpha = age * (1.0F - age) * 8.0F;
            if (alpha > 1.0F) {
                alpha = 1.0F;
            }

            program2.setColorUniform(red, green, blue, alpha);
            quad.draw();
        }

        // prepare and release bracket the loop, so each draw() reuses one vertex setup.
        quad.release();
        circleTexture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        fbo0.unbind();
        // The final pass draws fbo0 to the screen with the unflipped projection; next frame, fbo0
        // becomes the trail source.
        currentTarget.bind().applyViewport();

        // copy the result to the screen
        gl.setBlendMode(0).setCullingDefaults();

        final TextureColorProgram program1 = getPass1Renderer();
        program1.use();
        program1.setMatrixValues(projection);

        final Texture2D particleTexture = fbo0.getTexture();
        particleTexture.selectTextureUnit0().bind();
        quad.drawWith(program1);
        particleTexture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        currentTarget.unbind();
    }

    @Override
    protected final void onCreate() {
        super.onCreate();
        final int waveLength = getWaveSampleCount();
        final int fftLength = getFftSampleCount();
        final TextureList texturePool = offscreenPass;
        final FramebufferPool fboPool = mainPass;

        this.createPass(2);
        this.createPass(1);

        // Textures 0 and 1 back the two ping-pong framebuffers and match bufferIndex 0 and 1.
        // Texture 2 is the circle sprite onRender reads, with the small asset used when the wave
        // is disabled.
        texturePool.addTexture(new Texture2D().allocate(waveLength, fftLength, getColorFormat()));
        texturePool.addTexture(new Texture2D().allocate(waveLength, fftLength, getColorFormat()));
        texturePool.addTexture(new Texture2D().createCompressed(context, !isWaveDisabled() ? R.raw.circle : R.raw.circle_small));

        fboPool.addFramebuffer(new Framebuffer().attachTexture(texturePool.getTexture(0)));
        fboPool.addFramebuffer(new Framebuffer().attachTexture(texturePool.getTexture(1)));
    }
}
