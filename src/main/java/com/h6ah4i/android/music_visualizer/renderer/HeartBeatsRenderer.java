/*
 * Draws a three-channel beat visualizer in which each beat-detector channel drives a sweeping dot
 * pattern and a short history of decaying pulse levels. On each call, attach updates that state: a
 * beat raises a pulse to 1.0 and steers the channel's sweep. onDetach renders each channel's dot
 * pattern into its own pool frame buffer (slots 0–2) and, when shock waves are on, renders the
 * pulse history as fading line squares into slot 3. onRender and onResize then composite those
 * buffers side by side into an output buffer. initRenderer must run before any drawing, and
 * onBegin must fill the frame-buffer pool before onDetach reads it; vertexData, matrixArray and
 * tempMatrix are scratch storage shared by the draw methods.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.music_visualizer.shape.ShapeAnimator;
import com.h6ah4i.android.music_visualizer.shape.ShapeType;
import com.h6ah4i.android.music_visualizer.shape.SweepAnimator;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.android.opengles.shapes.Lines;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class HeartBeatsRenderer extends NamedRenderer {

    public static final String KEY_USE_CUSTOM_COLOR_SHAPES = "use_custom_color_shapes";
    public static final String KEY_COLOR1 = "color1";
    public static final String KEY_COLOR2 = "color2";
    public static final String KEY_COLOR3 = "color3";
    public static final String KEY_SHAPE1 = "shape1";
    public static final String KEY_SHAPE2 = "shape2";
    public static final String KEY_SHAPE3 = "shape3";
    public static final String KEY_DISPLAY_SHOCK_WAVES = "display_shock_waves";
    /**
     * Slots in mShapeColors and in the frame-buffer pool; slot 3 exists only when shock waves are
     * shown.
     */
    private static final int INDEX_0 = 0;
    private static final int INDEX_1 = 1;
    private static final int INDEX_2 = 2;
    private static final int INDEX_3 = 3;
    /**
     * Five blocks of 64 floats, one per pulse-history entry (HEART_ROWS), each holding 16 vertices
     * of 4 floats.
     */
    private static final int VERTEX_BUFFER_SIZE = 320;
    private static final int MATRIX_SIZE = 16;
    private static final int HEART_ROWS = 5;
    /**
     * Added to each positive pulse level per attach call: from 1.0 a level takes about 50 calls to
     * reach zero, or about 29 at the -0.035 used when state.enabled is set.
     */
    private static final float WAVE_DECAY = -0.02f;
    protected static final String TAG = HeartBeatsRenderer.class.getSimpleName();

    /**
     * One entry per beat channel, pairing the sweep animator (shape) with the color (callback)
     * used for that channel's dots and pulse lines.
     */
    private ShapeFactory[] mShapeColors = new ShapeFactory[3];

    private Matrix4f tempMatrix = new Matrix4f();

    private Lines mVertexBuffer;
    private EmptyRenderer batch;
    /**
     * Receives each scaleTranslate result before it is uploaded, so every draw step overwrites it.
     */
    private float[] matrixArray = new float[MATRIX_SIZE];

    private boolean mDisplayShockWaves = true;

    /**
     * Per-channel ring of pulse levels: values[i] holds the entries and cursors[i] the next slot a
     * beat overwrites.
     */
    private PulseLevels waveHistory;

    /**
     * Both are built in initRenderer; drawSpectrum and the pulse lines use projectionMatrix2 over
     * the unit square, while the composited quads use modelMatrix2.
     */
    private Matrix4f projectionMatrix2;
    private Matrix4f modelMatrix2;

    public HeartBeatsRenderer(BundleWrapper args) {
        super(args, VisualizerType.HeartBeats, 10);

        Bundle b = args.bundle;

        if (b != null) {
            // Custom mode reads a ShapeType ordinal and a packed color per channel; a missing
            // shape key picks the first ShapeType, and an ordinal outside ShapeType.values()
            // throws ArrayIndexOutOfBoundsException.
            if (b.getBoolean(KEY_USE_CUSTOM_COLOR_SHAPES, false)) {
                ShapeType[] shapes = ShapeType.values();
                mShapeColors[INDEX_0] = new ShapeFactory(shapes[b.getInt(KEY_SHAPE1, 0)], new RGBColor(b.getInt(KEY_COLOR1)));
                mShapeColors[INDEX_1] = new ShapeFactory(shapes[b.getInt(KEY_SHAPE2, 0)], new RGBColor(b.getInt(KEY_COLOR2)));
                mShapeColors[INDEX_2] = new ShapeFactory(shapes[b.getInt(KEY_SHAPE3, 0)], new RGBColor(b.getInt(KEY_COLOR3)));
            } else {
                mShapeColors[INDEX_0] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
                mShapeColors[INDEX_1] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
                mShapeColors[INDEX_2] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
            }

            // Keeps the default true when the key is absent; the flag is set only here, so the
            // extra buffer onBegin adds and its later use stay in step.
            mDisplayShockWaves = b.getBoolean(KEY_DISPLAY_SHOCK_WAVES, mDisplayShockWaves);

        } else {
            mShapeColors[INDEX_0] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
            mShapeColors[INDEX_1] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
            mShapeColors[INDEX_2] = new ShapeFactory(ShapeType.Heart, new RGBColor(0.6f, 0.9f, 1.0f));
        }

        waveHistory = new PulseLevels();
    }

    private float[] vertexData = new float[VERTEX_BUFFER_SIZE];

    /**
     * Clears the target and lays a translucent black quad over it, then draws each channel's
     * positive pulse levels as line squares; channel i is shifted horizontally by about (i-1)/3,
     * so channels 0, 1 and 2 sit left, centre and right.
     */
    private void drawShockWaves(VisualizerFrameState state, RenderContext context, PulseLevels history, FrameBuffer target) {
        target
                .bind()
                .clear();

        {
            ColorProgram prog = getColorProgram();
            prog.use();

            context.select(1).begin();
            // The background quad's alpha depends only on the renderer frame count: 0.32 when it is a
            // multiple of 10, otherwise 0.20.
            prog.setColor(0, 0, 0, state.rendererFrameCount % 10 == 0 ? 0.32f : 0.20f);
            tempMatrix.setFrom(modelMatrix2);
            prog.applyMatrix(tempMatrix);
            quad.render(prog);

            GLES20.glFlush();

            ShaderProgram.useNoProgram();
        }

        {
            VertexColorProgram prog = getVertexColorProgram();
            prog.use();

            context.select(2).begin();

            float[][] waves = history.values;

            Lines vbufBlock = mVertexBuffer;
            vbufBlock.drawMode = GLES20.GL_LINES;
            // Line width grows with the target width, about one unit per 512 pixels, and never
            // drops below 1.0.
            vbufBlock.setLineWidth(FloatTolerance.max((target.getWidth() + 0xFF) / 0x200, 1.0f));

            for (int i = 0; i < waves.length; i++) {
                FloatTolerance.scaleTranslate(matrixArray, 1.0f, 1.0f, 1.0f, (i - 1) / 3f - (32f / 6144f), 0f, 0f, projectionMatrix2);
                prog.setMatrixRaw(matrixArray);
                float[] wave = waves[i];

                RGBColor c = mShapeColors[i].callback;

                int cnt = 0;
                // 16 vertices of 4 floats per wave
                final int ITEM_SIZE = 64;

                float[] vbuf = vertexData;

                // Entries at or below zero have decayed out and are skipped, so cnt packs only
                // live pulses into consecutive 64-float blocks.
                for (int j = 0; j < wave.length; j++) {
                    if (wave[j] <= 0)
                        continue;

                    float v = wave[j];
                    float sz = v / 2.0f;
                    // A fresh pulse (v = 1.0) has margin 0 and a half-brightness color; at v = 0.6
                    // the margin is 0.2, so the lines sit at 0.3 and 0.7 and the color is scaled
                    // by 0.3, making the square grow and dim as the level decays.
                    float margin = (1 - v) / 2.0f;

                    float clr = ColorPacker.packRgb(c.red * sz, c.green * sz, c.blue * sz);

                    int k = ITEM_SIZE * cnt;
                    cnt++;

                    // Per pulse, only the y of the two horizontal lines, the x of the two vertical
                    // lines and the inner endpoint colors change; initVertexTemplate wrote the
                    // other fields once. Each line is two GL_LINES segments running from an edge
                    // of the unit square to its middle.
                    vbuf[k + 1] = 0.5f + margin;
                    vbuf[k + 5] = 0.5f + margin;
                    vbuf[k + 7] = clr;
                    vbuf[k + 9] = 0.5f + margin;
                    vbuf[k + 11] = clr;
                    vbuf[k + 13] = 0.5f + margin;
                    vbuf[k + 17] = 0.5f - margin;
                    vbuf[k + 21] = 0.5f - margin;
                    vbuf[k + 23] = clr;
                    vbuf[k + 25] = 0.5f - margin;
                    vbuf[k + 27] = clr;
                    vbuf[k + 29] = 0.5f - margin;
                    vbuf[k + 32] = 0.5f - margin;
                    vbuf[k + 36] = 0.5f - margin;
                    vbuf[k + 39] = clr;
                    vbuf[k + 40] = 0.5f - margin;
                    vbuf[k + 43] = clr;
                    vbuf[k + 44] = 0.5f - margin;
                    vbuf[k + 48] = 0.5f + margin;
                    vbuf[k + 52] = 0.5f + margin;
                    vbuf[k + 55] = clr;
                    vbuf[k + 56] = 0.5f + margin;
                    vbuf[k + 59] = clr;
                    vbuf[k + 60] = margin + 0.5f;
                }

                // putArray counts vertices: 64 floats per pulse divided by 4 floats per vertex
                // gives 16 vertices per pulse.
                if (cnt > 0) {
                    vbufBlock.clear();
                    vbufBlock.putArray(vbuf, (ITEM_SIZE * cnt) / 4);
                    vbufBlock.render(prog);
                }
            }

            GLES20.glFlush();
            ShaderProgram.useNoProgram();
        }

        target.unbind();
    }

    private void drawHeartsPass(VisualizerFrameState state, RenderContext context,
                                FrameBufferSet framePool, FrameBuffer target, float scale) {
        target.bind();
        state.renderSettings.applyViewport(target);
        {
            drawHeartRow(context, framePool, scale, getBlendModeIndex());
        }
        target.unbind();
    }

    private void drawColoredHearts(VertexColorProgram prog, float[] wave, Lines vbufBlock, RGBColor c) {
        int cnt = 0;
        // 16 vertices of 4 floats per wave
        final int ITEM_SIZE = 64;

        float[] vbuf = vertexData;

        for (int j = 0; j < wave.length; j++) {
            if (wave[j] <= 0)
                continue;

            float v = wave[j];
            float sz = v * 0.5f;
            float margin = (1 - v) / 2.0f;

            float clr = ColorPacker.packRgb(c.red * sz, c.green * sz, c.blue * sz);

            int k = ITEM_SIZE * cnt;
            cnt++;

            vbuf[k + 1] = 0.5f + margin;
            vbuf[k + 5] = 0.5f + margin;
            vbuf[k + 7] = clr;
            vbuf[k + 9] = 0.5f + margin;
            vbuf[k + 11] = clr;
            vbuf[k + 13] = 0.5f + margin;
            vbuf[k + 17] = 0.5f - margin;
            vbuf[k + 21] = 0.5f - margin;
            vbuf[k + 23] = clr;
            vbuf[k + 25] = 0.5f - margin;
            vbuf[k + 27] = clr;
            vbuf[k + 29] = 0.5f - margin;
            vbuf[k + 32] = 0.5f - margin;
            vbuf[k + 36] = 0.5f - margin;
            vbuf[k + 39] = clr;
            vbuf[k + 40] = 0.5f - margin;
            vbuf[k + 43] = clr;
            vbuf[k + 44] = 0.5f - margin;
            vbuf[k + 48] = 0.5f + margin;
            vbuf[k + 52] = 0.5f + margin;
            vbuf[k + 55] = clr;
            vbuf[k + 56] = 0.5f + margin;
            vbuf[k + 59] = clr;
            vbuf[k + 60] = margin + 0.5f;
        }

        if (cnt > 0) {
            vbufBlock.clear();
            vbufBlock.putArray(vbuf, (ITEM_SIZE * cnt) / 4);
            vbufBlock.render(prog);
        }
    }

    /**
     * Renders one channel's current dot pattern: each of the first 32 ints is a row, and each set
     * bit, read from the most significant, is a dot on a 32-by-32 grid over the unit square, all
     * drawn in the channel's flat color.
     */
    private void drawSpectrum(RenderContext context, ShapeAnimator shape, RGBColor color, FrameBuffer target, float scaleY) {
        target
                .bind()
                .enableBlend()
                .clear();

        ColorProgram prog = getColorProgram();
        prog.use();
        context.select(0).begin();

        Matrix4f matrix = tempMatrix;
        // Dots are scaled smaller on targets wider than 256 pixels and smaller again when scaleY
        // exceeds 1: a wide target with scaleY 1.5 gives 0.75, a narrow one with scaleY 1.0 gives
        // 0.80.
        float pixelScale = target.getWidth() > 256 ? (scaleY > 1f ? 0.75f : 0.70f) : (scaleY > 1f ? 0.85f : 0.80f);

        prog.setColorVector(color);

        final float hSc = pixelScale / 64f;
        final float vSc = pixelScale / 64f;

        EmptyRenderer batch = this.batch;
        int[] dd = shape.getCurrentPattern();
        final int section_size = 2;

        matrix.setFrom(projectionMatrix2);

        // batch is attached once and redrawn for each dot with only the matrix changing, then
        // detached after the loop.
        batch.attach(prog);

        for (int y = 0; y < 64 / section_size; y++) {
            int data = dd[y];
            if (data != 0) {
                // With 1/64 * 2 = 0.03125 per row, row 0 lands at 0.984 and row 31 at 0.016.
                float yp = 0.015625f * section_size * ((64 / section_size) - 1 - y + 0.5f);

                // each set bit of the row, from the most significant one, is one dot
                for (int x = 0; x < 64 / section_size && data != 0; x++, data <<= 1) {
                    // The loop stops as soon as the shifted row has no set bits left, so trailing
                    // zero columns cost nothing.
                    if ((data & 0x80000000) != 0) {
                        // Column x is centred at (x + 0.5) * 0.03125, for example 0.016 for x = 0
                        // and 0.984 for x = 31.
                        FloatTolerance.scaleTranslate(matrixArray, hSc, vSc, 1.0f,
                                (x + 1f / 2f) * 0.015625f * section_size,
                                yp,
                                0f, matrix);
                        prog.setMatrixRaw(matrixArray);
                        batch.redraw();
                    }
                }
            }
        }

        batch.detach();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        target.unbind();
    }

    /**
     * Composites the three dot-pattern buffers (pool slots 0–2) as quads scaled by 1/6
     * horizontally and scaleY/6 vertically and shifted by -1/3, 0 and 1/3. With shock waves on, it
     * then draws slot 3 centred, at half width and half of scaleY height.
     */
    private void drawHeartRow(RenderContext context, FrameBufferSet framePool, float scaleY, int selectPass) {
        TextureColorProgram prog = getTextureColorProgram();
        prog.use();

        context.select(selectPass).begin();

        final float width = 1 / 6f;
        float height = scaleY * width;

        final int A = 0;

        quad.attach(prog);
        for (int x = 0; x < 3; x++) {
            FloatTolerance.scaleTranslate(matrixArray, width, height, 1.0f,
                    (x - 1) * 2 * width,
                    0f,
                    0f, modelMatrix2);

            prog.setMatrixRaw(matrixArray);

            Texture2D tex = framePool.get(A + x).getTexture();
            GlHelper.checkGlError();

            tex.bind();
            quad.redraw();
            tex.unbind();
        }
        quad.detach();

        if (mDisplayShockWaves) {
            if (selectPass == 10) {
                context.select(10);
            } else {
                context.select(2);
            }

            float sc = 0.5f * scaleY;
            FloatTolerance.scaleTranslate(matrixArray, 0.5f, sc, 0, 0, 0, 0f, modelMatrix2);
            prog.setMatrixRaw(matrixArray);

            // Slot 3 exists only because onBegin added it under the same mDisplayShockWaves flag.
            Texture2D tex = framePool.get(A + 3).getTexture();
            GlHelper.checkGlError();
            tex.bind();
            quad.render(prog);
            tex.unbind();
        }

        GLES20.glFlush();
        ShaderProgram.useNoProgram();
    }

    /**
     * Unlike onResize, this path clears the target before compositing and always uses pass 0.
     */
    private void drawHeartsCleared(RenderContext context, FrameBufferSet framePool, FrameBuffer target, float scaleY) {
        target
                .bind()
                .clear();
        drawHeartRow(context, framePool, scaleY, 0);
        target.unbind();
    }

    /**
     * Writes the per-pulse fields that the draw loops never touch into all HEART_ROWS blocks: x of
     * the horizontal lines (0, 0.5, 0.5, 1), y of the vertical lines, and the zero z and
     * edge-color values. It must run before the first drawShockWaves call, which only fills in the
     * varying fields.
     */
    private void initVertexTemplate() {
        float[] vbuf = vertexData;

        for (int i = 0; i < HEART_ROWS; i++) {
            int k = i * 64;

            vbuf[k + 0] = 0.0f;
            vbuf[k + 2] = 0.0f;
            vbuf[k + 3] = 0.0f;
            vbuf[k + 4] = 0.5f;
            vbuf[k + 6] = 0.0f;
            vbuf[k + 8] = 0.5f;
            vbuf[k + 10] = 0.0f;
            vbuf[k + 12] = 1.0f;
            vbuf[k + 14] = 0.0f;
            vbuf[k + 15] = 0.0f;
            vbuf[k + 16] = 0.0f;
            vbuf[k + 18] = 0.0f;
            vbuf[k + 19] = 0.0f;
            vbuf[k + 20] = 0.5f;
            vbuf[k + 22] = 0.0f;
            vbuf[k + 24] = 0.5f;
            vbuf[k + 26] = 0.0f;
            vbuf[k + 28] = 1.0f;
            vbuf[k + 30] = 0.0f;
            vbuf[k + 31] = 0.0f;
            vbuf[k + 33] = 0.0f;
            vbuf[k + 34] = 0.0f;
            vbuf[k + 35] = 0.0f;
            vbuf[k + 37] = 0.5f;
            vbuf[k + 38] = 0.0f;
            vbuf[k + 41] = 0.5f;
            vbuf[k + 42] = 0.0f;
            vbuf[k + 45] = 1.0f;
            vbuf[k + 46] = 0.0f;
            vbuf[k + 49] = 0.0f;
            vbuf[k + 50] = 0.0f;
            vbuf[k + 51] = 0.0f;
            vbuf[k + 53] = 0.5f;
            vbuf[k + 54] = 0.0f;
            vbuf[k + 57] = 0.5f;
            vbuf[k + 58] = 0.0f;
            vbuf[k + 61] = 1.0f;
            vbuf[k + 62] = 0.0f;
            vbuf[k + 63] = 0.0f;
        }
    }

    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);

        // Allocated here and released in onDisposeInternal; the draw methods assume initRenderer
        // has already run.
        batch = new EmptyRenderer();
        batch.allocate();

        mVertexBuffer = new Lines(VERTEX_BUFFER_SIZE, true);
        mVertexBuffer.allocate();

        modelMatrix2 = FloatTolerance.ortho(-.5f, 0.5f, -0.5f, 0.5f, 1).multiply(FloatTolerance.lookAt(Vector3f.unitZ(),
                Vector3f.zero(),
                Vector3f.unitY()));
        Matrix4f m = FloatTolerance.ortho(0.0f, 1.0f, 0.0f, 1.0f, 1000);
        m.scaleColumn1(-1.0f);
        projectionMatrix2 = m.multiply(FloatTolerance.lookAt(Vector3f.unitZ(),
                Vector3f.zero(),
                Vector3f.unitY()));

        initVertexTemplate();
    }

    @Override
    public final void onDisposeInternal(boolean manualDispose) {
        // The null checks, together with nulling the fields, make a second dispose (or one before
        // initRenderer) skip the release.
        if (batch != null) {
            batch.releaseBuffers(manualDispose);
            batch = null;
        }
        if (mVertexBuffer != null) {
            mVertexBuffer.releaseBuffers(manualDispose);
            mVertexBuffer = null;
        }

        super.onDisposeInternal(manualDispose);
    }

    @Override
    public final void onBegin() {
        super.onBegin();

        // Off-screen buffers are halved in any dimension above 256: 1080 x 1920 gives 540 x 960,
        // while 200 x 300 gives 200 x 150.
        int width = renderer.getWidthSize();
        int height = renderer.getHeightSize();
        if (width > 256)
            width /= 2;
        if (height > 256)
            height /= 2;

        TextureManager textures = renderer.secondaryBuffers;
        FrameBufferSet framePool = renderer.tempFrameBuffer;

        textures.addTexture(new Texture2D().loadTexture(width, height, SharedRenderer.getDefaultFormat()));
        textures.addTexture(new Texture2D().loadTexture(width, height, SharedRenderer.getDefaultFormat()));
        textures.addTexture(new Texture2D().loadTexture(width, height, SharedRenderer.getDefaultFormat()));

        if (mDisplayShockWaves) {
            textures.addTexture(new Texture2D().loadTexture(width, height, SharedRenderer.getDefaultFormat()));
        }

        // Pool slots 0–2 receive the three dot patterns in onDetach and slot 3 the shock waves;
        // drawHeartRow reads them back by the same indices.
        framePool.add(new FrameBuffer().attachTexture(textures.getTexture(0), false));
        framePool.add(new FrameBuffer().attachTexture(textures.getTexture(1), false));
        framePool.add(new FrameBuffer().attachTexture(textures.getTexture(2), false));
        if (mDisplayShockWaves) {
            framePool.add(new FrameBuffer().attachTexture(textures.getTexture(3), false));
        }
    }

    @Override
    public final void attach(VisualizerFrameState state) {
        // beatFlags is read at indices 0–2, one per channel; a beat always restarts a pulse but
        // steers a sweep only when the detector reports itself active.
        boolean[] beatFlags = state.beatDetector.getBeats();
        boolean beatDetected = state.beatDetector.isActive();

        PulseLevels waveHist = waveHistory;

        float decayVal = WAVE_DECAY;
        if (state.enabled) {
            decayVal = -0.035f;
        }

        for (int i = 0; i < 3; i++) {
            if (beatFlags[i]) {
                // A beat writes a full-strength pulse at the cursor and advances it with
                // wrap-around, so once the ring is full the oldest entry is overwritten.
                waveHist.values[i][waveHist.cursors[i]] = 1.0f;
                waveHist.cursors[i] = (waveHist.cursors[i] + 1) % waveHist.values[i].length;
            }

            for (int j = 0; j < HEART_ROWS; j++) {
                // Only positive levels decay, so a level stops at its first value at or below zero
                // and from then on the draw loops skip it.
                if (waveHist.values[i][j] <= 0) {
                    continue;
                }
                waveHist.values[i][j] += decayVal;
            }
        }

        for (int i = 0; i < 3; i++) {
            SweepAnimator shape = mShapeColors[i].shape;
            long now = System.currentTimeMillis();

            // advance the sweep at most every 40 ms, stopping at either end
            if (shape.lastUpdateTime == 0L || now - shape.lastUpdateTime > 40L) {
                shape.lastUpdateTime = now;
                if (shape.active != 0) {
                    int position = shape.position;
                    int active = shape.active;
                    int next = position + shape.direction;
                    // Reaching index 0 or the last index zeroes direction, so later steps leave
                    // position where it is; active is put back to its saved value at the end.
                    if (next == 0) {
                        shape.direction = 0;
                        shape.active = 0;
                    } else if (next == shape.getLength() - 1) {
                        shape.direction = 0;
                        shape.active = 0;
                    }
                    shape.position = next;
                    shape.active = active;
                }
            }

            if (beatFlags[i]) {
                if (beatDetected) {
                    // A beat on an animator resting at the middle starts it moving forward;
                    // otherwise the animator heads toward the middle. For example, with length 9
                    // the middle is 4, so position 7 gets direction -1 and position 2 gets +1.
                    if (shape.position == shape.getLength() / 2) {
                        if (shape.direction == 0) {
                            shape.direction = 1;
                        }
                    } else {
                        shape.direction = (shape.position > shape.getLength() / 2) ? -1 : 1;
                    }
                    shape.active = 1;
                }
            }
        }
    }

    @Override
    public final void onResize(VisualizerFrameState state) {

        FrameBufferSet framePool = renderer.tempFrameBuffer;

        // Draws the composite straight into the screen buffer with the base class's blend-mode
        // pass, reusing whatever the pool buffers last held, without clearing first.
        RenderContext context = state.surface;
        FrameBuffer target = state.screenBuffer;
        float scaleY = state.scaleY;

        target.bind();
        state.renderSettings.applyViewport(target);

        {
            drawHeartRow(context, framePool, scaleY, getBlendModeIndex());
        }

        target.unbind();
    }

    @Override
    public final void onAttach(VisualizerFrameState state) {
        // Only turns blending on for offScreenBuffer; nothing is drawn here.
        final FrameBuffer target = state.offScreenBuffer;
        target
                .bind()
                .enableBlend()
                .unbind();
    }

    @Override
    public final void onDetach(VisualizerFrameState state) {
        // The compositing methods show whatever these passes last drew into the pool, so the dot
        // patterns and shock waves are refreshed here.
        RenderContext context = state.surface;
        FrameBufferSet framePool = renderer.tempFrameBuffer;

        //-----------------------------------------------------------------------------------------
        // Update dot matrix

        for (int i = 0; i < 3; i++) {
            ShapeAnimator shape = mShapeColors[i].shape;
            RGBColor color = mShapeColors[i].callback;
            FrameBuffer target = framePool.get(INDEX_0 + i);
            float scaleY = state.scaleY;

            drawSpectrum(context, shape, color, target, scaleY);
        }


        if (mDisplayShockWaves) {
            PulseLevels history = waveHistory;
            FrameBuffer target = framePool.get(INDEX_3);

            drawShockWaves(state, context, history, target);
        }
    }

    @Override
    public final void onRender(VisualizerFrameState state) {
        RenderContext context = state.surface;
        FrameBufferSet framePool = renderer.tempFrameBuffer;
        // Blending is enabled on transitionBuffer; drawHeartsCleared then clears it and composites
        // the pool buffers.
        FrameBuffer target = state.transitionBuffer
                .bind()
                .enableBlend()
                .unbind();

        drawHeartsCleared(context, framePool, target, state.scaleY);
    }
}
