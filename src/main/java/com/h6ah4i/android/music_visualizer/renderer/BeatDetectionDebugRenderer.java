/*
 * Shows beat detection state as colored bars for debugging. attach packs each frame's FFT,
 * waveform and sampling rate into a reused AudioFrame and runs the renderer's own BeatDetector on
 * it. onAttach only binds offScreenBuffer, and onDetach paints two rows of three bars there: one
 * row from the renderer's detector and one from the frame state's detector. onResize and onRender
 * then copy offScreenBuffer into screenBuffer or transitionBuffer. initRenderer must run before
 * drawing, because it builds the base matrix every bar uses.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import android.media.audiofx.Visualizer;
import android.opengl.GLES20;

import com.h6ah4i.android.audio.utils.AudioFrame;
import com.h6ah4i.android.audio.utils.BeatDetector;
import com.h6ah4i.android.audio.utils.BeatDetector2;
import com.h6ah4i.android.audiovisualizer.BundleWrapper;
import com.h6ah4i.android.audiovisualizer.SharedRenderer;
import com.h6ah4i.android.audiovisualizer.VisualizerFrameState;
import com.h6ah4i.android.music_visualizer.renderer2.NamedRenderer;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.ColorProgram;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

public class BeatDetectionDebugRenderer extends NamedRenderer {
    protected static final String TAG = BeatDetectionDebugRenderer.class.getSimpleName();

    /**
     * The renderer's own detector, fed in attach from each frame's FFT and waveform. Its beat
     * flags drive the first row of bars, and it is released and set to null on dispose.
     */
    private BeatDetector mBeatDetector;
    /**
     * One AudioFrame reused by every attach call; its fields are overwritten each frame rather
     * than allocated anew.
     */
    private AudioFrame mAudioFrame;

    /**
     * Scratch matrix rewritten for each bar: reset to identity, scaled, then translated to that
     * bar's slot.
     */
    private Matrix4f mScratchMatrix;
    /**
     * Base transform built once in initRenderer. Every bar transform is this matrix multiplied by
     * the scratch matrix, so drawBeatBars needs initRenderer to have run first.
     */
    private Matrix4f mColorMatrix;
    /**
     * Final per-bar matrix handed to the color program for the next redraw.
     */
    private Matrix4f mBarTransform;

    /**
     * Instantiates a new renderer
     *
     * @param bundle  The argument values of the renderer
     */
    public BeatDetectionDebugRenderer(BundleWrapper bundle) {
        super(bundle, VisualizerType.BeatDetectionDebug, 2);

        mScratchMatrix = new Matrix4f();
        mBarTransform = new Matrix4f();

        mBeatDetector = new BeatDetector();
        mAudioFrame = new AudioFrame();
    }

    @Override
    public final void initRenderer(SharedRenderer sharedRenderer) {
        super.initRenderer(sharedRenderer);

        mColorMatrix = FloatTolerance.fromValues(0f, 1f, 0f, 1f, 1f).multiply(FloatTolerance.lookAt(Vector3f.unitZ(), Vector3f.zero(),
                Vector3f.unitY()));
    }

    @Override
    public final void onBegin() {
        super.onBegin();
    }

    @Override
    public final void onDisposeInternal(boolean disposing) {
        // The null check makes a repeated dispose harmless: the detector is released once and
        // cleared, before the superclass disposes its own resources.
        if (mBeatDetector != null) {
            mBeatDetector.release();
            mBeatDetector = null;
        }

        super.onDisposeInternal(disposing);
    }

    @Override
    public final void attach(VisualizerFrameState frameState) {
        AudioFrame audioFrame = mAudioFrame;

        // The capture rate is the platform's maximum Visualizer capture rate, not a value read
        // from the frame state.
        audioFrame.captureRate = Visualizer.getMaxCaptureRate();
        // The FFT goes in data and the waveform in extra, each with its has-flag, so the detector
        // can tell whether this frame supplied them.
        audioFrame.data = frameState.fft;
        audioFrame.hasData = frameState.hasFft;
        audioFrame.extra = frameState.waveform;
        audioFrame.hasExtra = frameState.hasWaveform;
        audioFrame.samplingRate = frameState.samplingRate;

        // detect beat
        mBeatDetector.process(audioFrame);
    }

    @Override
    public final void onAttach(VisualizerFrameState frameState) {
        // Only binds offScreenBuffer and sets its viewport. The bars are painted into it later, in
        // onDetach.
        frameState.offScreenBuffer.bind()
                .getViewport()
                .apply();
    }

    @Override
    public final void onDetach(VisualizerFrameState frameState) {
        // paint beat bars
        RenderContext surface = frameState.surface;
        FrameBuffer offScreen = frameState.offScreenBuffer;

        drawBeatBars(frameState, surface, offScreen);
    }

    @Override
    public final void onResize(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer originalFrame = frameState.offScreenBuffer;
        FrameBuffer offScreen = frameState.screenBuffer;

        // onResize and onRender both copy offScreenBuffer, but into different targets: screenBuffer here
        // and transitionBuffer in onRender.
        drawBeatOverlay(frameState, surface, originalFrame, offScreen);
    }

    @Override
    public final void onRender(VisualizerFrameState frameState) {
        RenderContext surface = frameState.surface;
        FrameBuffer originalFrame = frameState.offScreenBuffer;
        FrameBuffer offScreen = frameState.transitionBuffer;

        drawBeatOverlay(frameState, surface, originalFrame, offScreen);
    }

    /**
     * Copies the texture of originalFrame onto offScreen as one full quad through the
     * texture-color program with the inherited projection matrix. The texture unit chosen by
     * getBlendModeIndex is activated first, and the target is bound first and unbound last.
     */
    private void drawBeatOverlay(VisualizerFrameState frameState, RenderContext surface,
            FrameBuffer originalFrame, FrameBuffer offScreen) {
        offScreen.bind();
        frameState.renderSettings.applyViewport(offScreen);

        TextureColorProgram program = getTextureColorProgram();

        program.use();
        program.setMatrix(projectionMatrix);

        surface
                .activateTextureUnit(getBlendModeIndex())
                .bind();

        Texture2D texture = originalFrame.getTexture();

        // Clears any GL error left pending by earlier calls before this draw.
        GlHelper.clearGlError();

        texture.bind();
        quad.render(program);
        texture.unbind();

        // finish
        GLES20.glFlush();
        // After the flush submits the queued commands, the program and framebuffer are released in
        // reverse order of setup.
        ShaderProgram.useNoProgram();
        offScreen.unbind();
    }

    /**
     * Draws two rows of three bars into offScreen. The row at y offset 1/4 shows this renderer's
     * detector flags in red, the row at 3/4 shows the frame state's detector flags in yellow, and
     * a bar with no beat is black.
     */
    private void drawBeatBars(VisualizerFrameState frameState, RenderContext surface,
            FrameBuffer offScreen) {
        offScreen.bind()
                .getViewport()
                .apply();

        ColorProgram program = getColorProgram();
        BeatDetector2 preset = mBeatDetector;
        BeatDetector2 current = frameState.beatDetector;

        program.use();

        Matrix4f mt = mScratchMatrix;

        surface
                .activateTextureUnit(0)
                .bind();

        // The quad is attached once and redrawn for each bar, with only the color and matrix
        // changing between draws; it is detached after both rows.
        quad.attach(program);

        // draw first line
        for (int i = 0; i < 3; i++) {
            // Bar i is translated by ((0.5 + i) / 3, 1/4): i = 0 gives x ≈ 0.167, i = 1 gives 0.5
            // and i = 2 gives 0.833, so the three bars sit 1/3 apart.
            mt.setFrom(Matrix4f.IDENTITY)
                    .scale(1f / 6f, 1f / 4f, 1f)
                    .translate((0.5f + i) / 3f, 1f / 4f, 0);

            mBarTransform.setFrom(mColorMatrix).multiply(mt);

            // Only indices 0 to 2 of the beat array are read.
            if (preset.getBeats()[i])
                program.setColor(1, 0, 0, 1);
            else
                program.setColor(0, 0, 0, 1);

            program.applyMatrix(mBarTransform);
            quad.redraw();
        }

        // draw second line
        program.setColor(1, 1, 0, 1);
        for (int i = 0; i < 3; i++) {
            // Same layout as the first row, shifted to y offset 3/4.
            mt.setFrom(Matrix4f.IDENTITY)
                    .scale(1f / 6f, 1f / 4f, 1f)
                    .translate((0.5f + i) / 3f, 3f / 4f, 0);

            mBarTransform.setFrom(mColorMatrix).multiply(mt);

            if (current.getBeats()[i])
                program.setColor(1, 1, 0, 1);
            else
                program.setColor(0, 0, 0, 1);

            program.applyMatrix(mBarTransform);
            quad.redraw();
        }

        quad.detach();

        // finish
        GLES20.glFlush();
        ShaderProgram.useNoProgram();
        offScreen.unbind();
    }
}
