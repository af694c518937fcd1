/*
 * Renders a spectrum of vertical bars, each made of stacked segments lit in proportion to the
 * smoothed level of one frequency band. The bars are drawn into a pair of off-screen frame
 * buffers, and the result is then drawn as a textured quad with an optional reflection. Settings
 * come from a Bundle at construction. attach picks the band layout by aspect ratio, builds the bar
 * geometry when it is missing, analyzes the frame's FFT and swaps the two buffers. onAttach fills
 * the current buffer with a dimmed copy of the other one, onDetach draws the bars over it, and
 * onResize and onRender composite that buffer onto the screen or transition buffer; onCreate and
 * initRenderer must run first, since they create the buffers, the bar transform and the reflection
 * quad.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audio.utils.FftDataAnalyzer;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.LevelSmoother;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.TextureManager;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.TextureVertexColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.HsvaColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.graphics.color.gradient.AlphaRamp;
import com.h6ah4i.math.util.MathUtils;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class DigitalEqualizerRenderer extends NamedRenderer {
    protected static final String tag = DigitalEqualizerRenderer.class.getSimpleName();

    /**
     * Bundle keys for configurable settings
     */
    public static final String keyNumLevelStepsPortrait     = "num_level_steps_portrait";
    public static final String keyNumLevelStepsLandscape    = "num_level_steps_landscape";
    public static final String keyResolutionLevelPortrait   = "resolution_level_portrait";
    public static final String keyResolutionLevelLandscape  = "resolution_level_landscape";
    private static final int firstIndex                    = 0;
    private static final int secondIndex                   = 1;
    private static final int minDecibels                   = -36;
    public static final String keyUseCustomColor            = "use_custom_color";

    public static final String keyHColor1                   = "hcolor1";
    public static final String keyHColor2                   = "hcolor2";
    public static final String keyVColor1                   = "vcolor1";
    public static final String keyVColor2                   = "vcolor2";
    public static final String keyHColorHueMode             = "hcolor_hue_mode";
    public static final String keyVColorHueMode             = "vcolor_hue_mode";
    public static final String keyEnableHighlighting        = "enable_highlighting";
    public static final String keyHighlightColor1           = "highlight_color1";
    public static final String keyHighlightColor2           = "highlight_color2";
    public static final String keyHighlightColor2HueMode    = "highlight_color2_hue_mode";
    public static final String keyAfterglowDuration         = "afterglow_effect_duration";
    public static final String keyEnableReflection          = "enable_reflection";
    /**
     * Brightness multipliers for the afterglow pass, indexed by the afterglow duration setting
     * (stored in renderParams.lineWidth). Entry 0 is never read, because a duration of 0 just
     * clears the buffer, and any setting above 5 would overrun the table. For example, duration 1
     * keeps 65% of the previous frame's brightness, so a trail fades to about 0.65^3 ≈ 27% after
     * three frames.
     */
    private static final float[] levelFactors = new float[] {
            0.0f,
            0.65f,
            0.75f,
            0.72f,
            0.85f,
            0.95f,
    };
    /**
     * Smoothed per-band levels in decibels; recreated in attach whenever it is null, with its band
     * count taken from bandConfig.start.
     */
    private LevelSmoother spectrumSource;
    /**
     * One BarGeometry per spectrum band; rebuilt in attach after the smoother changes, and
     * released on dispose.
     */
    private BarGeometrySet barSet;
    /**
     * The range chosen for the current orientation: start feeds the LevelSmoother and end becomes
     * the number of segments per bar.
     */
    private IntRange bandConfig;
    private QuadGeometry reflectionRenderer;
    private final BarStyle renderParams = new BarStyle();
    private final IntRange landscapeBands = new IntRange();
    private final IntRange portraitBands = new IntRange();
    private Matrix4f barBaseMatrix = new Matrix4f();
    private Matrix4f barTempMatrix = new Matrix4f();
    private FftDataAnalyzer fftAnalyzer = new FftDataAnalyzer();
    /**
     * Indexes into renderer.tempFrameBuffer; attach swaps them every frame, so they always hold 0
     * and 1 in some order.
     */
    private int currentTarget = 0;
    private int previousTarget = 1;
    Matrix4f viewMatrix = new Matrix4f();
    Matrix4f projectionMatrix6 = new Matrix4f();
    Matrix4f modelMatrix5 = new Matrix4f();
    private Vector3f cameraHelper = new Vector3f();
    float[] matrixBuffer = new float[16];
    private Matrix4f barTransform;

    public DigitalEqualizerRenderer(BundleWrapper bundle) {
        super(bundle, VisualizerType.DigitalEqualizer, getMainBuffer());
        // Both orientations default to 64 segments per bar, with 2 as the smoother argument in
        // landscape and 4 in portrait; loadSettings may override all four.
        landscapeBands.end = 64;
        landscapeBands.start = 2;
        portraitBands.end = 64;
        portraitBands.start = 4;

        // load configurable settings
        loadSettings(bundle.bundle);
    }

    /**
     * BarStyle field names do not match the keys they hold: colors and hue modes fill
     * primary/secondary/outline/highlight/offset fields, the afterglow duration lands in lineWidth
     * and the reflection flag in enabled. Every read falls back to the current value, so a missing
     * key keeps the default.
     */
    private void loadSettings(Bundle bundle) {
        final BarStyle params = this.renderParams;
        final IntRange la = this.landscapeBands;
        final IntRange pa = this.portraitBands;
        {
            // Custom colors are read only when the flag is set; otherwise the BarStyle defaults
            // stay.
            if (bundle != null && bundle.getBoolean(keyUseCustomColor)) {
                params.primaryColor         = bundle.getInt(keyHColor1,         params.primaryColor);
                params.secondaryColor       = bundle.getInt(keyHColor2,         params.secondaryColor);
                params.outlineColor         = bundle.getInt(keyVColor1,         params.outlineColor);
                params.highlightColor       = bundle.getInt(keyVColor2,         params.highlightColor);
                params.startOffset          = bundle.getInt(keyHColorHueMode,   params.startOffset);
                params.endOffset            = bundle.getInt(keyVColorHueMode,   params.endOffset);
                params.mirrored = bundle.getBoolean(keyEnableHighlighting, params.mirrored);
                params.topColor       = bundle.getInt(keyHighlightColor1, params.topColor);
                params.bottomColor = bundle.getInt(keyHighlightColor2, params.bottomColor);
                params.padding  = bundle.getInt(keyHighlightColor2HueMode,  params.padding);
            }

            // Afterglow, reflection and band ranges are read whether or not custom colors are on.
            if (bundle != null) {
                params.lineWidth = bundle.getInt(keyAfterglowDuration, params.lineWidth);
                params.enabled = bundle.getBoolean(keyEnableReflection, params.enabled);
                pa.start = bundle.getInt(keyResolutionLevelPortrait,  pa.start);
                pa.end = bundle.getInt(keyNumLevelStepsPortrait, pa.end);
                la.start = bundle.getInt(keyResolutionLevelLandscape, la.start);
                la.end = bundle.getInt(keyNumLevelStepsLandscape, la.end);
            }

        }
    }

    /**
     * Same afterglow pass as onAttach, plus the periodic factor override: the result buffer is
     * cleared and, for a nonzero duration, the source texture is drawn over it with its color
     * multiplied by the factor.
     */
    private void drawAfterglow(VisualizerFrameState state, RenderContext renderContext, FrameBuffer result, FrameBuffer source) {
        if (renderParams.lineWidth == 0) {
            result.bind().clear();
        } else {
            result.bind().clear().resetViewport();
            float factor = levelFactors[renderParams.lineWidth];
            // A renderer frame count that is a multiple of 10 overrides the table with 0.72.
            if (state.rendererFrameCount % 10 == 0) {factor = 0.72f;}
            renderContext.select(0).begin();
            final TextureColorProgram texturePass;
            (texturePass = getTextureColorProgram()).use();
            texturePass.setMatrix(projectionMatrix);
            texturePass.setColor(factor, factor, factor, 1.f);
            final Texture2D mainTexture = source.getTexture();
            GlHelper.checkError();
            mainTexture.bind();
            quad.render(texturePass);
            mainTexture.unbind();
            GLES20.glFlush();
            ShaderProgram.useNoProgram();
            result.unbind();
        }
    }

    private static int getMainBuffer() { return 10; }

    @Override
    public final void resize(int width, int height) {
        super.resize(width, height);

        // Dropping both forces attach to pick the band range for the new orientation and rebuild
        // the bars.
        spectrumSource = null;
        bandConfig = null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        final int textureWidth = renderer.getWidthSize();
        final int textureHeight = renderer.getHeightSize();
        final TextureManager secondary = renderer.secondaryBuffers ;
        final FrameBufferSet temp = renderer.tempFrameBuffer ;

        secondary.addTexture(new Texture2D().loadTexture(textureWidth, textureHeight, SharedRenderer.getDefaultFormat()));
        secondary.addTexture(new Texture2D().loadTexture(textureWidth, textureHeight, SharedRenderer.getDefaultFormat()));

        // The two frame buffers wrap the two textures just added, forming the pair that
        // currentTarget and previousTarget index.
        temp.add(new FrameBuffer().attachTexture(secondary.getTexture(0), false));
        temp.add(new FrameBuffer().attachTexture(secondary.getTexture(1), false));
    }

    @Override
    public final void onAttach(VisualizerFrameState state) {
        {
            final FrameBufferSet frameBuffers = renderer.tempFrameBuffer;
            final RenderContext renderContext = state.surface;

            // Clears the current buffer and, when afterglow is on, copies the previous frame's
            // buffer into it at reduced brightness, so the bars drawn later in onDetach leave a
            // fading trail.
            FrameBuffer result = frameBuffers.get(currentTarget) ;
            FrameBuffer _texture = frameBuffers.get(previousTarget);

            if (renderParams.lineWidth == 0) {
                result.bind().clear();
            } else {

                result.bind().clear().resetViewport();
                // Throws ArrayIndexOutOfBoundsException if the afterglow duration is negative or
                // above 5.
                float factor = levelFactors[renderParams.lineWidth];
                renderContext.select(0).begin();
                final TextureColorProgram texturePass;
                (texturePass = getTextureColorProgram()).use();
                texturePass.setMatrix(projectionMatrix);
                texturePass.setColor(factor, factor, factor, 1.f);
                final Texture2D mainTexture = _texture.getTexture();
                GlHelper.checkError();
                mainTexture.bind();
                quad.render(texturePass);
                mainTexture.unbind();
                GLES20.glFlush();
                ShaderProgram.useNoProgram();
                result.unbind(); }}
    }

    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);
        reflectionRenderer = new QuadGeometry();
        reflectionRenderer.allocate();
        // Orthographic projection covering -0.5..0.5 horizontally, combined with a camera on +Z
        // looking at the origin; drawBars lays the bars out inside that horizontal span.
        barTransform = FloatTolerance.ortho(-0.5f, 0.5f, 0, 1f, 1000f).scaleColumn1(-1).multiply(
                FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()));
    }

    @Override
    public final void onDisposeInternal(boolean manual) {
        // Nulling barSet makes a later attach rebuild it.
        if (barSet != null) {
            barSet.release(manual);
            barSet = null;
        }

        if (reflectionRenderer != null) {
            reflectionRenderer.releaseBuffers(manual);
            reflectionRenderer = null;
        }

        super.onDisposeInternal(manual);
    }

    @Override
    final public void onDetach(VisualizerFrameState state) {
        // Draws the bars on top of whatever onAttach left in the current buffer.
        drawBars(state.surface, renderer.tempFrameBuffer.get(currentTarget));
    }

    @Override
    public final void onResize(VisualizerFrameState state) {
        // Composites onto the screen buffer using the configured blend mode, while onRender writes
        // to the transition buffer with blend index 0.
        drawScene(state, state.surface, renderer.tempFrameBuffer.get(currentTarget), state.screenBuffer, getBlendModeIndex());
    }

    @Override
    public final void onRender(VisualizerFrameState state) {
        drawScene(state, state.surface, renderer.tempFrameBuffer.get(currentTarget), state.transitionBuffer, 0);
    }

    private void drawScene(VisualizerFrameState state, RenderContext renderContext, FrameBuffer texture1, FrameBuffer texture2, int index) {
        final float scaleFactor = state.scaleX;
        FrameBuffer target = texture2;
        target.bind();
        state.renderSettings.applyViewport(target);
        renderContext.select(index).begin();
        TextureVertexColorProgram vertexColorPass = (TextureVertexColorProgram) renderer.rendererArray.programs[4];
        // The perspective projection and the camera at z = 1.95 depend on state.scaleX, and the
        // same value drives the horizontal scale factor below.
        FloatTolerance.frustum(projectionMatrix6, -1.0f, 1.0f, -1.0f, 1.0f, 1.0f, 100.0f, scaleFactor);
        FloatTolerance.setLookAt(viewMatrix, cameraHelper.set(0.0f, 0.0f, 1.95f), Vector3f.zero(), Vector3f.unitY());
        vertexColorPass.use();
        vertexColorPass.translationMatrix.setFrom(viewMatrix);
        vertexColorPass.dirty = false;
        // Setting the matrices directly bypasses the program's setters, so the dirty bits 2 and 4
        // are raised by hand for flush to upload them.
        vertexColorPass.dirtyFlags |= 2;
        vertexColorPass.rotationMatrix.setFrom(projectionMatrix6);
        vertexColorPass.dirty = false;
        vertexColorPass.dirtyFlags |= 4;
        final float alpha = FloatTolerance.blendFactor(scaleFactor, 1.0f);
        Texture2D mainTexture = texture1.getTexture();
        GlHelper.checkError();
        mainTexture.bind();
        modelMatrix5.setFrom(Matrix4f.IDENTITY);
        // Shifts the main quad by 0.1 through m31 of the identity, then scales the first column by
        // alpha.
        modelMatrix5.m31 += 0.1f;
        final Matrix4f matrix4f = modelMatrix5;
        matrix4f.m00 *= alpha;
        final Matrix4f matrix4f2 = modelMatrix5;
        matrix4f2.m10 *= alpha;
        final Matrix4f matrix4f3 = modelMatrix5;
        matrix4f3.m20 *= alpha;
        final Matrix4f matrix4f4 = modelMatrix5;
        matrix4f4.m30 *= alpha;
        vertexColorPass.setModelMatrix(modelMatrix5);
        vertexColorPass.flush();
        quad.render(vertexColorPass);
        // The reflection is a second quad sampling the same bar texture, rotated a quarter turn
        // about X, moved down by 0.91 and flattened to a quarter depth.
        if (renderParams.enabled) {
            modelMatrix5.setFrom(Matrix4f.IDENTITY);

            // rotate 90 deg. around X
            final float m01_ = modelMatrix5.m01;
            float m11_ = modelMatrix5.m11;
            float m21_ = modelMatrix5.m21;
            float m31_ = modelMatrix5.m31;
            float m02_ = modelMatrix5.m02;
            float m12_ = modelMatrix5.m12;
            float m22_ = modelMatrix5.m22;
            float m32_ = modelMatrix5.m32;
            {
                // s is 1 and c is only approximately 0, so starting from identity the result has
                // m12 = 1 and m21 = -1, while m11 and m22 keep a tiny residue of cos(pi/2).
                float s = (float) Math.sin(1.5707963705062866);
                float c = (float) Math.cos(1.5707963705062866);

                modelMatrix5.m01 = c * m01_ - s * m02_;
                modelMatrix5.m11 = c * m11_ - s * m12_;
                modelMatrix5.m21 = c * m21_ - s * m22_;
                modelMatrix5.m31 = c * m31_ - s * m32_;
                modelMatrix5.m02 = s * m01_ + c * m02_;
                modelMatrix5.m12 = s * m11_ + c * m12_;
                modelMatrix5.m22 = s * m21_ + c * m22_;
                modelMatrix5.m32 = s * m31_ + c * m32_;
            }

            modelMatrix5.translate(0, -0.91f, 1.0f).scale(alpha, 1.0f, 0.25f);
            vertexColorPass.setModelMatrix(modelMatrix5);
            vertexColorPass.flush();
            reflectionRenderer.render(vertexColorPass);
        }
        mainTexture.unbind();
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    private void drawBars(RenderContext renderContext, FrameBuffer texture1) {
        final FrameBuffer target = texture1;
        target.bind().resetViewport();
        final VertexColorProgram program = getVertexColorProgram();
        program.use();
        renderContext.select(0).begin();

        // Requires attach to have run, since spectrumSource and barSet are created there.
        final float[] levels = spectrumSource.levels;
        // Each bar gets 1/n of the width; its offset (i + 0.5) / n - 0.5 walks from just above
        // -0.5 to just below 0.5. For example, with n = 4 the offsets are -0.375, -0.125, 0.125
        // and 0.375.
        final float xScale = 1.0f / levels.length;
        Matrix4f temp = barBaseMatrix;
        Matrix4f temp2 = barTempMatrix;
        for (int i = 0, n = levels.length; i < n; i++) {
            // Maps -36 dB to 0 and 0 dB to 1; for example, -9 dB gives 27/36 = 0.75.
            final float value = (levels[i] - minDecibels) * (1.0f / -minDecibels);
            temp = temp.setFrom(Matrix4f.IDENTITY).scale(xScale, 1.0f, 1.0f)
                    .translate((i + 0.5f) * xScale - 0.5f, 0, 0);
            temp2.setFrom(barTransform).multiply(temp);
            program.applyMatrix(temp2);
            BarGeometry bar = barSet.bars[i];
            // Rounds to the nearest segment and keeps at least one lit. For example, with 64
            // segments a value of 0.75 gives (int)(48.5) = 48; values above 0 dB light all 64, and
            // anything at or below -36 dB still lights one.
            bar.drawCount = MathUtils
                    .clamp((int) (bar.segments * value + 0.5f), 1, bar.segments);
            bar.render(program);
        }

        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        target.unbind();
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    @Override
    public final void attach(VisualizerFrameState state) {
        // Both are null on the first frame and after resize, so the layout is picked again for the
        // new aspect ratio.
        if (bandConfig == null || spectrumSource == null) {
            // A width-to-height ratio above 1 counts as landscape.
            final IntRange config = (state.scaleX > 1.0f) ? landscapeBands : portraitBands;
            this.bandConfig = config;
            spectrumSource = new LevelSmoother(bandConfig.start, false);
            spectrumSource.setSensitivity((state.enabled) ? 1.5f : 1.0f);

            // Bar count follows the smoother's size, so an old bar set must be released when the
            // smoother is replaced.
            if (barSet != null) {
                barSet.release(false);
                barSet = null;
            }
        }

        if (barSet == null) {
            barSet = new BarGeometrySet(spectrumSource.size(), bandConfig.end);
            final BarGeometrySet bars = barSet;
            final int hColor1 = renderParams.primaryColor;
            final int hColor2 = renderParams.secondaryColor;
            final int hHueMode = renderParams.startOffset;
            final int vColor1 = renderParams.outlineColor;
            final int vColor2 = renderParams.highlightColor;
            final int vHueMode = renderParams.endOffset;
            final boolean highlighting = renderParams.mirrored;
            final int highlightColor1 = renderParams.topColor;
            final int highlightColor2 = renderParams.bottomColor;
            final int highlightHueMode = renderParams.padding;

            final ColorInterpolator vGradient = new ColorInterpolator(new HsvColor(), new HsvColor());
            final ColorInterpolator hGradient = new ColorInterpolator(new HsvColor(), new HsvColor());
            AlphaRamp highlightGradient = null;
            vGradient.setHueMode(vHueMode);
            hGradient.setHueMode(hHueMode);
            // A highlight gradient is built only when highlighting is on and at least one
            // highlight color is not fully transparent; otherwise the bars get null.
            if (highlighting && (Color.alpha(highlightColor1) != 0 || Color.alpha(highlightColor2) != 0)) {
                highlightGradient = new AlphaRamp(new HsvaColor(), new HsvaColor());
                highlightGradient.setHueMode(highlightHueMode);
                ((HsvaColor) highlightGradient.first).setFromArgb(highlightColor1);
                ((HsvaColor) highlightGradient.second).setFromArgb(highlightColor2);
            }
            ((HsvColor) hGradient.first).setFromArgb(hColor1);
            ((HsvColor) hGradient.second).setFromArgb(hColor2);
            final HsvColor vStart = new HsvColor(vColor1);
            final HsvColor vEnd = new HsvColor(vColor2);

            // the colors of each bar are blended from the horizontal gradient and the vertical colors
            bars.bars = new BarGeometry[bars.barCount];
            for (int i = 0; i < bars.bars.length; i++) {
                // Samples the horizontal gradient from 0 at the first bar to 1 at the last, then
                // blends that hue into both ends of the vertical gradient, which each bar's
                // segments use from bottom to top.
                final HsvColor hColor = hGradient.sample((float) i / (bars.bars.length - 1));
                HsvColor.combine((HsvColor) vGradient.first, vStart, hColor);
                HsvColor.combine((HsvColor) vGradient.second, vEnd, hColor);
                // Two size parameters grow with the counts: for example, 32 bars and 64 segments
                // give 0.2 + 0.1 × 0.32 = 0.232 and 0.1 + 0.2 × 1 = 0.3.
                bars.bars[i] = new BarGeometry(bars.segmentCount,
                        0.2f + 0.1f * (bars.barCount / 100.0f),
                        0.1f + 0.2f * (bars.segmentCount / 64.0f),
                        vGradient, highlightGradient);
                bars.bars[i].allocate();
            }
        }

        // The analyzer's band edges are refreshed every frame from the smoother, so they follow
        // any rebuild above.
        fftAnalyzer.setBandEdges(spectrumSource.getBandEdges());

        if (state.hasFft) {
            fftAnalyzer.setSampleRate(state.samplingRate);
            // Floor and smoothing are reset before each analysis, leaving temporal smoothing to
            // the LevelSmoother.
            fftAnalyzer.resetFloor();
            fftAnalyzer.resetSmoothing();
            fftAnalyzer.analyze(state.fft);
        }

        // Runs even without FFT data, feeding the analyzer's last band levels to the smoother.
        spectrumSource.update(fftAnalyzer.bandLevels);

        // flip frame buffers
        final int level = currentTarget;
        // After the swap, the buffer just drawn becomes previousTarget, which the afterglow pass
        // in onAttach reads as its source.
        currentTarget = previousTarget;
        previousTarget = level;
    }

}
