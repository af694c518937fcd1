/*
 * Turns FFT frames into a row of smoothed spectrum bars with peak markers and draws them with
 * OpenGL ES. attach feeds the frame's FFT through an FftDataAnalyzer into a LevelSmoother that
 * holds the levels and peaks. onAttach binds and resets the offscreen buffer, onDetach draws the
 * bars into it, and onResize draws that buffer's texture onto the screen buffer. initRenderer must
 * run before onDetach, since it allocates the colour quads and the projection.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audio.utils.FftDataAnalyzer;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.LevelSmoother;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class SimpleBarsRenderer extends NamedRenderer {

    /**
     * Levels at or below this map to the minimum bar height, and a level of 0 maps to full height.
     */
    private static final int MIN_DECIBELS = -36;
    private static final float MIN_BAR_HEIGHT = 1.0f / 100;
    private static final float MIN_BAR_WIDTH = 1.0f / 200;

    public static final String USE_CUSTOM_COLOR_KEY = "use_custom_color";
    public static final String COLOR1_KEY = "color1";
    public static final String COLOR2_KEY = "color2";
    public static final String COLOR3_KEY = "color3";

    public static final String RESOLUTION_LEVEL_PORTRAIT_KEY = "resolution_level_portrait";
    public static final String RESOLUTION_LEVEL_LANDSCAPE_KEY = "resolution_level_landscape";

    protected static final String TAG = SimpleBarsRenderer.class.getSimpleName();

    /**
     * Default ARGB colours: color1 and color2 form the bar gradient, and color3 colours the peak
     * markers.
     */
    private int color1 = 0xffe9ff7f;
    private int color2 = 0xff7fff94;
    private int color3 = 0xffffffff;

    /**
     * Passed to LevelSmoother as its level. The landscape value is used when scaleX exceeds 1.
     */
    private int portraitResolutionLevel = 1;
    private int landscapeResolutionLevel = 2;

    private FftDataAnalyzer fftAnalyzer;
    private LevelSmoother spectrumBars;
    private Matrix4f projection;
    private Matrix4f modelMatrix4 = new Matrix4f();
    private Matrix4f tempMatrix = new Matrix4f();
    private GradientBarColors barColors;
    private SolidBarColors peakColors;

    public SimpleBarsRenderer(BundleWrapper bundle) {
        super(bundle, VisualizerType.SimpleBars, 10);

        Bundle b = bundle.bundle;
        // Colours are read only when the custom-colour flag is set, while resolution levels are
        // read whenever a bundle exists. Missing keys keep the defaults.
        if (b != null && b.getBoolean(USE_CUSTOM_COLOR_KEY)) {
            color1 = b.getInt(COLOR1_KEY, color1);
            color2 = b.getInt(COLOR2_KEY, color2);
            color3 = b.getInt(COLOR3_KEY, color3);
        }

        if (b != null) {
            portraitResolutionLevel = b.getInt(RESOLUTION_LEVEL_PORTRAIT_KEY, portraitResolutionLevel);
            landscapeResolutionLevel = b.getInt(RESOLUTION_LEVEL_LANDSCAPE_KEY, landscapeResolutionLevel);
        }

        fftAnalyzer = new FftDataAnalyzer();
    }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        // Dropped so that the next attach rebuilds it with the level for the new orientation.
        spectrumBars = null;
    }

    @Override
    public void attach(VisualizerFrameState state) {
        if (spectrumBars == null) {
            final int level = (state.scaleX > 1.0f)
                    ? landscapeResolutionLevel :
                    portraitResolutionLevel;

            spectrumBars = new LevelSmoother(level, true);
            // Sensitivity is set only when the smoother is created, so a later change of
            // state.enabled has no effect until the next rebuild.
            spectrumBars.setSensitivity(state.enabled ? 1.5f : 1.0f);
        }

        // setup analyzer
        fftAnalyzer.setBandEdges(spectrumBars.getBandEdges());

        // With an FFT, the analyzer is reset and reanalysed for each frame. Without one, the
        // smoother is fed the analyzer's previous band levels again.
        if (state.hasFft) {
            // update band levels
            fftAnalyzer.setSampleRate(state.samplingRate);
            fftAnalyzer.resetFloor();
            fftAnalyzer.resetSmoothing();
            fftAnalyzer.analyze(state.fft);
        }

        spectrumBars.update(fftAnalyzer.bandLevels);
    }

    @Override
    public final void onAttach(VisualizerFrameState state) {
        // bind to texture
        FrameBuffer framebuffer = state.offScreenBuffer.bind();

        framebuffer.reset();
    }

    @Override
    public final void onDetach(VisualizerFrameState state) {
        RenderContext context = state.surface;
        FrameBuffer source = state.offScreenBuffer;

        drawBars(context, source);
    }

    @Override
    public final void onResize(VisualizerFrameState state) {
        RenderContext context = state.surface;
        FrameBuffer copySrc = state.offScreenBuffer;
        FrameBuffer copyDst = state.screenBuffer;

        drawBarsOffscreen(state, context, copySrc, copyDst);
    }

    @Override
    public final void onRender(VisualizerFrameState state) {
        drawFrame(state);
    }

    @Override
    public void onBegin() {
        super.onBegin();
    }

    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);

        barColors = new GradientBarColors(color1, color2);
        peakColors = new SolidBarColors(color3);
        barColors.allocate();
        peakColors.allocate();

        // The projection combines a frustum with a view from unit Z toward the origin with Y up.
        // drawBars multiplies each bar's model matrix onto it.
        Matrix4f p = FloatTolerance
                .frustum(-0.5f, 0.5f, 0.f, 1.0f, 1000f);

        Matrix4f v = FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY());
        projection = p.multiply(v);
    }

    @Override
    public void onDisposeInternal(boolean disposingManually) {

        // Released and nulled so that a repeated dispose does nothing for these quads.
        if (barColors != null) {
            barColors.releaseBuffers(disposingManually);
            barColors = null;
        }

        if (peakColors != null) {
            peakColors.releaseBuffers(disposingManually);
            peakColors = null;
        }

        super.onDisposeInternal(disposingManually);
    }

    private void drawBars(RenderContext context, FrameBuffer framebuffer) {
        // Binding and clearing first means each frame starts from an empty buffer.
        framebuffer.bind().clear();

        VertexColorProgram program = getVertexColorProgram();

        program.use();

        context.preset(0).bind();

        final float[] values = spectrumBars.levels;
        final float[] peaks = spectrumBars.peaks;
        // Each bar gets an equal slot of 1/n of the unit width; with 32 bars a slot is 0.03125.
        final float val_tmp = 1.0f / (float) values.length;

        // The gap between bars is the smaller of a twelfth of a slot and one pixel. With 32 bars
        // on a 1080-pixel buffer, that is 1/1080, about 0.00093.
        final float barHalfWidth = FloatTolerance.minOf(val_tmp / 12.0f, 1.0f / (float) framebuffer.getWidth());

        Matrix4f modelMatrix4 = this.modelMatrix4;
        Matrix4f tempMatrix = this.tempMatrix;

        barColors.attach(program);

        // draw spectrum bars
        for (int i = 0; i < values.length; i++) {
            // Maps -36..0 onto 0..1 and clamps to at least 0.01, so -18 gives 0.5 and -40 gives
            // 0.01.
            final float value = FloatTolerance
                    .clamp((values[i] - MIN_DECIBELS) * (1.0f / -MIN_DECIBELS), MIN_BAR_HEIGHT, 1.0f);

            // Slot i is centred at (i + 0.5)/n - 0.5, so the row spans -0.5 to 0.5; bar 0 of 32
            // sits at -0.484375. The height scale is half the mapped value.
            modelMatrix4 = modelMatrix4.setFrom(Matrix4f.IDENTITY)
                    .scale((val_tmp - barHalfWidth) / 2f, value / 2.0f, 1)
                    .translate((i + 0.5f) * val_tmp - 0.5f, value / 2.0f, 0);
            tempMatrix.setFrom(projection).multiply(modelMatrix4);

            program.applyMatrix(tempMatrix);

            barColors.redraw();
        }

        barColors.detach();

        peakColors.attach(program);

        // draw spectrum peak bars
        for (int i = 0; i < peaks.length; i++) {
            final float value = FloatTolerance
                    .clamp((peaks[i] - MIN_DECIBELS) * (1.0f / -MIN_DECIBELS), MIN_BAR_HEIGHT, 1.0f);

            // Peaks use the same level mapping but draw a thin fixed-height marker placed just
            // above the peak level.
            modelMatrix4 = modelMatrix4.setFrom(Matrix4f.IDENTITY)
                    .scale((val_tmp - barHalfWidth) / 2f, 0.0025f, 1)
                    .translate((i + 0.5f) * val_tmp - 0.5f, value + 0.00125f, 0);
            tempMatrix.setFrom(projection).multiply(modelMatrix4);

            program.applyMatrix(tempMatrix);

            peakColors.redraw();
        }

        peakColors.detach();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        // unbind framebuffer
        framebuffer.unbind();
    }

    private void drawBarsOffscreen(
            VisualizerFrameState state,
            RenderContext context,
            FrameBuffer source, FrameBuffer target) {
        target.bind();
        // The viewport comes from the render settings so that the copy fits the target buffer.
        state.renderSettings.applyViewport(target);

        TextureColorProgram program = getTextureColorProgram();

        program.use();
        program.setMatrixRaw(projectionMatrix);

        // Unlike drawBars, which uses preset 0, this copy uses the renderer's blend-mode preset.
        context.preset(getBlendModeIndex()).bind();

        Texture2D texture = source.getTexture();

        GlHelper.setupState();

        texture.bind();

        // Draws the source texture as a single quad through projectionMatrix.
        quad.render(program);

        texture.unbind();

        GLES20.glFlush();
        ShaderProgram.useNoProgram();

        // unbind target
        target.unbind();
    }
}
