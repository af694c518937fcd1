/*
 * Draws three beat-driven dot-matrix shapes, an optional shock-wave layer and an optional
 * diagnostic layer into offscreen framebuffers, then composites them side by side onto the current
 * framebuffer. onUpdate passes each frame's FFT bytes to a SpectrumAnalyzer, which returns one
 * beat flag per band. A beat pushes a pulse into that band's ring in ShockWaveState and starts the
 * matching ShapeSlot animation sweeping. onRender only reads that shared state: set bits of each
 * 32x32 pattern become HeartMesh quads in framebuffers 0–2, pulses become fading cross lines in
 * framebuffer 3, and bars go to framebuffer 4. Rendering relies on the matrices built in
 * onInitContext and the framebuffers added in onCreate.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.content.Context;
import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.graphics.color.Color2;
import com.h6ah4i.android.music_visualizer.renderer.shape.ShapeSet;
import com.h6ah4i.android.music_visualizer.renderer.shape.ShapeType;
import com.h6ah4i.android.music_visualizer.renderer.shape.SpectrumBandState;
import com.h6ah4i.android.music_visualizer.spectrum.SpectrumAnalyzer;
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
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.b.a.math.MathUtils;
import com.h6ah4i.vecmath.Mat4f;
import com.h6ah4i.vecmath.Vec3f;

public class HeartBeatRenderer extends VisualizerRendererBase {
    protected static final String tag = HeartBeatRenderer.class.getSimpleName();

    private final boolean useDepth = false;

    private final QuadBuffer batch = new QuadBuffer();
    private final HeartMesh heartMesh;

    /**
     * Scratch matrices shared by every draw in onRender; each use starts with set() or
     * setIdentity(), so no value carries over from one draw to the next.
     */
    private Mat4f transform = new Mat4f();
    private Mat4f tempMatrix = new Mat4f();
    /**
     * Both are null until onInitContext runs. viewMatrix covers the 0..1 square and is used inside
     * the offscreen framebuffers; projMatrix covers −0.5..0.5 and is used for compositing.
     */
    private Mat4f viewMatrix;
    private Mat4f projMatrix;

    /**
     * Defaults to true and can be overridden by the "display_shock_waves" extra; onCreate also
     * reads it to decide whether to allocate the fourth texture and framebuffer.
     */
    private boolean displayShockWaves = true;

    /**
     * Besides the per-frame beat flags, the diagnostic layer reads its peaks, displayLevels,
     * thresholds and ceilings arrays.
     */
    private SpectrumAnalyzer beatDetector = new SpectrumAnalyzer();
    /**
     * Index i is tied to beat band i, shock-wave ring i and shape framebuffer i.
     */
    private ShapeSlot[] shapes;
    private ShockWaveState shockWaves;
    /**
     * The diagnostic pass and its composite step are skipped while this is null.
     */
    private VisualLayers visualLayers;

    /**
     * With "use_custom_color_shapes" set, each "shapeN" extra indexes ShapeType.values() (default
     * 0) and a missing "colorN" reads as 0 from the Bundle. An out-of-range shape index throws
     * ArrayIndexOutOfBoundsException. Without that extra, all three slots get the same Heart shape
     * and light blue colour.
     */
    public HeartBeatRenderer(Context context, RendererOptions options) {
        super(context, options, RendererType.HeartBeats);

        heartMesh = new HeartMesh();

        shapes = new ShapeSlot[3];

        Bundle extras = options.extras;

        if (extras != null && extras.getBoolean("use_custom_color_shapes", false)) {
            // This local array shadows the field, which is why the assignments below go through
            // this.shapes.
            final ShapeType[] shapes = ShapeType.values();

            this.shapes[0] = new ShapeSlot(
                    shapes[extras.getInt("shape1", 0)],
                    new Color2(extras.getInt("color1")));

            this.shapes[1] = new ShapeSlot(
                    shapes[extras.getInt("shape2", 0)],
                    new Color2(extras.getInt("color2")));

            this.shapes[2] = new ShapeSlot(
                    shapes[extras.getInt("shape3", 0)],
                    new Color2(extras.getInt("color3")));
        } else {
            this.shapes[0] = new ShapeSlot(ShapeType.Heart, new Color2(0.6f, 0.9f, 1.0f));
            this.shapes[1] = new ShapeSlot(ShapeType.Heart, new Color2(0.6f, 0.9f, 1.0f));
            this.shapes[2] = new ShapeSlot(ShapeType.Heart, new Color2(0.6f, 0.9f, 1.0f));
        }

        if (extras != null) {
            this.displayShockWaves = extras.getBoolean("display_shock_waves", this.displayShockWaves);
        }

        shockWaves = new ShockWaveState();
    }

    @Override
    protected final void onInitContext(Context context) {
        super.onInitContext(context);

        enableWaveform();

        // An orthographic box of −0.5..0.5 on both axes, viewed from +Z towards the origin with +Y
        // up, so the unit quad is centred on screen.
        projMatrix = MathUtils.orthographic(-0.5f, 0.5f, -0.5f, 0.5f, 1.0f)
                .multiply(MathUtils.lookAt(
                        Vec3f.getUnitZ(),
                        Vec3f.getZero(),
                        Vec3f.getUnitY()));

        // negateRow1 mirrors the 0..1 orthographic mapping, which changes which edge local
        // coordinate 0 lands on; shape rows and bars below are placed with that in mind.
        Mat4f orthg = MathUtils.orthographic(0.0f, 1.0f, 0.0f, 1.0f, 1000.0f);
        orthg.negateRow1();

        Mat4f viewMatrix = orthg
                .multiply(MathUtils.lookAt(
                        Vec3f.getUnitZ(),
                        Vec3f.getZero(),
                        Vec3f.getUnitY()));

        this.viewMatrix = viewMatrix;
    }

    @Override
    protected final void onUpdate(FrameData frame) {

        // Frames without FFT data change nothing: pulses do not fade and shapes do not move.
        if (frame.fft != null) {
            byte[] fft = frame.fft;
            boolean[] beats = this.beatDetector.analyze(fft, frame.sampleRate);

            ShockWaveState shockWaves = this.shockWaves;

            // Assumes analyze returns at least three flags, one per shape slot.
            for (int i = 0; i < 3; i++) {
                if (beats[i]) {
                    // A beat writes 1.0 at the ring head and advances it modulo 5, so a sixth beat
                    // overwrites the oldest pulse.
                    shockWaves.pulses[i][shockWaves.pulseHeads[i]] = 1.0f;
                    shockWaves.pulseHeads[i] = (shockWaves.pulseHeads[i] + 1) % shockWaves.pulses[i].length;
                }

                // A fresh pulse is decremented in the same frame, so it starts at 0.98; at 0.02
                // per FFT frame it fades out after about 50 frames. The <= 0 check stops
                // decrementing once a slot reaches or passes zero.
                for (int j = 0; j < 5; j++) {
                    if (!(shockWaves.pulses[i][j] <= 0))
                        shockWaves.pulses[i][j] += -0.02f;
                }
            }

            for (int i = 0; i < 3; i++) {
                SpectrumBandState shape = shapes[i].shape;

                // advance the shape animation at most once every 40 ms
                long currentTimeMillis = System.currentTimeMillis();
                // lastUpdateTime of 0 means never updated. The 40 ms gate limits the animation to
                // about 25 steps per second whatever the frame rate.
                if (shape.lastUpdateTime == 0L || currentTimeMillis - shape.lastUpdateTime > 40L) {
                    shape.lastUpdateTime = currentTimeMillis;
                    if (shape.step != 0) {
                        int step = shape.step;
                        // index moves by count; reaching either end (0 or getLength() − 1) zeroes
                        // count, so later ticks add nothing until a beat sets it again.
                        int next = shape.index + shape.count;
                        if (next == 0) {
                            shape.count = 0;
                            shape.step = 0;
                        } else if (next == shape.getLength() - 1) {
                            shape.count = 0;
                            shape.step = 0;
                        }
                        shape.index = next;
                        shape.step = step;
                    }
                }

                // A beat aims the sweep at the middle, getLength() / 2. With a length of 9 and
                // index 4, count becomes 1 and the index runs 5, 6, 7, 8 and stops. A later beat
                // at 8 gives 8 − 4 > 0, so count becomes −1 and the index runs down to 0.
                if (beats[i]) {
                    if (shape.index - (shape.getLength() / 2) == 0) {
                        if (shape.count == 0)
                            shape.count = 1;
                    } else {
                        shape.count = shape.index - (shape.getLength() / 2) > 0 ? -1 : 1;
                    }
                    shape.step = 1;
                }
            }
        }
    }

    @Override
    protected final void onRender() {

        final FramebufferPool mainPass = this.mainPass;

        final GlRenderState glState = this.glContext;

        // draw patterns
        int passID = 0;
        for (int i = 0; i < 3; i++) {
            final ShapeSet shape = shapes[i].shape;
            final Color2 color = shapes[i].color;

            // Shape i is drawn into mainPass framebuffer i; the composite step below reads the
            // same indices.
            Framebuffer fb = mainPass.get(passID + i);

            fb
                    .bind()
                    .enableBlend()
                    .clear();

            ColorProgram shader = getPass0Renderer();
            shader.use();

            glState
                    .setBlendMode(0)
                    .setCullingDefaults();

            final Mat4f transform = this.transform;
            final Mat4f world = this.tempMatrix;

            shader.setColorVector(color);

            int[] pattern = shape.getPattern();

            // The tiny axis scale means the translations below are given in scaled units; 75.29411
            // × 0.01328125 is about 1, so each cell lands at (k + 0.5) / 32 − 0.5 view units.
            transform.set(viewMatrix)
                    .scaleAxes(0.01328125f, 0.01328125f, 1);

            final HeartMesh heartMesh = this.heartMesh;

            // prepare binds the mesh to the shader once for all cells; release after the loops
            // must pair with it.
            heartMesh.prepare(shader);

            // Each of the 32 ints is one pattern row. Bits are read from bit 31 downward by
            // shifting left, so bit 31 is column 0. Once the row runs out of set bits, the
            // remaining columns are skipped; 0xC0000000 draws only columns 0 and 1.
            for (int j = 0; j < 32; j++) {
                int row = pattern[j];
                if (row == 0)
                    continue;
                for (int k = 0; k < 32; k++) {
                    if (row == 0)
                        continue;
                    boolean isSet = (row & 0x80000000) != 0;
                    row <<= 1;
                    if (!isSet)
                        continue;
                    // k = 0 gives about −0.484 and k = 31 about 0.484 in view units after scaling.
                    float tx = ((k + 0.5f) / 32.0f - 0.5f) * 75.29411f;
                    // Row order is reversed: j=0 gives 0.484 and j=31 gives −0.484 in view units.
                    float ty = ((31 - j + 0.5f) / 32.0f - 0.5f) * 75.29411f;
                    world.set(transform).translate(tx, ty, 0.0f);
                    shader.setMatrix(world);
                    heartMesh.draw();
                }
            }

            heartMesh.release();

            // The GL work is flushed and the program is released before the next framebuffer is
            // bound.
            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            fb.unbind();
        }

        // draw shockwave
        if (this.displayShockWaves) {
            ShockWaveState shockWaves = this.shockWaves;
            Framebuffer shockWaveFb = mainPass.get(3);

            shockWaveFb.bind().clear();

            ColorProgram shader = getPass0Renderer();
            shader.use();

            glState
                    .setBlendMode(1)
                    .setCullingDefaults();

            // A black quad at alpha 0.2 is drawn over the freshly cleared framebuffer with blend
            // mode 1 before any lines are added.
            shader.setColorUniform(0.0f, 0.0f, 0.0f, 0.2f);
            this.transform.set(projMatrix);
            shader.setMatrix(this.transform);

            batch.drawWith(shader);

            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            VertexColorProgram vcShader = getPass3Renderer();
            vcShader.use();

            glState
                    .setBlendMode(2)
                    .setCullingDefaults();

            final Mat4f world = this.tempMatrix;
            float[][] slots = shockWaves.pulses;
            LineBuffer rt = shockWaves.lineBuffer;

            rt.drawMode = 1;
            // Integer division sets the line width: a 256-pixel width gives 511 / 512 = 0, raised
            // to the minimum of 1, and a 1024-pixel width gives 1279 / 512 = 2.
            rt.setLineWidth(MathUtils.max((shockWaveFb.getWidth() + 255) / 512, 1.0f));

            for (int i = 0; i < slots.length; i++) {
                // Moves band i by (i − 1) / 3 − 1/192: band 0 to about −0.339, band 1 to −0.005
                // and band 2 to 0.328, matching the column offsets used when compositing the
                // shapes.
                world.set(viewMatrix)
                        .translate((i - 1) / 3.0f - (0.5f / 96), 0.0f, 0.0f);

                vcShader.setMatrix(world);

                // The buffer is refilled for each band, so it holds at most 5 pulses × 16 vertices
                // = 80 vertices at a time.
                rt.clear3();

                for (int j = 0; j < slots[i].length; j++) {
                    if (slots[i][j] <= 0.0f)
                        continue;

                    float value = slots[i][j];
                    // Brightness is half the remaining pulse value, so a fading pulse also dims.
                    float intensity = 0.5f * value;

                    final Color2 color = shapes[i].color;

                    float r = color.red * intensity;
                    float g = color.green * intensity;
                    float b = color.blue * intensity;

                    // sz grows as the pulse fades: value 1 gives 0 and value 0.5 gives 0.25. The
                    // lines therefore start at the centre 0.5 and spread outward.
                    float sz = (1.0f - value) / 2;

                    // Sixteen vertices form two horizontal lines at y = 0.5 ± sz and two vertical
                    // lines at x = 0.5 ± sz. Each line has two segments running from black at the
                    // edge to the band colour at the centre.
                    rt.putVertex(0.0f, 0.5f + sz, 0.0f, 0.0f, 0.0f);
                    rt.putVertex(0.5f, 0.5f + sz, r, g, b);
                    rt.putVertex(0.5f, 0.5f + sz, r, g, b);
                    rt.putVertex(1.0f, 0.5f + sz, 0.0f, 0.0f, 0.0f);

                    rt.putVertex(0.0f, 0.5f - sz, 0.0f, 0.0f, 0.0f);
                    rt.putVertex(0.5f, 0.5f - sz, r, g, b);
                    rt.putVertex(0.5f, 0.5f - sz, r, g, b);
                    rt.putVertex(1.0f, 0.5f - sz, 0.0f, 0.0f, 0.0f);

                    rt.putVertex(0.5f - sz, 0.0f, 0.0f, 0.0f, 0.0f);
                    rt.putVertex(0.5f - sz, 0.5f, r, g, b);
                    rt.putVertex(0.5f - sz, 0.5f, r, g, b);
                    rt.putVertex(0.5f - sz, 1.0f, 0.0f, 0.0f, 0.0f);

                    rt.putVertex(0.5f + sz, 0.0f, 0.0f, 0.0f, 0.0f);
                    rt.putVertex(0.5f + sz, 0.5f, r, g, b);
                    rt.putVertex(0.5f + sz, 0.5f, r, g, b);
                    rt.putVertex(0.5f + sz, 1.0f, 0.0f, 0.0f, 0.0f);
                }

                rt.drawWith(vcShader);
            }

            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            shockWaveFb.unbind();
        }

        // draw diag
        if (visualLayers != null) {
            VisualLayers diag = visualLayers;
            Framebuffer diagFb = mainPass.get(4);

            diagFb
                    .bind()
                    .enableBlend()
                    .clear();

            ColorProgram shader = getPass0Renderer();
            shader.use();

            glState
                    .setBlendMode(0)
                    .setCullingDefaults();

            float[] peaks = beatDetector.getPeaks();
            // Bars split the 0..1 width evenly, and a twelfth of each slot is left as a gap.
            float barWidth = (1.0f / peaks.length);
            float barGap = barWidth / 12.0f;

            Mat4f world = this.transform;
            Mat4f temp = this.tempMatrix;
            QuadBuffer mesh = diag.barMesh;

            shader.setColorUniform(0.2f, 0.2f, 0.2f, 1.0f);

            mesh.prepare(shader);

            for (int i = 0; i < peaks.length; i++) {
                // Maps −35..0 onto 0..1 and clamps: −17.5 gives 0.5, −40 gives 0 and 5 gives 1.
                // The same mapping is used for the level lines below.
                float peak = MathUtils.clamp((peaks[i] + 35.0f) * (1.0f / 35.0f), 0.0f, 1.0f);

                float scaleX = (barWidth - barGap) / 2.0f;
                float scaleY = peak / 2.0f;
                // Dividing by the x scale cancels the scale applied before the translation, so bar
                // i is centred at (i + 0.5) × barWidth. With 4 peaks, barWidth is 0.25, scaleX is
                // about 0.1146 and bar 0 is centred at 0.125.
                float translateX = (i + 0.5f) * barWidth / ((barWidth - barGap) / 2.0f);
                float translateY = (peak / 2.0f) / (peak / 2.0f);

                world = world.setIdentity()
                        .scaleAxes(scaleX, scaleY, 1.0f)
                        .translate(translateX, translateY, 0.0f);

                temp.set(viewMatrix).multiply(world);
                shader.setMatrix(temp);

                mesh.draw();
            }

            mesh.release();

            mesh = diag.waveMesh;
            float[][] shockWaves = this.shockWaves.pulses;

            shader.setColorUniform(1.0f, 1.0f, 0.5f, 1.0f);

            mesh.prepare(shader);

            // Draws each live pulse as a thin marker in bar slot i; only the first three slots
            // receive markers.
            for (int i = 0; i < shockWaves.length; i++) {
                for (int j = 0; j < shockWaves[i].length; j++) {
                    if (shockWaves[i][j] <= 0.0f)
                        continue;

                    float value = shockWaves[i][j];

                    float scaleX = (barWidth - barGap) / 2.0f;
                    float scaleY = 0.005f;
                    float translateX = (i + 0.5f) * barWidth / ((barWidth - barGap) / 2.0f);
                    // Dividing by the 0.005 y scale places the marker centre at value + 0.0025
                    // view units, so the marker sinks as the pulse fades.
                    float translateY = ((value + 0.0025f) / 0.005f);

                    world = world.setIdentity()
                            .scaleAxes(scaleX, scaleY, 1.0f)
                            .translate(translateX, translateY, 0.0f);

                    temp.set(viewMatrix).multiply(world);
                    shader.setMatrix(temp);

                    mesh.draw();
                }
            }

            mesh.release();

            LineBuffer line = diag.lineStrip;

            shader.setColorUniform(1.0f, 0.0f, 0.0f, 1.0f);

            int n = peaks.length;

            line.clear3();

            // A horizontal segment one bar wide, from x = 0 to 1/n; it is reused by translating it
            // to each band's three levels.
            line.putPoint(0.0f);
            line.putPoint(1.0f / n);
            line.setLineWidth(2.0f);

            line.prepare(shader);

            for (int i = 0; i < n; i++) {
                // p0, p1 and p2 place the display level, threshold and ceiling of band i; all
                // three use the same red colour.
                float p0 = MathUtils.clamp((this.beatDetector.displayLevels[i] + 35.0f) * (1.0f / 35.0f), 0.0f, 1.0f);
                float p1 = MathUtils.clamp((this.beatDetector.thresholds[i] + 35.0f) * (1.0f / 35.0f), 0.0f, 1.0f);
                float p2 = MathUtils.clamp((this.beatDetector.ceilings[i] + 35.0f) * (1.0f / 35.0f), 0.0f, 1.0f);
                float x = i * 1.0f / n;

                world = world.setIdentity().translate(x, p0, 0.0f);
                temp.set(viewMatrix).multiply(world);
                shader.setMatrix(temp);
                line.draw();

                world = world.setIdentity().translate(x, p1, 0.0f);
                temp.set(viewMatrix).multiply(world);
                shader.setMatrix(temp);
                line.draw();

                world = world.setIdentity().translate(x, p2, 0.0f);
                temp.set(viewMatrix).multiply(world);
                shader.setMatrix(temp);
                line.draw();
            }

            line.release();

            GLES20.glFlush();
            ShaderProgram.useNoProgram();

            diagFb.unbind();
        }

        // composite
        final Framebuffer mainFramebuffer = mainPass.getCurrent();
        final float aspect = mainFramebuffer.getAspect();

        mainFramebuffer
                .enableBlend()
                .clear();

        TextureColorProgram shader = getPass1Renderer();
        shader.use();

        glState
                .setBlendMode(0)
                .setCullingDefaults();

        // Each shape texture fills a sixth of the width, and its height is multiplied by the
        // framebuffer aspect. The x translation is divided by scaleX, so shapes are centred at
        // −1/3, 0 and 1/3; for i = 0 that is −2 scaled units, or −1/3.
        final float scaleX = (1.0f / 6.0f) * 1;
        final float scaleY = (1.0f / 6.0f) * aspect;
        final float offsY = 0.0f;

        // One prepare/release pair covers all three shape draws; the later layers use drawWith
        // instead.
        batch.prepare(shader);

        for (int i = 0; i < 3; i++) {
            final QuadBuffer batch = this.batch;
            final Mat4f transform = this.transform;

            transform
                    .set(projMatrix)
                    .scaleAxes(scaleX, scaleY, 1.0f)
                    .translate((i - 1) * (1.0f / 3.0f) / scaleX, offsY, 0.0f);

            shader.setMatrix(transform);

            Framebuffer fb = mainPass.get(i + 0);

            Texture2D texture = fb.getTexture();

            texture
                    .selectTextureUnit0()
                    .bind();

            batch.draw();

            texture.unbind();
        }

        batch.release();

        // draw diag
        if (visualLayers != null) {
            final Mat4f transform = this.transform;

            // Scaling to 0.5 × 0.125 and translating by −3 scaled units puts the diagnostic strip
            // centred at y = −0.375, near the bottom.
            transform
                    .set(projMatrix)
                    .scaleAxes(0.5f, (1.0f / 8.0f) * 1, 1.0f)
                    .translate(0.0f, -3.0f, 0.0f);

            shader.setMatrix(transform);

            Framebuffer fb = mainPass.get(4);

            Texture2D texture = fb.getTexture();

            texture
                    .selectTextureUnit0()
                    .bind();

            batch.drawWith(shader);

            texture.unbind();
        }

        // draw shockwave
        if (this.displayShockWaves) {
            // Blend mode 2 is used to overlay the shock-wave texture on the composited shapes.
            glState
                    .setBlendMode(2);

            final Mat4f transform = this.transform;

            final float scale = 0.5f;

            transform
                    .set(projMatrix)
                    .scaleAxes(scale, scale * aspect, 0.0f);

            shader.setMatrix(transform);

            Framebuffer fb = mainPass.get(3);

            Texture2D texture = fb.getTexture();

            texture
                    .selectTextureUnit0()
                    .bind();

            batch.drawWith(shader);

            texture.unbind();
        }

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        mainFramebuffer.unbind();
    }

    @Override
    protected final void onCreate() {
        super.onCreate();

        // Offscreen textures follow the waveform and FFT sample counts, halved once when above
        // 256; for example, 1024 becomes 512 and 300 becomes 150.
        int width = getWaveSampleCount();
        int height = getFftSampleCount();

        if (width > 256) width /= 2;
        if (height > 256) height /= 2;

        final TextureList offscrPass = this.offscreenPass;
        final FramebufferPool mainPass = this.mainPass;

        createPass(0);
        createPass(1);
        createPass(3);

        // Three textures are created for the shape slots, plus a fourth for shock waves when they
        // are enabled.
        offscrPass.addTexture(new Texture2D().allocate(width, height, getColorFormat()));
        offscrPass.addTexture(new Texture2D().allocate(width, height, getColorFormat()));
        offscrPass.addTexture(new Texture2D().allocate(width, height, getColorFormat()));
        if (this.displayShockWaves)
            offscrPass.addTexture(new Texture2D().allocate(width, height, getColorFormat()));

        // Framebuffers are added in slot order, so mainPass.get(i) in onRender finds shape i's
        // target, and the fourth one is the shock-wave target.
        mainPass.add(new Framebuffer().attachTexture(offscrPass.getTexture(0)));
        mainPass.add(new Framebuffer().attachTexture(offscrPass.getTexture(1)));
        mainPass.add(new Framebuffer().attachTexture(offscrPass.getTexture(2)));
        if (this.displayShockWaves)
            mainPass.add(new Framebuffer().attachTexture(offscrPass.getTexture(3)));
    }
}
