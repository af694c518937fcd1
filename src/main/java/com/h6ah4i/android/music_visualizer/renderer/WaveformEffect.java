/*
 * Draws an audio waveform as a colored line strip over a fading afterglow trail, with all settings
 * read once from a Bundle in the constructor. For each frame, attach turns the frame's samples
 * into vertex Y values, either straight from the byte waveform or, in scroll mode, from a
 * WaveformInterpolator ring buffer. It then refreshes the projection, the vertex colors, the
 * afterglow tint and the line width. Drawing runs in three passes: onAttach clears offScreenBuffer
 * and may draw previousBuffer into it tinted by glowColor, onDetach draws the lines into the same
 * buffer, and onResize copies offScreenBuffer to screenBuffer. initRenderer must run before attach
 * because it creates waveData and glowMatrix, and onDetach draws nothing until attach has built
 * the vertex buffer.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.graphics.Color;
import android.opengl.GLES20;
import android.os.Bundle;

import com.h6ah4i.android.audio.utils.WaveformInterpolator;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.audiovisualizer.core.HannWindow;
import com.h6ah4i.android.audiovisualizer.core.Hysteresis;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shader.VertexColorProgram;
import com.h6ah4i.android.opengles.shapes.Lines;
import com.h6ah4i.android.opengles.util.ColorPacker;
import com.h6ah4i.color.HsvColor;
import com.h6ah4i.color.RGBColor;
import com.h6ah4i.graphics.color.interpolation.ColorInterpolator;
import com.h6ah4i.graphics.color.interpolation.ColorRampInterpolator;
import com.h6ah4i.math.util.MathUtils;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;
import com.h6ah4i.math.singlef.util.FloatMath;

public class WaveformEffect extends NamedRenderer {
    /**
     * Bundle keys read by the constructor and getDrawMode; a missing key falls back to the default
     * given at each read, or to the Bundle's own default where none is given.
     */
    public static final String KEY_USE_CUSTOM_COLOR = "use_custom_color";
    public static final String KEY_BASE_COLOR_TRANSITION_SPEED = "base_color_transition_speed";
    public static final String KEY_BASE_COLOR_INTERPOLATION_HSV = "base_color_interpolation_hsv";
    public static final String KEY_BASE_COLOR1 = "base_color1";
    public static final String KEY_BASE_COLOR2 = "base_color2";
    public static final String KEY_BASE_COLOR_HUE_MODE = "base_color_hue_mode";

    public static final String KEY_AFTERGLOW_COLOR_TRANSITION_SPEED = "afterglow_color_transition_speed";
    public static final String KEY_AFTERGLOW_COLOR_INTERPOLATION_HSV = "afterglow_color_interpolation_hsv";
    public static final String KEY_AFTERGLOW_COLOR1 = "afterglow_color1";
    public static final String KEY_AFTERGLOW_COLOR2 = "afterglow_color2";
    public static final String KEY_AFTERGLOW_COLOR_HUE_MODE = "afterglow_color_hue_mode";

    public static final String KEY_H_COLOR1 = "h_color1";
    public static final String KEY_H_COLOR2 = "h_color2";
    public static final String KEY_H_HUE_MODE = "h_hue_mode";

    public static final String KEY_V_COLOR1 = "v_color1";
    public static final String KEY_V_COLOR2 = "v_color2";
    public static final String KEY_V_HUE_MODE = "v_hue_mode";

    public static final String KEY_AFTERGLOW_EFFECT_DURATION = "afterglow_effect_duration";
    public static final String KEY_AFTERGLOW_EFFECT_V_STRETCH = "afterglow_effect_v_stretch";

    public static final String KEY_STROKE_WIDTH = "stroke_width";

    public static final String KEY_WAVEFORM_V_SCALE_PORTRAIT = "waveform_v_scale_portrait";
    public static final String KEY_WAVEFORM_V_SCALE_LANDSCAPE = "waveform_v_scale_landscape";

    public static final String KEY_SCROLL_MODE_ENABLED = "scroll_mode_enabled";
    public static final String KEY_SCROLL_WINDOW_SIZE = "scroll_window_size";
    public static final String KEY_LPF_ENABLED = "lpf_enabled";
    public static final String KEY_LPF_CUTOFF_FREQ = "lpf_cutoff_freq";

    /**
     * Each waveform vertex takes four floats: x at 0, y at 1, 0 at 2 and a packed color at 3,
     * which is why the vertex code steps by 4.
     */
    private static final int VERTEX_STRIDE = 4;
    private static final int VERTEX_Y_OFFSET = 1;

    /**
     * Indexed directly by the stroke width setting without clamping, so that setting must be 0 to
     * 3.
     */
    private static final float[] STROKE_WIDTHS = {
            0.5f,
            1.0f,
            2.0f,
            3.0f,
    };

    /**
     * Indexed by scrollWindowIndex, which the constructor clamps to 0..4; createInterpolator
     * doubles the chosen size for the native path.
     */
    private static final int[] SCROLL_WINDOW_SIZES = {
            4,
            8,
            10,
            12,
            14,
    };

    /**
     * Working base color that baseColorInterpolator writes into each frame; the non-custom path
     * keeps advancing its hue from frame to frame.
     */
    private HsvColor baseColor = new HsvColor(0, 1.0f, 1.0f);
    private HsvColor baseColor1 = new HsvColor(0, 1.0f, 1.0f);
    private HsvColor baseColor2 = new HsvColor(0, 1.0f, 1.0f);
    private HsvColor afterglowColor = new HsvColor(0, 1.0f, 1.0f);
    /**
     * Scratch RGB value reused for every vertex color conversion in updateVertexData.
     */
    private RGBColor afterglowVector = new RGBColor();

    /**
     * Only true when a Bundle is present and asks for custom colors; the base, horizontal and
     * vertical interpolators exist only in that case.
     */
    private boolean useCustomColor = false;

    /**
     * Chooses between updateWaveform, which uses the interpolator history, and uploadSamples,
     * which uses the raw bytes of the current frame.
     */
    private boolean scrollMode = false;
    private int scrollWindowIndex = 0;
    private boolean lpfEnabled = false;
    /**
     * Read from the Bundle as an int; a value of 0 or less turns the low-pass filter off in both
     * createInterpolator and computeStride.
     */
    private float lpfCutoffFreq = 130.0f;

    private float strokeWidth = STROKE_WIDTHS[1];
    private float portraitScale = 1.0f;
    private float landscapeScale = 1.0f;
    /**
     * Range -0.02..0.02 after toScale; used only when glowMatrix is built.
     */
    private float afterglowVStretch = 0f;
    /**
     * Zero disables the afterglow pass entirely; otherwise 0.76 to 1.0 from durationToAlpha.
     */
    private float afterglowAlpha = 0f;
    /**
     * Last scaleX seen by attach, so updateProjection rebuilds waveformMatrix only when scaleX
     * changes.
     */
    private float lastPosition = 0.0f;
    /**
     * Computed in updateVertexData and applied with glLineWidth in renderWaveform.
     */
    private float lineWidth = 1.0f;

    private int baseTransitionSpeed = 5;
    private int afterglowTransitionSpeed = 5;

    /**
     * Afterglow tint kept across frames, because the fade in updateVertexData subtracts from the
     * previous frame's value.
     */
    private RGBColor glowColor = new RGBColor();
    /**
     * Built once in initRenderer, so afterglowVStretch must be set before then.
     */
    private float[] glowMatrix;

    private Lines waveformLines;
    /**
     * Four floats per vertex; reallocated by ensureVertexBuffer whenever the vertex count changes.
     */
    private float[] waveformVertices;
    private float[] waveformMatrix;

    /**
     * Fraction 0..1 of one scroll step, advanced only on frames that have no new waveform.
     */
    private float scrollOffset = 0;
    private WaveformInterpolator interpolator;
    private Hysteresis waveData;

    private ColorInterpolator baseColorInterpolator;
    private ColorInterpolator afterglowColorInterpolator;
    private ColorInterpolator hColorInterpolator;
    private ColorInterpolator vColorInterpolator;

    protected static final String TAG = WaveformEffect.class.getSimpleName();

    /**
     * Reads every setting while the Bundle is in hand; without a Bundle everything keeps its field
     * default and useCustomColor stays false.
     */
    public WaveformEffect(BundleWrapper config) {
        super(config, VisualizerType.WaveForm, getDrawMode(config));

        Bundle bundle = config.bundle;

        if (bundle != null) {
            useCustomColor = bundle.getBoolean(KEY_USE_CUSTOM_COLOR);
        }

        // useCustomColor can only be true when bundle is non-null, so the Bundle reads in this
        // branch are not null-checked.
        if (useCustomColor) {
            baseColorInterpolator = new ColorInterpolator(
                    booleanToFlag(bundle, KEY_BASE_COLOR_INTERPOLATION_HSV),
                    bundle.getInt(KEY_BASE_COLOR1),
                    bundle.getInt(KEY_BASE_COLOR2));
            baseColorInterpolator.setHueMode(bundle.getInt(KEY_BASE_COLOR_HUE_MODE, 0));
            baseTransitionSpeed = bundle.getInt(KEY_BASE_COLOR_TRANSITION_SPEED, baseTransitionSpeed);

            afterglowColorInterpolator = new ColorInterpolator(
                    booleanToFlag(bundle, KEY_AFTERGLOW_COLOR_INTERPOLATION_HSV),
                    bundle.getInt(KEY_AFTERGLOW_COLOR1),
                    bundle.getInt(KEY_AFTERGLOW_COLOR2));
            afterglowColorInterpolator.setHueMode(bundle.getInt(KEY_AFTERGLOW_COLOR_HUE_MODE, 0));
            // The afterglow speed falls back to the base speed that was just read, not to its own
            // field default.
            afterglowTransitionSpeed = bundle.getInt(KEY_AFTERGLOW_COLOR_TRANSITION_SPEED, baseTransitionSpeed);

            // The horizontal ramp gets 32 steps and the vertical ramp 64; updateVertexData samples
            // them by x position and by absolute sample height.
            hColorInterpolator = new ColorRampInterpolator(
                    new HsvColor(bundle.getInt(KEY_H_COLOR1)),
                    new HsvColor(bundle.getInt(KEY_H_COLOR2)),
                    32
            );
            hColorInterpolator.setHueMode(bundle.getInt(KEY_H_HUE_MODE, 0));

            vColorInterpolator = new ColorRampInterpolator(
                    new HsvColor(bundle.getInt(KEY_V_COLOR1)),
                    new HsvColor(bundle.getInt(KEY_V_COLOR2)),
                    64
            );
            vColorInterpolator.setHueMode(bundle.getInt(KEY_V_HUE_MODE, 0));
        } else {
            // Without custom colors the afterglow interpolator runs from white to white, so the
            // tint keeps a fixed hue and only its saturation and value are scaled later.
            afterglowColorInterpolator = new ColorInterpolator(
                    0,
                    Color.WHITE,
                    Color.WHITE);
        }

        if (bundle != null) {
            afterglowAlpha = durationToAlpha(bundle.getInt(KEY_AFTERGLOW_EFFECT_DURATION, 1));
            // Index 1 is the default, which gives a 1.0 stroke width.
            strokeWidth = STROKE_WIDTHS[bundle.getInt(KEY_STROKE_WIDTH, 1)];
            // Percent values are clamped to 1..200 and then scaled, so 150 becomes 1.5 and 0
            // becomes 0.01.
            portraitScale = MathUtils.clamp(bundle.getInt(KEY_WAVEFORM_V_SCALE_PORTRAIT, 100), 1, 200) * 0.01f;
            landscapeScale = MathUtils.clamp(bundle.getInt(KEY_WAVEFORM_V_SCALE_LANDSCAPE, 100), 1, 200) * 0.01f;
            // Clamped to -5..5 before toScale, so 5 gives a stretch of 0.02.
            afterglowVStretch = toScale(MathUtils.clamp(bundle.getInt(KEY_AFTERGLOW_EFFECT_V_STRETCH, 0), -5, 5));

            scrollMode = bundle.getBoolean(KEY_SCROLL_MODE_ENABLED, scrollMode);
            scrollWindowIndex = bundle.getInt(KEY_SCROLL_WINDOW_SIZE, scrollWindowIndex);
            lpfEnabled = bundle.getBoolean(KEY_LPF_ENABLED, lpfEnabled);
            lpfCutoffFreq = bundle.getInt(KEY_LPF_CUTOFF_FREQ, (int) lpfCutoffFreq);

            // Clamping keeps the later SCROLL_WINDOW_SIZES lookup in range for any stored value.
            scrollWindowIndex = MathUtils.clamp(scrollWindowIndex, 0, SCROLL_WINDOW_SIZES.length - 1);
        }
    }

    @Override
    public final void initRenderer(SharedRenderer renderer) {
        super.initRenderer(renderer);
        final float aspect = 1.0f;
        // Builds an orthographic view over -1..1 whose Y axis is negated and stretched by 1 +
        // afterglowVStretch; with a stretch of 0.02 the Y scale is -1.02, so each afterglow pass
        // flips and slightly grows the previous image.
        glowMatrix = FloatTolerance.orthographic(-aspect, aspect, -1, 1, 1.0f)
                .multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                .scale(1, -(1 + afterglowVStretch), 1)
                .toArray();

        // waveData must exist before the first attach, which calls processSamples on it and reads
        // its active flag.
        waveData = new Hysteresis(0, 30);
    }

    /**
     * Releases the GL line buffers and the interpolator, then drops references so a later attach
     * without initRenderer fails instead of reusing stale state.
     */
    @Override
    public final void onDisposeInternal(boolean contextLost) {
        releaseBuffer(contextLost);
        if (interpolator != null) {
            interpolator.destroy();
            interpolator = null;
        }
        baseColorInterpolator = null;
        afterglowColorInterpolator = null;
        hColorInterpolator = null;
        vColorInterpolator = null;
        baseColorInterpolator = null;
        waveData = null;
        super.onDisposeInternal(contextLost);
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    /**
     * Runs the CPU-side work for a frame: sample history, vertex Y values, projection, then colors
     * and line width, in that order.
     */
    @Override
    public final void attach(VisualizerFrameState frame) {
        // waveData is fed only on frames that carry a waveform; its active flag then decides
        // whether the afterglow tint is recomputed or faded.
        if (frame.hasWaveform) {
            waveData.processSamples(frame.waveform);
        }

        if (scrollMode) {
            updateWaveform(frame);
        } else {
            uploadSamples(frame);
        }

        // updateProjection compares scaleX with lastPosition, so lastPosition is updated only
        // after it has run.
        updateProjection(frame);
        updateVertexData(frame);
        lastPosition = frame.scaleX;
    }

    /**
     * First drawing pass: fills offScreenBuffer with the tinted previous image, or just clears it.
     */
    @Override
    public final void onAttach(VisualizerFrameState frame) {
        final RenderContext rc = frame.surface;
        final FrameBuffer dstBuffer = frame.offScreenBuffer;
        final FrameBuffer srcBuffer = frame.previousBuffer;

        renderAfterglow(frame, rc, dstBuffer, srcBuffer);
    }

    /**
     * Second drawing pass: draws the waveform lines on top of what onAttach left in
     * offScreenBuffer.
     */
    @Override
    public final void onDetach(VisualizerFrameState frame) {
        final RenderContext rc = frame.surface;
        final FrameBuffer dstBuffer = frame.offScreenBuffer;

        renderWaveform(rc, dstBuffer);
    }

    /**
     * Final pass: copies offScreenBuffer to screenBuffer using the inherited projectionMatrix and
     * blend mode.
     */
    @Override
    public final void onResize(VisualizerFrameState frame) {
        final RenderContext rc = frame.surface;
        final FrameBuffer srcBuffer = frame.offScreenBuffer;
        final FrameBuffer dstBuffer = frame.screenBuffer;

        renderBase(frame, rc, srcBuffer, dstBuffer);
    }

    @Override
    public final void onRender(VisualizerFrameState frame) {
        drawFrame(frame);
    }

    /**
     * The line shape is drawn as one GL_LINE_STRIP through all vertices, so consecutive samples
     * are joined.
     */
    private void createBuffer(int numElements) {
        waveformLines = new Lines(numElements, true);
        waveformLines.allocate();
        waveformLines.drawMode = GLES20.GL_LINE_STRIP;
    }

    private void releaseBuffer(boolean contextLost) {
        if (waveformLines != null) {
            waveformLines.releaseBuffers(contextLost);
            waveformLines = null;
        }
    }

    /**
     * Returns the shared vertex array sized for numSamples / sparse vertices and rebuilds the GL
     * line buffer when that count changes; for example, 1024 samples with sparse 2 give 512
     * vertices with x stepped by 1/511 from 0 to 1.
     */
    private float[] ensureVertexBuffer(int numSamples, int sparse) {
        if (sparse == 0) {
            throw new IllegalArgumentException();
        }

        int numLineElements = numSamples / sparse;

        // On a size change the new array starts with all y values at 0, and the old GL buffer is
        // released before a new one of matching size is created.
        if (waveformVertices == null || waveformVertices.length != numLineElements * 4) {
            waveformVertices = new float[numLineElements * 4];

            releaseBuffer(false);
            createBuffer(numLineElements);

            float stepX = 1.0f / (numLineElements - 1);
            for (int i = 0; i < numLineElements; i++) {
                final int off = i * 4;
                waveformVertices[off + 0] = stepX * i;
                waveformVertices[off + 2] = 0f;
            }
        }

        return waveformVertices;
    }

    /**
     * Returns the cached interpolator unless the native/Java choice has flipped; window size and
     * filter settings are read only when a new one is made.
     */
    private WaveformInterpolator createInterpolator(VisualizerFrameState frame) {
        float samplingRateHz = frame.samplingRate * 0.001f;
        float captureRateHz = frame.captureRate * 0.001f;

        // When either rate is zero or there is no waveform, the method returns null and
        // updateWaveform skips the frame.
        if (samplingRateHz == 0
                || captureRateHz == 0
                || frame.waveform == null) {
            return null;
        }

        // Picks the native path when one frame of samples per second of capture fits within half
        // the sampling rate; for example, 1024 × 20 = 20480 against 44100 / 2 = 22050 selects
        // native.
        boolean useNativeImpl = (frame.waveform.length * captureRateHz <= samplingRateHz / 2);

        if (interpolator == null || interpolator.useNative != useNativeImpl) {
            if (interpolator != null) {
                interpolator.destroy();
                interpolator = null;
            }

            // With the default index 0 the window is 4 frames, or 8 on the native path.
            int windowSize = SCROLL_WINDOW_SIZES[scrollWindowIndex];
            if (useNativeImpl) {
                windowSize *= 2;
            }
            interpolator = new WaveformInterpolator(
                    windowSize,
                    useNativeImpl,
                    lpfEnabled && lpfCutoffFreq > 0,
                    samplingRateHz,
                    lpfCutoffFreq);
        }

        return interpolator;
    }

    /**
     * Writes the newest frame into the interpolator's ring buffer, then copies a window of the
     * history into the vertex Y slots, starting at the oldest slot after writeIndex.
     */
    private void updateWaveform(VisualizerFrameState frame) {
        WaveformInterpolator interpolator = createInterpolator(frame);

        if (interpolator == null) {
            return;
        }

        float position = frame.scaleY;
        boolean absoluteMode = (position >= 1.0f);

        if (frame.hasWaveform) {
            byte[] waveform = frame.waveform;
            int waveformLength = frame.waveform.length;

            // The native path consumes two ring slots per frame, the previous and the new one, so
            // writeIndex advances by two; with historySize 8 and writeIndex 3 it reads slot 3,
            // writes slot 4 and leaves writeIndex at 5.
            if (interpolator.useNative) {
                if (interpolator.nativeReady) {
                    int prevIndex = interpolator.writeIndex;
                    int thisIndex = (interpolator.writeIndex + 1) % interpolator.historySize;
                    float[] prevFrame = interpolator.ringBuffer[prevIndex];
                    float[] thisFrame = interpolator.ringBuffer[thisIndex];

                    interpolator.writeIndex = (thisIndex + 1) % interpolator.historySize;

                    WaveformInterpolator.updateImplNative(
                            interpolator.nativeHandle,
                            waveform, 0,
                            prevFrame, 0,
                            thisFrame, 0,
                            waveformLength);
                }
            } else {
                // The Java path advances writeIndex by one and filters into the slot just behind
                // the new writeIndex, which is the slot the old writeIndex pointed to.
                if (interpolator.filter != null) {
                    interpolator.writeIndex = (interpolator.writeIndex + 1) % interpolator.historySize;

                    int thisIndex = (interpolator.writeIndex + (interpolator.historySize - 1)) % interpolator.historySize;
                    float[] thisFrame = interpolator.ringBuffer[thisIndex];

                    interpolator.filter.process(waveform, thisFrame, waveformLength);
                }
            }
        }

        int sparse = computeStride(frame);

        // The newest one or two frames, depending on the path, are held back from display; for
        // example, historySize 8 and frameSize 1024 on the native path allow 6 × 1024 = 6144
        // samples.
        int numSamplesMax = (interpolator.historySize) * interpolator.frameSize
                - (interpolator.useNative ? 2 : 1) * interpolator.frameSize;
        // A scaleY below 1 shows only that fraction of the history, taken from its newer end
        // because the offset skips the difference.
        int numSamples = absoluteMode
                ? numSamplesMax
                : (int) (numSamplesMax * position);

        // Scrolling only advances between incoming waveforms, which smooths the motion when frames
        // arrive more slowly than the display refreshes.
        boolean scrollable = interpolator.historySize != 1 && !frame.hasWaveform;

        // The step is captureRate × 0.001 divided by the fps, with fps clamped to 20..60; a scaled
        // capture rate of 20 at 60 fps moves about 0.333 per frame, and the offset stops at 1
        // until the next waveform resets it.
        if (scrollable) {
            // update scroll offset
            float deltaTime = frame.captureRate * 0.001f / FloatTolerance.clamp(renderer.timer.getFps(), 20f, 60f);
            float newScrollOffset = deltaTime + scrollOffset;
            scrollOffset = FloatTolerance.clamp(newScrollOffset, 0f, 1f);
        } else {
            scrollOffset = 0;
        }

        // The scroll fraction is applied across the frames that are held back, so the window
        // slides toward the newest data as scrollOffset grows.
        int offset = numSamplesMax - numSamples
                + (int) (scrollOffset * ((interpolator.useNative ? 2 : 1) * interpolator.frameSize));

        float[] out = ensureVertexBuffer(numSamples, sparse);
        int start = 0;
        int outWriteIndex = 1;

        int frameSize = interpolator.frameSize;

        int inTotal = numSamples;

        if (sparse == 0) {
            throw new IllegalArgumentException();
        }

        // Copies one ring slot at a time, limited by the remaining vertices, the remaining samples
        // and the end of the current slot, until no more can be read.
        while (true) {
            // Positions are counted from the oldest slot, so slot index 0 maps to the ring entry
            // at writeIndex.
            int ringBufferReadIndexStart = (offset + start) / frameSize;

            int windowOffset = (offset + start) % frameSize;
            float[] frameIn = interpolator.ringBuffer
                    [(ringBufferReadIndexStart + interpolator.writeIndex) % interpolator.historySize];

            // Free vertex slots multiplied by sparse gives the number of input samples that can
            // still be consumed.
            int numWritableElements = (out.length - outWriteIndex) / 4 * sparse;
            int numInputSamplesMax = Math.min(inTotal - start, frameSize - windowOffset);

            int readSize = Math.min(numWritableElements, numInputSamplesMax);

            if (readSize == 0) {
                break;
            }

            // Keeps every sparse-th sample and writes it into the y slot of the next vertex.
            for (int i = 0; i < readSize; i += sparse) {
                out[outWriteIndex] = frameIn[windowOffset + i];
                outWriteIndex += 4;
            }

            start += readSize;
        }
    }

    /**
     * Returns how many input samples go into each vertex; outside scroll mode it is always 1.
     */
    private int computeStride(VisualizerFrameState frameState) {
        int sparse;
        if (scrollMode) {
            if (lpfEnabled && lpfCutoffFreq > 0) {
                // The stride is the square root of the ratio of sampling rate to cutoff; with
                // samplingRate × 0.001 equal to 44100 and a cutoff of 130 the ratio is about 339,
                // giving 18, or 36 when the frame is enabled.
                sparse = (int) FloatMath.fastSqrt((frameState.samplingRate * 0.001f) / lpfCutoffFreq);
                if (frameState.enabled) {
                    sparse *= 2;
                }
                sparse = Math.max(sparse, 1);
            } else {
                sparse = frameState.enabled ? 2 : 1;
            }
        } else {
            sparse = 1;
        }
        return sparse;
    }

    /**
     * Non-scroll path: sparse is 1 here, so each of the first numSamples bytes becomes one vertex;
     * the waveform array must be non-null even on frames without new data, because its length
     * sizes the buffer.
     */
    private void uploadSamples(VisualizerFrameState frame) {
        float position = frame.scaleY;
        boolean absoluteMode = (position >= 1.0f);

        byte[] waveform = frame.waveform;

        int numSamples = absoluteMode
                ? waveform.length
                : (int) (waveform.length * position);

        int sparse = computeStride(frame);

        float[] out = ensureVertexBuffer(numSamples, sparse);

        if (frame.hasWaveform) {
            for (int i = 0; i < numSamples; i++) {
                // Converts the unsigned 8-bit sample to -1..1: byte 0 gives -1, 128 gives 0 and
                // 255 gives about 0.992.
                float value = ((int) waveform[i] & 0xFF) - 128;
                out[i * 4 + 1] = value * (1.0f / 128.0f);
            }
        }
    }

    /**
     * Maps x 0..1 across the view and y -1..1 scaled by the portrait or landscape factor, chosen
     * by whether scaleX is at least 1.
     */
    private void updateProjection(VisualizerFrameState params) {
        if (waveformMatrix == null || lastPosition != params.scaleX) {
            float position = params.scaleX;
            boolean landscapeMode = (position >= 1.0f);
            float scale = landscapeMode ? landscapeScale : portraitScale;

            waveformMatrix = FloatTolerance.orthographic(0, 1, -1, 1, 1000.0f)
                    .scale(1, scale, 1)
                    .multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                    .toArray();
        }
    }

    private void updateWaveData(VisualizerFrameState params) {
        if (params.hasWaveform) {
            waveData.processSamples(params.waveform);
        }
    }

    /**
     * Does nothing until a vertex buffer exists; otherwise it fills vertex colors, updates the
     * afterglow tint and line width, then uploads the vertices to the GL line buffer.
     */
    private void updateVertexData(VisualizerFrameState params) {
        if (waveformVertices != null) {
            final int numVertices = waveformVertices.length / 4;
            final float stepX = 1.0f / (numVertices - 1);
            final int frameCount = params.elapsedFrameCount;

            float position = params.scaleY;
            boolean absoluteMode = (position >= 1.0f);

            ColorInterpolator hColorInterpolator = this.hColorInterpolator;
            ColorInterpolator vColorInterpolator = this.vColorInterpolator;
            RGBColor afterglowColorVec = this.afterglowVector;
            HsvColor hsvColor = baseColor;
            // Time advances 0.001 per elapsed frame, and the Hann window of speed × time gives the
            // color blend position, so a higher transition speed cycles the colors faster.
            final float time = 0.001f * frameCount;

            if (useCustomColor) {
                HsvColor colorStart = baseColor1;
                HsvColor colorEnd = baseColor2;

                baseColorInterpolator.setPosition(HannWindow.hann(baseTransitionSpeed * time));
                baseColorInterpolator.getColor(hsvColor);

                float frameColor = 0;
                for (int i = 0; i < numVertices; i++) {
                    // The horizontal ramp is sampled at that vertex's x position on every 16th
                    // vertex.
                    if ((i & 0xF) == 0) {
                        HsvColor.combine(colorStart, hsvColor, hColorInterpolator.sample(i * stepX));
                    }

                    // the vertex color is refreshed on every other vertex
                    if ((i & 1) == 0) {
                        final int off = i * 4;
                        float sampleHeight = waveformVertices[off + 1];
                        if (sampleHeight < 0) {
                            sampleHeight = -sampleHeight;
                        }

                        HsvColor.toRgb(
                                HsvColor.combine(colorEnd, colorStart, vColorInterpolator.sample(sampleHeight)),
                                afterglowColorVec);
                        frameColor = ColorPacker.packRgbColor(afterglowColorVec);
                    }

                    // Odd vertices repeat the packed color computed for the even vertex before
                    // them.
                    waveformVertices[i * 4 + 3] = frameColor;
                }
            } else {
                // Without custom colors the hue moves by 0.08 each frame, but vertex colors are
                // rewritten only on every fourth frame.
                hsvColor.setHue(hsvColor.hue + 0.08f);
                HsvColor.toRgb(hsvColor, afterglowColorVec);

                boolean changeColor = (frameCount % 4) == 0;
                if (changeColor) {
                    float lum = afterglowColorVec.getLuminance();
                    // Scaling by 0.1 / luminance + 0.4 brightens dim hues more than bright ones; a
                    // luminance of 0.5 gives a scale of 0.6.
                    float scale = 1.0f / lum * 0.1f + 0.4f;
                    afterglowColorVec.scale(scale);

                    float frameColor = ColorPacker.packRgbColor(afterglowColorVec);
                    for (int i = 0; i < numVertices; i++) {
                        waveformVertices[i * 4 + 3] = frameColor;
                    }
                }
            }

            // While waveData is inactive the tint is rebuilt from the afterglow interpolator with
            // low saturation and a value of about 0.88 to 0.98 times afterglowAlpha; for example,
            // a value of 1 with alpha 0.76 gives 0.98 × 0.76 ≈ 0.745.
            if (!waveData.active) {
                HsvColor afterglowColorHsv = afterglowColor;

                afterglowColorInterpolator.setPosition(HannWindow.hann(afterglowTransitionSpeed * time));
                afterglowColorInterpolator.getColor(afterglowColorHsv);

                afterglowColorHsv.setSaturation(afterglowColorHsv.saturation * 0.1f);
                afterglowColorHsv.setValue((afterglowColorHsv.value * 0.1f + 0.88f) * afterglowAlpha);

                HsvColor.toRgb(afterglowColorHsv, glowColor);
            } else {
                // fade the afterglow out
                glowColor.setRgb(
                        glowColor.red - 0.0015f,
                        glowColor.green - 0.0015f,
                        glowColor.blue - 0.0015f);
            }

            // Line width is the global line scale plus one, times the stroke width; for example,
            // (1 + 1) × 2 = 4, and with scaleY 2 this becomes 4 / 1.8 ≈ 2.22, never below 1.
            lineWidth = (Renderers.settings.lineScale.value + 1) * strokeWidth;
            if (absoluteMode) {
                lineWidth /= 0.9f * position;
            }
            lineWidth = FloatTolerance.max(1.0f, lineWidth);

            // The GL buffer is refreshed every frame because both colors and y values change.
            waveformLines.setLineWidth(lineWidth);
            waveformLines.allocate();
            waveformLines.putArray(waveformVertices, waveformVertices.length / 4);
        }
    }

    /**
     * Binds the destination, sets its viewport, and draws the source texture on a quad with the
     * blend unit given by getBlendModeIndex.
     */
    private void renderBase(VisualizerFrameState params, RenderContext rc, FrameBuffer src, FrameBuffer dst) {
        TextureColorProgram program;

        dst.bind();

        params.renderSettings.applyViewport(dst);

        program = getTextureColorProgram();
        program.use();

        rc.selectUnit(getBlendModeIndex()).activate();

        program.setMatrix(projectionMatrix);

        final Texture2D texture = src.getTexture();
        GlHelper.checkGlError();
        texture.bind();
        quad.render(program);
        texture.unbind();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        dst.unbind();
    }

    /**
     * Maps the Bundle flag to 2 when true and 0 when false, for use as the first ColorInterpolator
     * argument.
     */
    private static int booleanToFlag(Bundle bundle, String name) {
        return bundle.getBoolean(name) ? 2 : 0;
    }

    /**
     * Copies total samples, starting start positions past the oldest ring slot, into the y slots
     * of out, keeping every sparse-th sample; it is the same walk as the loop in updateWaveform.
     */
    private static void fillSamples(WaveformInterpolator interpolator, float[] out, int start, int total, int sparse) {
        int outWriteIndex = 1;

        final int frameSize = interpolator.frameSize;

        if (sparse == 0) {
            throw new IllegalArgumentException();
        } else {
            int read = 0;
            while (true) {
                int ringBufferReadIndexStart = (start + read) / frameSize;

                int windowOffset = (start + read) % frameSize;
                float[] frameIn = interpolator.ringBuffer[(ringBufferReadIndexStart + interpolator.writeIndex) % interpolator.historySize];

                int numWritableElements = (out.length - outWriteIndex) / 4 * sparse;
                int numInputSamplesMax = Math.min(total - read, frameSize - windowOffset);

                int readSize = Math.min(numWritableElements, numInputSamplesMax);

                if (readSize == 0) {
                    break;
                }

                for (int i = 0; i < readSize; i += sparse) {
                    out[outWriteIndex] = frameIn[windowOffset + i];
                    outWriteIndex += 4;
                }

                read += readSize;
            }
        }
    }

    /**
     * Turns the clamped -5..5 stretch setting into -0.02..0.02.
     */
    private static float toScale(int percentage) {
        return percentage * 0.004f;
    }

    /**
     * Skips the pass while afterglowAlpha is zero, while the tint has faded to near black, or
     * before rendererFrameCount reaches 2.
     */
    private void renderAfterglow(VisualizerFrameState params, RenderContext rc, FrameBuffer dst, FrameBuffer src) {
        // The target is still cleared when the pass is skipped, so no old frame is left in
        // offScreenBuffer.
        if (afterglowAlpha == 0 || isNearBlack(glowColor) || params.rendererFrameCount < 2) {
            dst.bind().clear();
            return;
        }

        // previousBuffer is drawn into offScreenBuffer with blending, tinted by glowColor. onDetach draws
        // the lines into the same offScreenBuffer.
        dst.bind().clear().enableBlend();

        rc.selectUnit(0).activate();

        // draw previous waveform buffer
        final TextureColorProgram program = getTextureColorProgram();
        program.use();
        program.setMatrixRaw(glowMatrix);
        program.setColorVector(glowColor);

        final Texture2D texture = src.getTexture();
        GlHelper.checkGlError();
        texture.bind();
        quad.render(program);
        texture.unbind();

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        dst.unbind();
    }

    /**
     * With the fade of 0.0015 per frame, a channel starting at 1.0 drops below 0.002 after about
     * 666 frames.
     */
    private static boolean isNearBlack(RGBColor color) {
        final float threshold = 0.002f;
        return (color.red < threshold && color.green < threshold && color.blue < threshold);
    }

    /**
     * Returns early until attach has built the vertex array and line buffer, and otherwise blends
     * the lines over the afterglow already in dst.
     */
    private void renderWaveform(RenderContext rc, FrameBuffer dst) {
        if (waveformVertices == null || waveformLines == null) {
            return;
        }

        dst.bind().enableBlend();

        VertexColorProgram program = getVertexColorProgram();
        program.use();

        rc.selectUnit(0).activate();

        GLES20.glLineWidth(lineWidth);

        program.setMatrix(waveformMatrix);
        waveformLines.render(program);

        GLES20.glFlush();

        ShaderProgram.useNoProgram();

        dst.unbind();
    }

    /**
     * Builds the same matrix as updateProjection for a given vertical scale.
     */
    private static float[] createScaleMatrix(float scale) {
        return FloatTolerance.orthographic(0, 1, -1, 1, 1000.0f)
                .scale(1, scale, 1)
                .multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(), Vector3f.unitY()))
                .toArray();
    }

    /**
     * Durations 1 to 5 map to 0.76 through 1.0 in steps of 0.06; any other value gives 0, which
     * switches off the afterglow pass.
     */
    private static float durationToAlpha(int duration) {
        float afterglowAlpha;
        switch (duration) {
            case 1:
                afterglowAlpha = 0.76f;
                break;
            case 2:
                afterglowAlpha = 0.82f;
                break;
            case 3:
                afterglowAlpha = 0.88f;
                break;
            case 4:
                afterglowAlpha = 0.94f;
                break;
            case 5:
                afterglowAlpha = 1.0f;
                break;
            default:
                afterglowAlpha = 0;
                break;
        }

        return afterglowAlpha;
    }

    /**
     * Returns 10 when the afterglow duration is 0 and 11 otherwise; a missing Bundle or key counts
     * as duration 1.
     */
    private static int getDrawMode(BundleWrapper config) {
        Bundle bundle = config.bundle;

        int duration = (bundle != null) ? bundle.getInt(KEY_AFTERGLOW_EFFECT_DURATION, 1) : 1;

        // no afterglow buffer is needed when the afterglow effect is off
        return (duration == 0)
                ? 10
                : 11;
    }
}
