/*
 * Feeds each frame's FFT and waveform to a BeatDetector in attach, and turns the detector's beat
 * flags into falling markers held in a BarHistory. Drawing takes two passes: the offscreen pass
 * draws through viewMatrix, and the second pass samples that buffer's texture through
 * projectionMatrix. onBegin must run before either pass, since it creates the texture and the
 * frame buffer at index 0 that both passes use. The matrices and vertex buffers are built in
 * initRenderer and freed in onDisposeInternal.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.media.audiofx.Visualizer;
import android.opengl.GLES20;

import com.h6ah4i.android.audio.utils.AudioFrame;
import com.h6ah4i.android.audio.utils.BeatDetector;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferArray;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.Lines;
import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

/**
 * Debug view of beat detection. onDetach draws per-band level bars, decaying beat markers and
 * peak/threshold lines into frame buffer 0. onRender and onResize then draw that buffer's texture,
 * scaled by half, into transitionBuffer or screenBuffer.
 */
public class BeatDetectionVisualizer extends NamedRenderer {
    protected static final String TAG = BeatDetectionVisualizer.class.getSimpleName();
    /**
     * Index used for the render slot, the shared frame buffer and its texture.
     */
    private static final int ZERO_INDEX = 0;
    /**
     * barTransform and mvpMatrix are scratch matrices; each draw resets them with setFrom before
     * use, so no value carries over between shapes.
     */
    private Matrix4f barTransform = new Matrix4f();
    private Matrix4f mvpMatrix = new Matrix4f();
    private VertexBuffer barBuffer;
    private BarHistory barHistory;
    private ShapeBuffers shapeBuffers;
    private Matrix4f projectionMatrix;
    private Matrix4f viewMatrix;
    private BeatDetector beatDetector;
    private AudioFrame audioData;

    /**
     * Must equal the inner length of BarHistory.heights, because attach walks slots 0 to 4 by this
     * constant rather than by the array length.
     */
    private static final int HISTORY_LENGTH = 5;
    /**
     * Subtracted from each positive marker per attach call; a marker set to 1.0 already drops to
     * 0.98 in that call and reaches zero after about 50 calls.
     */
    private static final float DECAY_STEP = -0.02f;

    private BeatDetectionVisualizer(BundleWrapper bundle) {
        super(bundle, VisualizerType.BeatDetectionDebug, 2);
        barHistory = new BarHistory();
        shapeBuffers = new ShapeBuffers();
        beatDetector = new BeatDetector();
        audioData = new AudioFrame();
    }

    @Override
    public final void attach(VisualizerFrameState frameState) {
        // Copies the frame's buffers into the reused AudioFrame: data holds the FFT and extra
        // holds the waveform, each with its own presence flag.
        final AudioFrame audioData = this.audioData;
        // The capture rate is the Visualizer's maximum capture rate, not a rate read from
        // frameState.
        audioData.captureRate = Visualizer.getMaxCaptureRate();
        audioData.data = frameState.fft;
        audioData.hasData = frameState.hasFft;
        audioData.extra = frameState.waveform;
        audioData.hasExtra = frameState.hasWaveform;
        audioData.samplingRate = frameState.samplingRate;

        // The beats, levels, peakLevels and threshold arrays read after this point all come from
        // this detector.
        beatDetector.analyze(audioData);

        // push a new marker for every detected beat and let the existing ones sink
        final BarHistory barHistory = this.barHistory;
        final boolean[] beats = beatDetector.beats;
        // beats needs at least barCount entries. Example: with a cursor of 4, a beat writes slot 4
        // and the cursor wraps to 0, so the oldest of the five markers is overwritten next.
        for (int i = 0; i < barHistory.barCount; i++) {
            if (beats[i]) {
                barHistory.heights[i][barHistory.cursors[i]] = 1.0f;
                barHistory.cursors[i] = (barHistory.cursors[i] + 1) % barHistory.heights[i].length;
            }

            // Only positive slots decay, so a marker stops at its first value at or below zero
            // instead of sinking further.
            for (int j = 0; j < HISTORY_LENGTH; j++) {
                if (barHistory.heights[i][j] <= 0.0f) {
                    continue;
                }

                barHistory.heights[i][j] += DECAY_STEP;
            }
        }
    }

    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        // Only binds the offscreen buffer's viewport; nothing is drawn here.
        frameState.offScreenBuffer.begin().bindViewport().end();
    }

    @Override
    protected final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);
        barBuffer = new VertexBuffer();
        barBuffer.allocate();

        // Replaces the ShapeBuffers made in the constructor with a new one and allocates all three
        // of its buffers.
        shapeBuffers = new ShapeBuffers();
        shapeBuffers.spectrumBuffer.allocate();
        shapeBuffers.barBuffer.allocate();
        shapeBuffers.lineBuffer.allocate();

        Matrix4f ortho;
        // projectionMatrix combines an orthographic volume from -0.5 to 0.5 on both axes with a
        // camera at +Z that looks at the origin with Y up; drawMarker uses it.
        ortho = FloatTolerance.orthographic(-0.5F, 0.5F, -0.5F, 0.5F, 1.0F);
        Matrix4f camera;
        camera = FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY());
        projectionMatrix = ortho.multiply(camera);

        // viewMatrix spans 0 to 1 on both axes, so drawSpectrum can place bands as fractions of
        // the width and heights as raw levels.
        ortho = FloatTolerance.orthographic(0.0F, 1.0F, 0.0F, 1.0F, 1000.0F);
        ortho.scaleColumn1(-1.0F);
        camera = FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY());
        viewMatrix = ortho.multiply(camera);
    }

    @Override
    protected final void onDisposeInternal(boolean fromFinalizer) {
        // Each resource is released only when present and is then set to null, so a second dispose
        // skips it; the parent is disposed last.
        if(barBuffer != null) {
            barBuffer.releaseBuffers(fromFinalizer);
            barBuffer = null;
        }

        if(shapeBuffers != null) {
            shapeBuffers.release(fromFinalizer);
            shapeBuffers = null;
        }

        if(beatDetector != null) {
            beatDetector.release();
            beatDetector = null;
        }

        super.onDisposeInternal(fromFinalizer);
    }

    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        // Draws the current detector state into frame buffer 0, which onBegin creates.
        drawSpectrum(frameState.surface, this.shapeBuffers, QuadMesh.frameBuffers.get(ZERO_INDEX));
    }

    @Override
    public final void onRender(VisualizerFrameState frameState) {
        drawMarker(frameState.surface, QuadMesh.frameBuffers, frameState.transitionBuffer);
    }

    @Override
    public final void onResize(VisualizerFrameState frameState) {
        drawMarker(frameState.surface, QuadMesh.frameBuffers, frameState.screenBuffer);
    }

    private void drawSpectrum(RenderContext context, ShapeBuffers shapeB, FrameBuffer frameBuffer) {
        // Binds the target's viewport and clears it; everything below is drawn into it until
        // end().
        frameBuffer.begin().bindViewport().clearColor();

        ColorProgram program = getColorProgram();
        program.use();

        context.useSlot(0).apply();

        BeatDetector beatDetector = this.beatDetector;

        float[] levels = beatDetector.levels;
        // Each band gets a slot 1/levels.length wide, and its bar fills the slot minus a 1/12 gap.
        // Example: 4 bands give delta 0.25, margin about 0.0208 and half-width hw about 0.1146.
        float delta = 1.0f / levels.length;
        float margin = delta / 12.0f;

        Matrix4f transform = barTransform;
        Matrix4f mat = mvpMatrix;

        // main ----

        TexturedQuad buffer = shapeB.spectrumBuffer;
        program.setColor(0.2f, 0.2f, 0.2f, 1.0f);

        buffer.attach(program);

        final float hw = (delta - margin) / 2f;
        for (int i = 0; i < levels.length; i++) {
            // The vertical scale and the upward shift are both half the level, and x is the middle
            // of slot i; a level of 0.6 in band 1 of 4 gives scale 0.3, shift 0.3 and x 0.375.
            final float scaleH = levels[i];

            transform
                    .setFrom(Matrix4f.IDENTITY)
                    .scale(hw, scaleH / 2, 1.0f)
                    .translate((i + 0.5f) * delta, scaleH / 2, 0.0f);

            // Combined matrix for this bar: viewMatrix times the bar transform.
            mat
                    .setFrom(viewMatrix)
                    .multiply(transform);

            program.applyMatrix(mat);

            buffer.redraw();
        }

        buffer.detach();

        // bars ----

        buffer = shapeB.barBuffer;

        // Markers reuse hw and the band x positions, so marker row i sits over level bar i; h is
        // their fixed thickness.
        float[][] heights = barHistory.heights;
        final float h = 0.005f;

        program.setColor(1.0f, 1.0f, 0.5f, 1.0f);

        buffer.attach(program);

        // Slots at or below zero are skipped; each remaining marker is raised by its height plus
        // half its thickness.
        for (int i = 0, rowCount = heights.length; i < rowCount; ++i) {
            for (int j = 0, columnCount = heights[i].length; j < columnCount; ++j) {
                float y = heights[i][j];

                if (y <= 0.0f) {
                    continue;
                }

                transform
                        .setFrom(Matrix4f.IDENTITY)
                        .scale(hw, h / 2, 1.0f)
                        .translate((i + 0.5f) * delta, y + h / 2, 0.0f);

                mat
                        .setFrom(viewMatrix)
                        .multiply(transform);

                program.applyMatrix(mat);

                buffer.redraw();
            }
        }

        buffer.detach();

        // threshold ----
        Lines lines = shapeB.lineBuffer;
        // All three lines drawn for each band share this red colour.
        program.setColor(1.0f, 0.0f, 0.0f, 1.0f);

        int length = levels.length;

        // The segment is built once from the scalars 0 and 1/length, the width of one band slot;
        // each draw below shifts it to the band's left edge x and to a level.
        lines.initialize();
        lines.putScalar(0);
        lines.putScalar(1.0f / length);
        lines.setLineWidth(2.0f);

        lines.attach(program);

        for (int i = 0; i < length; ++i) {
            // Each band gets three draws, at the peak level, the upper threshold and the lower
            // threshold; only the vertical shift differs.
            float peakLevel = beatDetector.peakLevels[i];
            float upperThreshold = beatDetector.upperThresholds[i];
            float lowerThreshold = beatDetector.lowerThresholds[i];

            final float x = i * 1.0f / length;

            transform
                    .setFrom(Matrix4f.IDENTITY)
                    .translate(x, peakLevel, 0.0f);

            mat
                    .setFrom(viewMatrix)
                    .multiply(transform);

            program.applyMatrix(mat);

            lines.redraw();

            transform
                    .setFrom(Matrix4f.IDENTITY)
                    .translate(x, upperThreshold, 0.0f);

            mat
                    .setFrom(viewMatrix)
                    .multiply(transform);

            program.applyMatrix(mat);

            lines.redraw();

            transform
                    .setFrom(Matrix4f.IDENTITY)
                    .translate(x, lowerThreshold, 0.0f);

            mat
                    .setFrom(viewMatrix)
                    .multiply(transform);

            program.applyMatrix(mat);

            lines.redraw();
        }

        lines.detach();

        // Flushes the queued GL commands and unbinds the program before the frame buffer is ended.
        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        frameBuffer.end();
    }

    private void drawMarker(RenderContext context, FrameBufferArray buffers, FrameBuffer frameBuffer) {
        // Clears the target without binding its viewport, unlike drawSpectrum.
        frameBuffer.begin().clearColor();

        TextureColorProgram program = getTextureColorProgram();
        program.use();

        context.useSlot(ZERO_INDEX).apply();

        // Halves x and y with no shift before the projection is applied.
        Matrix4f transform = barTransform
                .setFrom(Matrix4f.IDENTITY)
                .scale(0.5f, 0.5f, 1.0f)
                .translate(0.0f, 0.0f, 0.0f);

        // transform = projection * transform, skipping the identity and zero cases
        final Matrix4f projection = this.projectionMatrix;
        if (projection != Matrix4f.IDENTITY) {
            if (projection == Matrix4f.ZERO) {
                transform.setZero();
            } else {
                // All sixteen entries are copied first, because the product is written back into
                // transform while the old entries are still needed.
                float m00 = transform.m00;
                float m01 = transform.m01;
                float m02 = transform.m02;
                float m03 = transform.m03;
                float m10 = transform.m10;
                float m11 = transform.m11;
                float m12 = transform.m12;
                float m13 = transform.m13;
                float m20 = transform.m20;
                float m21 = transform.m21;
                float m22 = transform.m22;
                float m23 = transform.m23;
                float m30 = transform.m30;
                float m31 = transform.m31;
                float m32 = transform.m32;
                float m33 = transform.m33;
                transform.m00 = projection.m00 * m00 + projection.m01 * m10 + projection.m02 * m20 + projection.m03 * m30;
                transform.m01 = projection.m00 * m01 + projection.m01 * m11 + projection.m02 * m21 + projection.m03 * m31;
                transform.m02 = projection.m00 * m02 + projection.m01 * m12 + projection.m02 * m22 + projection.m03 * m32;
                transform.m03 = projection.m00 * m03 + projection.m01 * m13 + projection.m02 * m23 + projection.m03 * m33;
                transform.m10 = projection.m10 * m00 + projection.m11 * m10 + projection.m12 * m20 + projection.m13 * m30;
                transform.m11 = projection.m10 * m01 + projection.m11 * m11 + projection.m12 * m21 + projection.m13 * m31;
                transform.m12 = projection.m10 * m02 + projection.m11 * m12 + projection.m12 * m22 + projection.m13 * m32;
                transform.m13 = projection.m10 * m03 + projection.m11 * m13 + projection.m12 * m23 + projection.m13 * m33;
                transform.m20 = projection.m20 * m00 + projection.m21 * m10 + projection.m22 * m20 + projection.m23 * m30;
                transform.m21 = projection.m20 * m01 + projection.m21 * m11 + projection.m22 * m21 + projection.m23 * m31;
                transform.m22 = projection.m20 * m02 + projection.m21 * m12 + projection.m22 * m22 + projection.m23 * m32;
                transform.m23 = projection.m20 * m03 + projection.m21 * m13 + projection.m22 * m23 + projection.m23 * m33;
                // These are the same products as in the other rows with the operands swapped; m33
                // below is the same sum, split before its last term.
                transform.m30 = m00 * projection.m30 + m10 * projection.m31 + projection.m32 * m20 + projection.m33 * m30;
                transform.m31 = projection.m30 * m01 + projection.m31 * m11 + projection.m32 * m21 + projection.m33 * m31;
                transform.m32 = projection.m30 * m02 + projection.m31 * m12 + projection.m32 * m22 + projection.m33 * m32;
                float partial = projection.m30 * m03 + projection.m31 * m13 + projection.m32 * m23;
                transform.m33 = projection.m33 * m33 + partial;
            }
        }

        // Applies barTransform before the texture of frame buffer 0 is bound and drawn.
        program.applyMatrix(barTransform);

        Texture2D texture = buffers.get(ZERO_INDEX).getTexture();

        // Checks for a pending GL error before the texture is bound.
        GlHelper.checkError();

        texture.bind();
        // The quad is drawn while the texture is bound, and the texture is unbound right after.
        quad.render(program);
        texture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        frameBuffer.end();
    }

    @Override
    protected final void onBegin() {
        super.onBegin();
        // The offscreen texture takes the size reported by QuadMesh and the shared default format.
        final int width = QuadMesh.getWidth();
        final int height = QuadMesh.getHeight();

        TextureManager textureManager = QuadMesh.textures;

        FrameBufferArray buffers = QuadMesh.frameBuffers;

        textureManager.addTexture(new Texture2D().loadTexture(width, height, SharedRenderer.getDefaultFormat()));
        // Attaches the texture at index 0 of the manager to a new frame buffer; drawSpectrum
        // renders into that buffer and drawMarker samples it through getTexture.
        buffers.add(new FrameBuffer().attachTexture(textureManager.getTexture(ZERO_INDEX), false));
    }
}
