/*
 * Drives one audio visualizer on the GL thread. Audio threads push FFT and waveform bytes into a
 * locked holder, and each onDrawFrame clears the screen, lets a timed randomizer pick the visual
 * mode, and feeds the newest audio to that mode. When the pick changes, the old mode renders once
 * more, and that picture grows and fades over the new one for up to twenty frames. Surface
 * callbacks build and tear down the frame state, quad and host buffers, and a host options change
 * triggers the same rebuild inside the next frame. Frame-rate requests go through a ToggleState
 * and reach the listener only when it is marked changed.
 */
package com.h6ah4i.android.audiovisualizer;

import android.opengl.GLES20;
import android.util.Log;

import com.h6ah4i.android.audio.utils.AudioFrame;
import com.h6ah4i.android.audiovisualizer.core.ViewportLayout;
import com.h6ah4i.android.audiovisualizer.modes.NullMode;
import com.h6ah4i.android.audiovisualizer.randomizer.Randomizer;
import com.h6ah4i.android.audiovisualizer.randomizer.TimedRandomizer;
import com.h6ah4i.android.callback.Action;
import com.h6ah4i.android.opengles.FrameBuffer;
import com.h6ah4i.android.opengles.FrameBufferSet;
import com.h6ah4i.android.opengles.GlErrorException;
import com.h6ah4i.android.opengles.GlHelper;
import com.h6ah4i.android.opengles.GlRenderer;
import com.h6ah4i.android.opengles.RenderContext;
import com.h6ah4i.android.opengles.ShaderProgram;
import com.h6ah4i.android.opengles.Texture2D;
import com.h6ah4i.android.opengles.shader.TextureColorProgram;
import com.h6ah4i.android.opengles.shapes.TexturedQuad;
import com.h6ah4i.android.utils.MovingAverage;
import com.h6ah4i.math.singlef.geometry.Matrix4f;
import com.h6ah4i.math.singlef.geometry.Vector3f;
import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.lang.ref.WeakReference;

/**
 * Shared GL buffers, programs and options live in host. Audio input, timing, transition and
 * frame-rate state live in this instance.
 */
public class VisualizerGlRenderer implements Action, GlRenderer {
    // Max transition frames
    private static final int TRANSITION_LENGTH = 20;

    private static final boolean DEBUG_LOG = false;
    private static final boolean DEBUG_TRACE = false;

    private static final String TAG = VisualizerGlRenderer.class.getSimpleName();
    /**
     * One NullMode shared by every instance. Renderers are compared to it by identity, so the
     * placeholder is never disposed, destroyed or faded out.
     */
    private static final NullMode nullRenderer = new NullMode(null);

    private final int index;

    private SharedRenderer host;

    /**
     * Shared with the audio threads: setLeftChannel, setRightChannel and setSpeed write it, and
     * prepareFrameState reads it. Each of these accesses synchronizes on this object.
     */
    private BufferHolder audioInput = new BufferHolder();

    /**
     * Last size from onSurfaceChanged, 0 until then. Resets and initRenderer reuse it to size the
     * host and a newly created renderer.
     */
    private int surfaceWidth = 0;
    private int surfaceHeight = 0;

    /**
     * Set in release's finally block. Most entry points return early once it is true.
     */
    boolean released = false;
    /**
     * Copied into state.enabled only when setupFrameState builds a frame state, so a change shows
     * on the next surface or reset.
     */
    boolean preserveContext = false;

    // Render status
    private VisualizerFrameState frameState;
    /**
     * True only between a successful onSurfaceCreated and onSurfaceDestroyed. onDrawFrame and
     * startTransition do nothing while it is false.
     */
    private boolean surfaceCreated;
    /**
     * Set on a GL out-of-memory error or any non-GL throwable in onDrawFrame. Nothing in this
     * class clears it, so drawing stops for the rest of this instance's life.
     */
    private boolean errored;
    /**
     * Written by setPaused. A paused frame is still cleared to the background color but skips mode
     * switching and drawing.
     */
    boolean paused;

    // GL common matrices
    private Matrix4f projMatrix = new Matrix4f();
    /**
     * Reused by drawLayer as targets for setFrom and setLookAt when it rebuilds the layer matrix.
     */
    private Matrix4f viewMatrix = new Matrix4f();
    /**
     * The constructor fills it with an unscaled, Y-flipped view, and drawLayer overwrites it
     * before each layer is drawn.
     */
    private float[] mvpMatrix;

    // Quad used to draw layers
    private TexturedQuad glDrawer;

    // Transition
    private boolean transitioning;
    /**
     * Every new frame state gets this same object as params. storeViewport edits its fields in
     * place, so the current state sees updates without being rebuilt.
     */
    final RendererOffsets viewport = new RendererOffsets();

    /**
     * Flags of the mode being faded out. Flag value 8 makes the fade use the frame state's
     * viewport. It is reset to 0 when the fade ends.
     */
    private int transitionFlags = 0;
    /**
     * Caches the last background value and inversion setting, so the float components are
     * recomputed only when one of them changes.
     */
    private ColorRgb clearColor = new ColorRgb((byte) 0);

    // Controllable renderer
    Randomizer presetSelector;
    /**
     * Holds the frame-rate level, the mute state from setPaused and a forced setting.
     * applyFrameRateChange sends its target to the listener when its changed flag is set.
     */
    ToggleState frameLimiter;
    /**
     * Active mode. It starts as the shared null mode, and freeResources sets it back to that.
     */
    private VisualizerRenderer renderer;
    /**
     * Volatile because setListener may run on another thread. Each user copies it into a local
     * before the null check, so the check and the call see the same object.
     */
    volatile EngineControl listener;

    // Timing measurement and output
    boolean timingEnabled = false;

    /**
     * Rolling averages, in microseconds, of the four per-frame renderer calls. setTimingEnabled
     * creates them, and they are only touched while timingEnabled is true.
     */
    MovingAverage updateTimes;
    MovingAverage clearTimes;
    MovingAverage drawTimes;
    MovingAverage screenTimes;

    /**
     * Frames since the last timing log line. When it reaches the window size, the averages are
     * logged and it restarts at 0.
     */
    int frameCounter;

    /**
     * Registers itself with host through a weak reference. renderer must be set before
     * recreatePresetSelector runs, because with no selector yet that method uses
     * renderer.getName() as the first requested id.
     */
    public VisualizerGlRenderer(SharedRenderer host, int index) {
        this.host = host;
        this.index = index;
        frameLimiter = new ToggleState();
        // Orthographic -1..1 projection with the camera on +Z looking at the origin, +Y up. Y is
        // then scaled by -1 to flip the image vertically. drawLayer rebuilds the same chain with
        // its own scale.
        mvpMatrix = FloatTolerance
                .ortho(-1f, 1f, -1f, 1f, 1f)
                .multiply(FloatTolerance.createLookAt(
                        Vector3f.unitZ(),
                        Vector3f.zero(),
                        Vector3f.unitY()))
                .scale(1f, -1f, 1f)
                .toArray();
        renderer = nullRenderer;
        this.host.rendererRef = new WeakReference<>(this);
        recreatePresetSelector();
    }


    /**
     * Writes into the shared viewport object instead of replacing it, since each frame state keeps
     * a reference to it. Ignored after release.
     */
    private void storeViewport(float tsecs, float offsetX, float offsetY, float scaleX, int width, int height) {
        if (released) {
            return;
        }

        RendererOffsets p = this.viewport;
        p.smoothing = tsecs;
        p.offsetX = offsetX;
        p.offsetY = offsetY;
        p.scaleX = scaleX;
        p.width = width;
        p.height = height;
    }

    /**
     * Exchanges the offscreen and previous roles. prepareFrameState performs the same swap inline
     * when the mode has flag value 1.
     */
    private static void swapBuffers(VisualizerFrameState state) {
        FrameBuffer target2 = state.offScreenBuffer;
        state.offScreenBuffer = state.previousBuffer;
        state.previousBuffer = target2;
    }

    /**
     * Maps host buffers 0, 1 and 2 to the offscreen, previous and transition roles.
     * host.frameBuffer must hold at least three buffers when setupFrameState calls this.
     */
    private static void loadTextures(VisualizerFrameState state,
                                     SharedRenderer host) {
        FrameBufferSet buffers = host.frameBuffer;

        state.offScreenBuffer = buffers.get(0);
        state.previousBuffer = buffers.get(1);
        state.transitionBuffer = buffers.get(2);
    }

    /**
     * Calls the outgoing mode's onRender once on the current frame state and turns on the fade
     * that drawTransitionFrame draws. It does nothing without a surface.
     */
    private void startTransition(VisualizerRenderer oldRenderer) {
        final VisualizerFrameState state = this.frameState;
        if (!surfaceCreated) {
            return;
        }

        oldRenderer.onRender(state);
        GlHelper.checkError("onRenderTransitionTarget()");

        transitioning = true;
        transitionFlags = oldRenderer.getFlags();
    }

    /**
     * Resets the frame count, picks the frame-rate level from the mode's flags, hands the mode the
     * host, creates it, sizes it to the stored surface and clears the temporary buffer set.
     */
    private void initRenderer(VisualizerRenderer renderer,
                              SharedRenderer host) {
        VisualizerFrameState state = this.frameState;
        int flags = renderer.getFlags();
        // state.rendererFlags receives the renderer flags here. prepareFrameState tests
        // bit 1 of it to swap offScreenBuffer and previousBuffer on every frame.
        state.rendererFlags = flags;
        // state.rendererFrameCount counts frames since this renderer started. While it is 1 or less the two
        // swap textures are cleared. It also drives the transition fade and, in switchRenderer,
        // the check that the old renderer drew anything.
        state.rendererFrameCount = 0;

        // Flag value 2 selects level 1, otherwise level 0. setFrameRate also forces the limiter
        // and sends the change to the listener at once.
        setFrameRate(((flags & 2) != 0) ? 1 : 0);

        renderer.setRenderer(host);
        renderer.onCreate();
        renderer.resize(surfaceWidth, surfaceHeight);
        // Binds and clears every temporary buffer before the new mode's first frame.
        releaseTextures(this.host.tempFrameBuffer);
    }

    /**
     * Clears one buffer and skips null. Unlike releaseTextures, it does not bind the buffer first.
     */
    private static void releaseTexture(FrameBuffer texture) {
        if (texture != null) {
            texture.clear();
        }
    }

    /**
     * Binds, clears and unbinds each buffer in turn. Entries are not null-checked, so every slot
     * must hold a buffer.
     */
    private static void releaseTextures(FrameBufferSet buffers) {
        int count = buffers.size();
        for (int i = 0; i < count; i++) {
            FrameBuffer tex = buffers.get(i);
            tex.bind().clear().unbind();
        }
    }

    /**
     * Hands a task to the listener to run. The task is dropped after release or when no listener
     * is set.
     */
    private void postRunnable(final Runnable task) {
        if (released) {
            return;
        }

        EngineControl listener = this.listener;
        if (listener != null) {
            listener.postTask(task);
        }
    }

    /**
     * Mirrors the switch inside onDrawFrame. With flag value 4 the old mode gets onDestroy;
     * otherwise its host.state entry is removed by name. The dispatcher then builds the new mode
     * from its options bundle.
     */
    private void switchRenderer(String name) {
        VisualizerFrameState frame = frameState;
        BundleWrapper bundle =
                (BundleWrapper) host.options.bundles.get(name);

        VisualizerRenderer oldRenderer = renderer;
        if (renderer != null && renderer != nullRenderer) {
            if ((renderer.getFlags() & 4) != 0) {
                renderer.onDestroy();
            } else {
                host.state.removeEntry(renderer.getName(), true);
            }
        }
        // Created before the old mode is disposed, so both exist while the old mode renders its
        // final frame.
        renderer = host.options.dispatcher.createEffect(name, bundle);

        GlHelper.checkError("onSwitchRenderer()");

        if (oldRenderer != null) {
            // rendererFrameCount > 0 means the old renderer drew at least one frame, so there is an image worth
            // fading out.
            if (frame.rendererFrameCount > 0 && oldRenderer != nullRenderer) {
                startTransition(oldRenderer);
            }
            if (oldRenderer != nullRenderer) {
                oldRenderer.dispose(false);
            }
        }

        // Must follow the transition check, because initRenderer resets rendererFrameCount to 0.
        initRenderer(renderer, host);
    }

    /**
     * Reports the chosen source name and whether the pick was forced. It is a no-op without a
     * listener.
     */
    private void notifyListener(final String name, final boolean auto) {
        EngineControl listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.setSource(name, auto);
    }

    /**
     * The window size is clamped to 1..1000, so 0 becomes 1 and 5000 becomes 1000. Disabling keeps
     * the averages for a later enable.
     */
    private void setTimingEnabled(boolean enabled, int size) {
        if (enabled == false) {
            timingEnabled = false;
            frameCounter = 0;
            return;
        }

        if (size <= 0) {
            size = 1;
        } else if (size > 1000) {
            size = 1000;
        }

        // The four averages are rebuilt, and the counter reset, only when none exist yet or the
        // window size changed.
        if (updateTimes == null || updateTimes.values.length != size) {
            updateTimes = new MovingAverage(size);
            clearTimes = new MovingAverage(size);
            drawTimes = new MovingAverage(size);
            screenTimes = new MovingAverage(size);
            frameCounter = 0;
        }

        timingEnabled = true;
    }

    /**
     * Draws one buffer's texture as a quad into screenBuffer, using the blend mode at the given
     * index, a uniform scale and a white tint with the given alpha. Returns false only for a null
     * layer.
     */
    private boolean drawLayer(VisualizerFrameState state, FrameBuffer layer,
                              int index,
                              float scale, float alpha,
                              boolean viewport) {
        boolean rendered = false;
        if (layer == null) {
            return false;
        }

        FrameBuffer screen = state.screenBuffer;
        RenderContext target = state.surface;

        // Same projection and camera as the constructor, scaled by scale in X and -scale in Y. For
        // example, a scale of 2 doubles the quad about the origin and keeps the vertical flip.
        mvpMatrix = projMatrix
                .setFrom(FloatTolerance.ortho(-1f, 1f, -1f, 1f, 1f))
                .multiply(FloatTolerance.setLookAt(
                        viewMatrix,
                        Vector3f.unitZ(),
                        Vector3f.zero(),
                        Vector3f.unitY()))
                .scale(scale, -scale, 1f)
                .toArray();
        screen.bind();

        // With viewport true, the frame state's layout decides the drawn area. Otherwise the whole
        // screen buffer is used.
        if (viewport) {
            state.renderSettings.applyViewport(screen);
        } else {
            screen.resetViewport();
        }

        // Selects the blend mode by index from the render context. drawTransitionFrame passes 11
        // in negative color mode and 3 otherwise.
        target.getBlendMode(index).apply();

        // Program slot 2 must hold a TextureColorProgram, or this cast throws.
        TextureColorProgram prog =
                (TextureColorProgram) host.rendererArray.programs[2];
        prog.use();
        prog.setMatrix(mvpMatrix);
        prog.setColor(1, 1, 1, alpha);

        Texture2D texture = layer.getTexture();

        GlHelper.clearError();
        texture.bind();

        glDrawer.render(prog);

        texture.unbind();
        GLES20.glFlush();

        ShaderProgram.useNoProgram();
        screen.unbind();
        rendered = true;
        return rendered;
    }


    /**
     * Repeated calls with the id that is already requested do nothing, even when forced is set.
     */
    private void setPreset(String id, boolean forced) {
        if (released) return;
        if (presetSelector.getRequested().equals(id)) {
            return;
        }
        presetSelector.setMode(id, forced);
    }

    /**
     * Disposes the active mode unless it is the null mode, falls back to the null mode and clears
     * host state. Exceptions are logged and swallowed, so callers such as release carry on with
     * their remaining cleanup.
     */
    private void freeResources(boolean contextLost) {
        try {
            if (renderer != null && renderer != nullRenderer) {
                renderer.dispose(contextLost);
            }

            renderer = nullRenderer;

            if (host != null) {
                host.state.clear(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "onFreeResources()", e);
        }
    }

    /**
     * Draws the previous renderer's last frame, held in transitionBuffer, over the new one as it grows
     * and fades out. state.rendererFrameCount counts frames since the new renderer started, so
     * alpha = 0.05 * (20 - count): count 1 gives 0.95, count 10 gives 0.5, count 19 gives 0.05,
     * and count 20 gives 0, which ends the transition. Returns true only when a layer was drawn.
     */
    private boolean drawTransitionFrame(VisualizerFrameState state) {
        boolean rendered = false;
        boolean transition = this.transitioning;
        if (!transition) {
            return false;
        }
        FrameBuffer copySource;
        if ((copySource = state.transitionBuffer) != null) {
            float alpha = 0f;
            if (state.rendererFrameCount < TRANSITION_LENGTH) {
                alpha =
                        0.05f * (TRANSITION_LENGTH - state.rendererFrameCount);
            }
            if (alpha == 0f) {
                this.transitioning = false;
                transitionFlags = 0;
                return rendered;
            }

            // Scale grows as alpha falls: alpha 0.95 gives 1.1, 0.5 gives 2.0 and 0.05 gives 2.9.
            // The old picture expands to nearly three times its size as it fades.
            float scale = 1f + 2f * (1f - alpha);
            int index;
            if (host.options.options.negativeColorMode) {
                index = 11;
            } else {
                index = 3;
            }
            // The fade is drawn inside the viewport only when the outgoing mode had flag value 8.
            boolean offset = (transitionFlags & 8) != 0;
            rendered =
                    drawLayer(state, copySource, index, scale, alpha, offset);
        }

        return rendered;
    }

    /**
     * Affects the calling thread, setting it to Android's default priority.
     */
    public static void setDefaultPriority() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_DEFAULT);
    }

    /**
     * Passes a rate straight to the listener, bypassing the limiter and its changed flag.
     */
    private void notifyListenerFrame(int rate) {
        EngineControl listener = this.listener;
        if (listener == null) {
            return;
        }
        listener.setSpeed(rate);
    }

    /**
     * While state.rendererFrameCount is 1 or less, the two swap textures are cleared so a new renderer never
     * reads the previous renderer's pictures. The four renderer calls always run in this order.
     */
    private void updateAndDraw(VisualizerFrameState state) {
        VisualizerRenderer renderer = this.renderer;
        if (state.rendererFrameCount <= 1) {
            releaseTexture(state.offScreenBuffer);
            releaseTexture(state.previousBuffer);
        }

        // Each gap is measured in nanoseconds and stored in microseconds, so 2,500,000 ns is
        // stored as 2500. The labels update, clear, draw and screen name the four calls in order.
        if (timingEnabled) {
            final long updateStartUs = System.nanoTime();
            renderer.attach(state);
            final long clearStartUs = System.nanoTime();
            renderer.onAttach(state);
            final long drawStartUs = System.nanoTime();
            renderer.onDetach(state);
            final long screenStartUs = System.nanoTime();
            renderer.onResize(state);
            final long endUs = System.nanoTime();

            final long updateTimeNs = (clearStartUs - updateStartUs);
            final long clearTimeNs = (drawStartUs - clearStartUs);
            final long drawTimeNs = (screenStartUs - drawStartUs);
            final long screenTimeNs = (endUs - screenStartUs);

            updateTimes.add(updateTimeNs * 0.001f);
            clearTimes.add(clearTimeNs * 0.001f);
            drawTimes.add(drawTimeNs * 0.001f);
            screenTimes.add(screenTimeNs * 0.001f);

            frameCounter++;
            // Logs once per full window. With a window of 60, one line is written every 60 timed
            // frames.
            if (frameCounter >= updateTimes.values.length) {
                frameCounter = 0;
                final float updateTime = updateTimes.getAverage();
                final float clearTime = clearTimes.getAverage();
                final float drawTime = drawTimes.getAverage();
                final float screenTime = screenTimes.getAverage();
                Log.d(TAG, "update: " + updateTime + "[us] / clear: " + clearTime + "[us] / draw: " + drawTime + "[us] / screen: " + screenTime + "[us]");
            }
        } else {
            renderer.attach(state);
            renderer.onAttach(state);
            renderer.onDetach(state);
            renderer.onResize(state);
        }
        GlHelper.checkError("onUpdateDrawRenderer()");
    }

    /**
     * Copies pause into the limiter's mute state and recomputes the limiter only when that state
     * changes. Any resulting rate change is then sent to the listener.
     */
    void setPaused(boolean paused) {
        this.paused = paused;
        boolean mute = this.paused;
        ToggleState limiter = this.frameLimiter;
        if (limiter.muted != mute) {
            limiter.muted = mute;
            limiter.update();
        }
        applyFrameRateChange();
    }

    /**
     * Sets the calling thread to THREAD_PRIORITY_MORE_FAVORABLE, one step above Android's default.
     */
    public static void setBackgroundPriority() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_MORE_FAVORABLE);
    }

    /**
     * Takes effect only when setupFrameState next builds a frame state.
     */
    private void setPreserveContext(boolean preserve) {
        preserveContext = preserve;
    }

    /**
     * Creates and allocates a new drawing quad unless released.
     */
    private void initGlOnce() {
        if (released || released) {
            return;
        }
        glDrawer = new TexturedQuad();

        glDrawer.allocate();
    }

    /**
     * Same as initGlOnce: creates and allocates a new quad unless released.
     */
    private void initGl() {
        if (released) {
            return;
        }

        glDrawer = new TexturedQuad();

        glDrawer.allocate();
    }

    /**
     * Returns null when either audio buffer is missing or samplingRate is 0. In that case nothing
     * is updated or drawn this frame.
     */
    private VisualizerFrameState prepareFrameState() {
        SharedRenderer host = this.host;
        VisualizerFrameState state = this.frameState;
        FrameBufferSet buffers = host.frameBuffer;
        SharedRendererOptions options = host.options.options;
        BufferHolder input = this.audioInput;
        final float fps = this.host.timer.getFps();
        // Frame duration in seconds. For example, 60 fps gives about 0.0167, and an fps of 0 or
        // less gives 0.
        float tsecs = (fps > 0f) ? 1f / fps : 0f;

        // The lock is held only while copying and advancing the holders, not while the mode draws.
        synchronized (input) {
            state.waveform = input.back.getBuffer();
            state.fft = input.front.getBuffer();
            state.samplingRate = input.samplingRate;
            // captureRate is written only by setSpeed. samplingRate comes from the channel
            // setters.
            state.captureRate = input.captureRate;
            state.audioTimeMs = input.audioTimeMs;

            // Example: a captureRate of 16 and a tsecs of 0.032 give 0.016 / 0.032 = 0.5. The result
            // is clamped to 0..1, and a zero delta time gives 1 rather than dividing by zero.
            final float secondsPerFrame = (tsecs != 0)
                    ? FloatTolerance.clamp(state.captureRate * 0.001f / tsecs, 0f, 1f) : 1f;

            // Both holders advance even when this frame is later dropped for missing data or a
            // zero sampling rate.
            state.hasWaveform = input.back.advance(secondsPerFrame);
            state.hasFft = input.front.advance(secondsPerFrame);
        }

        if (state.fft == null ||
                state.waveform == null ||
                state.samplingRate == 0) {
            // Only this call's result becomes null. this.frameState is kept, and neither frame
            // counter advances.
            state = null;
        } else {
            state.screenBuffer = buffers.getScreenBuffer();
            float ratio = state.screenBuffer.getAspectRatio();
            // A ratio of 1 or more picks the landscape viewport options, and less than 1 picks the
            // portrait ones.
            state.scaleX = ratio;

            ViewportLayout viewport = state.renderSettings;
            final int bufWidth = state.screenBuffer.getWidth();
            final int bufHeight = state.screenBuffer.getHeight();
            viewport.baseWidth = bufWidth;
            viewport.baseHeight = bufHeight;
            if (state.scaleX >= 1f) {
                state.renderSettings.setScale(options.screenViewportHscaleLand, options.screenViewportVscaleLand);
                state.renderSettings.setOffset(options.screenViewportHoffsetLand, options.screenViewportVoffsetLand);
            } else {
                state.renderSettings.setScale(options.screenViewportHscalePort, options.screenViewportVscalePort);
                state.renderSettings.setOffset(options.screenViewportHoffsetPort, options.screenViewportVoffsetPort);
            }
            ViewportLayout r = state.renderSettings;
            // The layout's width over its height. For example, a 1280 by 720 layout gives about
            // 1.78.
            state.scaleY = (float) r.getWidth() / (float) r.getHeight();
            // With flag value 1, the offscreen and previous buffers alternate roles on every frame
            // that gets this far.
            if ((state.rendererFlags & 1) != 0) {
                FrameBuffer texture = state.offScreenBuffer;
                state.offScreenBuffer = state.previousBuffer;
                state.previousBuffer = texture;
            }

            // One reused AudioFrame carries fft as data and waveform as extra into the beat
            // detector and band smoother before the mode runs.
            AudioFrame frameInfo = state.frameInfo;
            frameInfo.data = state.fft;
            frameInfo.hasData = state.hasFft;
            frameInfo.extra = state.waveform;
            frameInfo.hasExtra = state.hasWaveform;
            frameInfo.samplingRate = state.samplingRate;
            state.beatDetector.process(frameInfo);
            state.bandSmoother.process(frameInfo);

            // Counts only frames that reach this point. initRenderer restarts rendererFrameCount;
            // this class never resets elapsedFrameCount.
            state.rendererFrameCount++;
            state.elapsedFrameCount++;
        }
        return state;
    }

    /**
     * Example: 0xFF336699 gives red 51 / 255 = 0.2, green 0.4 and blue 0.6. In negative mode these
     * become 0.8, 0.6 and 0.4. The alpha byte is ignored, and the clear always uses alpha 1.
     */
    private void clearScreen() {
        ColorRgb color = clearColor;
        int colorValue = host.options.options.backgroundColor;
        boolean negative = host.options.options.negativeColorMode;
        if (color.argb != colorValue ||
                color.inverted != negative) {
            color.argb = colorValue;
            color.inverted = negative;
            // 0.003921569f == 1 / 255
            color.red =
                    ((colorValue >>> 16) & 0xff) * 0.003921569f;
            color.green =
                    ((colorValue >>> 8) & 0xff) * 0.003921569f;
            color.blue =
                    ((colorValue >>> 0) & 0xff) * 0.003921569f;

            if (color.inverted) {
                color.red = 1f - color.red;
                color.green = 1f - color.green;
                color.blue = 1f - color.blue;
            }
        }
        GLES20.glClearColor(color.red, color.green, color.blue, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
    }

    /**
     * All three conditions are needed: a created surface, a frame state, and not paused.
     */
    private boolean isReady() {
        return surfaceCreated &&
                frameState != null &&
                !paused;
    }

    /**
     * Mirrors the reset at the start of onDrawFrame. When host options changed, it clears host
     * state and rebuilds the selector. It then frees the mode and host resources, rebuilds the
     * frame state and resizes to the stored surface size.
     */
    private void resetSurfaceIfNeeded() {
        boolean reset =
                false;

        if (host.optionsChanged) {
            host.state.clear(true);
            recreatePresetSelector();
            host.optionsChanged = false;
            reset = true;
        }

        // Reset surface
        if (reset) {
            // optionsChanged is already cleared here, so a release in between skips the rebuild
            // rather than deferring it.
            if (released) {
                return;
            }
            try {
                freeResources(false);
                host.releaseResources(false);
                setupFrameState();

                final int width = surfaceWidth;
                final int height = surfaceHeight;

                host.resize(width, height);

                if (renderer != null) {
                    renderer.resize(width, height);
                }
            } catch (Exception e) {
                Log.e(TAG, "onResetSurface()", e);
            }
        }
    }

    /**
     * Consumes the options-changed flag and rebuilds the selector, but leaves GL resources
     * untouched. The result tells the caller whether a rebuild is still owed.
     */
    private boolean resetSurfaceIfPending() {
        boolean reset = false;
        if (host.optionsChanged) {
            host.state.clear(true);
            recreatePresetSelector();
            host.optionsChanged = false;
            reset = true;
        }
        return reset;
    }

    /**
     * Keeps the requested id across rebuilds. Only the constructor's call, with no selector yet,
     * falls back to the active mode's name.
     */
    private void recreatePresetSelector() {
        String storedId = renderer.getName();
        String current = presetSelector != null ? presetSelector.getRequested() : storedId;

        presetSelector = new TimedRandomizer(host.options.renderer);
        presetSelector.setMode(current, false);
    }

    /**
     * Same per-frame sequence as onDrawFrame after its reset step. Returns false when not ready or
     * when there is no usable audio. Returns true otherwise, whether or not a fade was drawn.
     */
    private boolean drawFrame() {
        Randomizer randomizer = this.presetSelector;
        clearScreen();

        // Only draw when the surface is ready and drawing is not paused
        if (!isReady()) {
            return false;
        }

        // Tick the randomizer once
        randomizer.update();

        // Randomizer changed this frame
        if (randomizer.isChanged()) {
            // If not already applied, or force flag is set, notify the listener.
            String applied = randomizer.getApplied();
            String current = randomizer.getCurrent();
            boolean forced = randomizer.isForced();
            // The listener hears only of a real id change or a forced pick, but the mode is
            // switched on every change the randomizer reports.
            if (!applied.equals(current) || forced) {
                notifyListener(current, forced);
            }

            // Switch the renderer
            switchRenderer(current);
            // Consume the randomizer change flag
            randomizer.commit();
        }

        // Apply a pending frame rate change
        applyFrameRateChange();

        VisualizerFrameState state = prepareFrameState();
        if (state == null) {
            return false;
        }

        updateAndDraw(state);
        boolean rendered = false;
        if (drawTransitionFrame(state)) {
            rendered = true;
        }

        // Also cleared on the first frame without a fade, including every frame after the fade
        // ends.
        if (rendered) {
            // Keep the frame rate forced while a transition is drawn
            frameLimiter.setForced(true);
        } else {
            frameLimiter.setForced(false);
        }
        return true;
    }

    /**
     * Builds a fresh frame state, probes optional blend calls, reinitializes host buffers and
     * binds them to the state. It then reinitializes the previous mode, which is the null mode
     * whenever freeResources has just succeeded.
     */
    private void setupFrameState() {
        VisualizerRenderer prev = this.renderer;
        this.frameState = newFrameState();
        VisualizerFrameState state = this.frameState;
        state.enabled = preserveContext;
        state.params = this.viewport;

        boolean valid;

        // Probe which blending functions the GL implementation supports
        RenderContext surface = state.surface;
        valid = true;
        // A probe counts as unsupported only if the call throws. The last call of each probe
        // leaves add equations and ONE/ZERO factors set.
        try {
            GLES20.glBlendEquation(GLES20.GL_FUNC_SUBTRACT);
            GLES20.glBlendEquation(GLES20.GL_FUNC_REVERSE_SUBTRACT);
            GLES20.glBlendEquation(GLES20.GL_FUNC_ADD);
        } catch (Exception e) {
            valid = false;
        }
        surface.blendEquationSupported = valid;
        valid = true;
        try {
            GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_SUBTRACT, GLES20.GL_FUNC_REVERSE_SUBTRACT);
            GLES20.glBlendEquationSeparate(GLES20.GL_FUNC_ADD, GLES20.GL_FUNC_ADD);
        } catch (Exception e) {
            valid = false;
        }

        surface.blendEquationSeparateSupported = valid;
        valid = true;
        try {
            GLES20.glBlendFuncSeparate(GLES20.GL_SRC_COLOR, GLES20.GL_ONE_MINUS_SRC_ALPHA,
                    GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
            GLES20.glBlendFuncSeparate(GLES20.GL_ONE, GLES20.GL_ZERO, GLES20.GL_ONE, GLES20.GL_ZERO);
        } catch (Exception e) {
            valid = false;
        }
        surface.blendFuncSeparateSupported = valid;

        // Negative color mode needs all three calls. If any one is missing, the mode is switched
        // off in the shared host options, which later clears and fades also read.
        if (!(state.surface.blendEquationSupported &&
                state.surface.blendEquationSeparateSupported &&
                state.surface.blendFuncSeparateSupported)
                ) {
            host.options.options.negativeColorMode = false;
        }
        // Runs before loadTextures, which takes buffers 0 to 2 from host.frameBuffer.
        host.reinitialize();
        loadTextures(state, host);
        if (prev != null) {
            initRenderer(prev, host);
        }
    }

    private static VisualizerFrameState newFrameState() {
        return new VisualizerFrameState();
    }

    /**
     * Unconditional form of the reset rebuild. It is skipped after release, and errors are logged
     * rather than thrown.
     */
    private void resetSurface() {
        if (released) {
            return;
        }
        try {
            freeResources(false);
            host.releaseResources(false);
            setupFrameState();

            final int width = surfaceWidth;
            final int height = surfaceHeight;

            host.resize(width, height);

            if (renderer != null) {
                renderer.resize(width, height);
            }
        } catch (Exception e) {
            Log.e(TAG, "onResetSurface()", e);
        }
    }

    /**
     * Returns "Null" only when no renderer object is set. The null mode itself reports its own
     * getName().
     */
    private String getRendererName() {
        String id;
        VisualizerRenderer renderer = this.renderer;
        if (renderer == null) {
            id = "Null";
        } else {
            id = renderer.getName();
        }
        return id;
    }

    /**
     * Clears the temporary set first, then the main set, binding each buffer in turn.
     */
    void releaseTextureSets() {
        releaseTextures(host.tempFrameBuffer);
        releaseTextures(host.frameBuffer);
    }

    /**
     * Calls start on the listener. It is skipped after release or when no listener is set.
     */
    private void notifyIdle() {
        EngineControl listener = this.listener;
        if (released || listener == null) {
            return;
        }
        listener.start();
    }

    /**
     * Releases with contextLost false.
     */
    @Override
    public final void destroy() {
        release(false);
    }

    /**
     * Stored under the input lock. prepareFrameState reads this value as captureRate.
     */
    public final void setSpeed(int captureRate) {
        synchronized (audioInput) {
            audioInput.captureRate = captureRate;
        }
    }

    /**
     * Stores the size first so later resets and mode switches reuse it, then resizes the host
     * buffers and the active mode.
     */
    @Override
    public final void onSurfaceChanged(int width, int height) {
        if (released) {
            return;
        }
        surfaceWidth = width;
        surfaceHeight = height;
        host.resize(width, height);
        if (renderer != null) {
            renderer.resize(width, height);
        }
    }

    /**
     * A listener set after release is ignored, so it never receives calls from this instance.
     */
    public final void setListener(EngineControl listener) {
        if (released) {
            return;
        }

        this.listener = listener;
    }

    /**
     * Frees the mode, disposes and drops the host, then releases the frame state and the quad.
     * released is set in finally, so even a throwing step marks the instance released while the
     * exception still propagates.
     */
    public final void release(final boolean contextLost) {
        try {
            freeResources(contextLost);

            if (host != null) {
                host.dispose(contextLost);
                // Later entry points either test released first or, like onSurfaceDestroyed and
                // freeResources, test host for null.
                host = null;
            }

            if (frameState != null) {
                final VisualizerFrameState frameState = this.frameState;
                frameState.release();
                this.frameState = null;
            }

            if (glDrawer != null) {
                final TexturedQuad glDrawer = this.glDrawer;
                glDrawer.releaseBuffers(contextLost);
                this.glDrawer = null;
            }
        } finally {
            released = true;
        }
    }

    /**
     * front is read as the fft data. Both channel setters overwrite samplingRate and audioTimeMs,
     * so whichever setter ran last decides them.
     */
    public final void setLeftChannel(final byte[] fft,
                                     final int samplingRate,
                                     int audioTimeMs, boolean staleness) {
        if (released) {
            return;
        }

        final BufferHolder input = this.audioInput;

        synchronized (input) {
            input.front.submit(fft, staleness);
            input.samplingRate = samplingRate;
            input.audioTimeMs = audioTimeMs;
        }
    }

    @Override
    public final void onDrawFrame() {
        // May be null after release, but it is not used until the released check has passed.
        SharedRenderer host = this.host;
        // Skips the whole frame, without even clearing, before the first surface, after release,
        // or after a fatal error.
        if (released || frameState == null || !surfaceCreated || errored) {
            return;
        }

        try {
            /********************************/
            /* Time management
            /********************************/
            host.beginFrame();

            /********************************/
            /* Surface reset
            /********************************/
            boolean reset =
                    false;

            // Options changed: discard host state and rebuild the selector now, then rebuild GL
            // resources below on this thread.
            if (host.optionsChanged) {
                host.state.clear(true);
                recreatePresetSelector();
                host.optionsChanged = false;
                reset = true;
            }

            // Reset surface
            if (reset && !released) {
                // A failed rebuild is logged, and the frame carries on with whatever state
                // resulted.
                try {
                    freeResources(false);
                    host.releaseResources(false);
                    setupFrameState();

                    final int width = surfaceWidth;
                    final int height = surfaceHeight;

                    host.resize(width, height);

                    if (renderer != null) {
                        renderer.resize(width, height);
                    }
                } catch (Exception e) {
                    Log.e(TAG, "onResetSurface()", e);
                }
            }
            // The block below repeats clearScreen, so the screen is cleared on every frame that
            // passes the checks above, even while paused.
            Randomizer randomizer = this.presetSelector;
            ColorRgb color = clearColor;
            int colorValue = host.options.options.backgroundColor;
            boolean negative = host.options.options.negativeColorMode;
            if (color.argb != colorValue ||
                    color.inverted != negative) {
                color.argb = colorValue;
                color.inverted = negative;
                // 0.003921569f == 1 / 255
                color.red =
                        ((colorValue >>> 16) & 0xff) * 0.003921569f;
                color.green =
                        ((colorValue >>> 8) & 0xff) * 0.003921569f;
                color.blue =
                        ((colorValue >>> 0) & 0xff) * 0.003921569f;

                if (color.inverted) {
                    color.red = 1f - color.red;
                    color.green = 1f - color.green;
                    color.blue = 1f - color.blue;
                }
            }
            GLES20.glClearColor(color.red, color.green, color.blue, 1f);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            // Only draw when the surface is ready and drawing is not paused
            boolean ready = surfaceCreated &&
                    frameState != null &&
                    !paused;
            // Mode switching, audio preparation and drawing run only when ready.
            if (ready) {
            /********************************/
            /* FSM randomizer control
            /********************************/

                // Tick the randomizer once
                randomizer.update();

                // Randomizer changed this frame
                if (randomizer.isChanged()) {
                    // If not already applied, or force flag is set, notify the listener.
                    String applied = randomizer.getApplied();
                    String current = randomizer.getCurrent();
                    boolean forced = randomizer.isForced();
                    if (!applied.equals(current) || forced) {
                        EngineControl listener = this.listener;
                        if (listener != null) {
                            listener.setSource(current, forced);
                        }
                    }

                    VisualizerFrameState state = frameState;
                    BundleWrapper bundle =
                            (BundleWrapper) host.options.bundles.get(current);

                    VisualizerRenderer oldRenderer = renderer;
                    if (renderer != null && renderer != nullRenderer) {
                        // Flag value 4 gets onDestroy. Without it, the mode's host.state entry is
                        // removed by name instead.
                        if ((renderer.getFlags() & 4) != 0) {
                            renderer.onDestroy();
                        } else {
                            host.state.removeEntry(renderer.getName(), true);
                        }
                    }
                    renderer = host.options.dispatcher.createEffect(current, bundle);

                    GlHelper.checkError("onSwitchRenderer()");


                    if (oldRenderer != null) {
                        // The count still belongs to the outgoing mode here, because initRenderer
                        // below resets it.
                        if (state.rendererFrameCount > 0 && oldRenderer != nullRenderer) {
                            if (surfaceCreated) {
                                oldRenderer.onRender(frameState);
                                GlHelper.checkError("onRenderTransitionTarget()");
                                transitioning = true;
                                transitionFlags = oldRenderer.getFlags();
                            }
                        }

                        if (oldRenderer != nullRenderer) {
                            oldRenderer.dispose(false);
                        }
                    }

                    initRenderer(renderer, host);

                    // Consume the randomizer change flag
                    randomizer.commit();
                }

                // Apply a pending frame rate change
                applyFrameRateChange();

            /********************************/
            /* Texture buffer management
            /********************************/
                VisualizerFrameState state = prepareFrameState();

                // A null state means missing audio or a zero sampling rate. The frame then stays
                // at the cleared background.
                if (state != null) {
                    if (state.rendererFrameCount <= 1) {
                        VisualizerGlRenderer.releaseTexture(state.offScreenBuffer);
                        VisualizerGlRenderer.releaseTexture(state.previousBuffer);
                    }
                    VisualizerRenderer nRenderer = renderer;
                    if (timingEnabled) {
                        final long updateStartUs = System.nanoTime();
                        nRenderer.attach(state);
                        final long clearStartUs = System.nanoTime();
                        nRenderer.onAttach(state);
                        final long drawStartUs = System.nanoTime();
                        nRenderer.onDetach(state);
                        final long screenStartUs = System.nanoTime();
                        nRenderer.onResize(state);
                        final long endUs = System.nanoTime();

                        final long updateTimeNs = (clearStartUs - updateStartUs);
                        final long clearTimeNs = (drawStartUs - clearStartUs);
                        final long drawTimeNs = (screenStartUs - drawStartUs);
                        final long screenTimeNs = (endUs - screenStartUs);

                        updateTimes.add(updateTimeNs * 0.001f);
                        clearTimes.add(clearTimeNs * 0.001f);
                        drawTimes.add(drawTimeNs * 0.001f);
                        screenTimes.add(screenTimeNs * 0.001f);

                        frameCounter++;
                        if (frameCounter >= updateTimes.values.length) {
                            frameCounter = 0;
                            final float updateTime = updateTimes.getAverage();
                            final float clearTime = clearTimes.getAverage();
                            final float drawTime = drawTimes.getAverage();
                            final float screenTime = screenTimes.getAverage();
                            Log.d(TAG, "update: " + updateTime + "[us] / clear: " + clearTime + "[us] / draw: " + drawTime + "[us] / screen: " + screenTime + "[us]");
                        }
                    } else {
                        nRenderer.attach(state);
                        nRenderer.onAttach(state);
                        nRenderer.onDetach(state);
                        nRenderer.onResize(state);
                    }
                    GlHelper.checkError("onUpdateDrawRenderer()");

                    boolean rendered = false;
                    if (drawTransitionFrame(state)) {
                        rendered = true;
                    }

                    if (rendered) {
                        // Keep the frame rate forced while a transition is drawn
                        frameLimiter.setForced(true);
                    } else {
                        frameLimiter.setForced(false);
                    }
                }
            }

        } catch (GlErrorException e) {
            // Only out-of-memory stops drawing for good. Other GL errors are logged, and the next
            // frame tries again.
            Log.w(TAG, "OpenGL error occurred", e);
            if (e.errorCode == GLES20.GL_OUT_OF_MEMORY) {
                errored = true;
            }
        } catch (Throwable e) {
            Log.w(TAG, "Unexpected exception occurred in onDrawFrame()", e);
            errored = true;
        } finally {
            SharedRenderer.noop();
        }
    }

    /**
     * The level is updated and recomputed only when it differs. The limiter is forced and any
     * pending change is sent to the listener on every call.
     */
    public final void setFrameRate(final int rate) {
        if (released) {
            return;
        }

        final ToggleState timer =
                (frameLimiter);
        if (timer.level != rate) {
            timer.level = rate;
            timer.update();
        }
        frameLimiter.setForced(true);
        applyFrameRateChange();
    }

    /**
     * Writes the waveform into back under the input lock. Like setLeftChannel, it overwrites
     * samplingRate and audioTimeMs.
     */
    public final void setRightChannel(byte[] waveform, final int samplingRate,
                                      final int audioTimeMs,
                                      boolean staleness) {
        if (released) {
            return;
        }
        final BufferHolder input = this.audioInput;

        synchronized (input) {
            input.back.submit(waveform, staleness);
            input.samplingRate = samplingRate;
            input.audioTimeMs = audioTimeMs;
        }
    }

    /**
     * A second create without a destroy first tears down the old surface. If setup throws, the
     * partial state is torn down and surfaceCreated stays false, so onDrawFrame keeps skipping
     * until a later create succeeds.
     */
    @Override
    public final void onSurfaceCreated() {
        if (released) {
            return;
        }

        if (surfaceCreated) {
            surfaceCreated = false;
            onSurfaceDestroyed();
        }

        try {
            if (!released && !released) {
                glDrawer = new TexturedQuad();

                glDrawer.allocate();
            }
            setupFrameState();
            surfaceCreated = true;
        } catch (RuntimeException e) {
            Log.w(TAG, "onSurfaceCreated()", e);
            onSurfaceDestroyed();
        }
    }

    /**
     * The renderer is freed first, with contextLost set to true; then the host clears its buffers,
     * which it keeps until reinitialize builds the next surface's, and the quad is freed. The preset
     * selector is rebuilt, as after an options change, so the renderer comes back on the next
     * surface.
     */
    @Override
    public final void onSurfaceDestroyed() {
        freeResources(true);
        final SharedRenderer host = this.host;
        if (host != null) {
            host.release();
            recreatePresetSelector();
        }
        if (glDrawer != null) {
            final TexturedQuad glDrawer = this.glDrawer;
            glDrawer.releaseBuffers(true);
            this.glDrawer = null;
        }
        surfaceCreated = false;
    }

    /**
     * Does nothing unless the limiter reports a change. The change is consumed even without a
     * listener, so a listener set later hears nothing until the next change.
     */
    final void applyFrameRateChange() {
        if (!frameLimiter.changed) {
            return;
        }
        final int framerate = frameLimiter.target;
        final EngineControl listener = this.listener;

        if (listener != null) {
            listener.setSpeed(framerate);
        }
        ToggleState timer = frameLimiter;
        timer.current = timer.target;
        timer.changed = false;
    }

}
