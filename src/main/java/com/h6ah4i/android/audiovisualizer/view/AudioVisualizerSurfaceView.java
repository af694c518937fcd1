/*
 * Runs an audio visualizer engine inside a GL surface view. The engine is built only after
 * configure has stored a setup and the view is attached to a window, and it is disposed on detach.
 * Settings given while no engine exists (viewport, event listener and media URI) are kept in
 * fields, and setupEngine copies them onto each new engine; later changes go straight to the
 * engine when there is one. The renderer installed on the surface is a holder whose delegate is
 * set, through a weak reference, to the engine's renderer. The start, stop, resume and
 * source-change methods work on the engine's capture and its pending-restart flag.
 */
package com.h6ah4i.android.audiovisualizer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import capture.AudioCapture;
import capture.AudioSource;
import capture.DataCaptureListener;

import checks.NullChecks;

import config.CaptureConfig;

import engine.EngineCore;
import engine.EngineCoreEventListener;
import engine.EngineRenderer;
import engine.PlayingStateAdapterListener;

import geometry.ViewportBounds;

import gl.DelegatingRenderer;
import gl.GlSurfaceBinder;
import gl.GlThread;

import glview.GlSurfaceViewBase;

import interpolation.InterpolatorOptions;

import java.lang.ref.WeakReference;

import render.ViewportState;

import setup.EngineSetup;

public final class AudioVisualizerSurfaceView extends GlSurfaceViewBase {
    public static final int defaultMode = 0;
    public EngineCore engineCore;
    public EngineCoreEventListener eventListener;
    /**
     * Holds the last URI given to setMediaUri even after it has been forwarded, so an engine
     * rebuilt after detach and reattach receives it again.
     */
    public String pendingUri;
    /**
     * Non-null once configure has run; onAttachedToWindow builds an engine only when this is set.
     */
    public EngineSetup pendingSetup;
    public DelegatingRenderer rendererHolder = new DelegatingRenderer();
    /**
     * Holds the bounds that setupEngine pushes to each new engine's renderer.
     */
    public ViewportBounds viewport = new ViewportBounds(0, 0, 0, 0);

    public AudioVisualizerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Callers that use this accessor, such as pause, resume and setAudioSource, need an engine to
     * exist, unlike the methods guarded by getCoreAvailable.
     */
    private EngineCore getEngineCore() {
        EngineCore engine = this.engineCore;
        NullChecks.checkNotNull(engine);
        return engine;
    }

    private boolean getCoreAvailable() {
        return this.engineCore != null;
    }

    /**
     * The engine is created here only when the view is already attached; otherwise
     * onAttachedToWindow creates it from pendingSetup.
     */
    public final void configure(int mode, AudioSource mediaSource, InterpolatorOptions interpolatorOptions, CaptureConfig captureConfig, float initialPlaybackRate, boolean globalAlphaPremul) {
        this.pendingSetup = new EngineSetup(mode, mediaSource, interpolatorOptions, captureConfig);
        getHolder().setFormat(1);
        setRenderer(this.rendererHolder);
        GlSurfaceBinder binder = getGlSurfaceBinder();
        // The render mode is stored on the binder and also pushed to a GL thread that already
        // exists, so a thread started later and one already running both get the same mode.
        binder.renderMode = 1;
        GlThread processedSource = binder.thread;
        if (processedSource != null) {
            processedSource.setRenderMode(1);
        }
        getGlSurfaceBinder().playbackRate = initialPlaybackRate;
        getGlSurfaceBinder().alphaPremultiplied = globalAlphaPremul;
        if (isAttachedToWindow()) {
            GlSurfaceBinder binder2 = getGlSurfaceBinder();
            EngineSetup setupInfo = this.pendingSetup;
            NullChecks.checkNotNull(setupInfo);
            setupEngine(binder2, setupInfo);
        }
    }

    public final void setupEngine(GlSurfaceBinder binder, EngineSetup setupInfo) {
        // A new engine is built on each call, and the steps after it copy this view's remembered
        // state onto that engine.
        this.engineCore = new EngineCore(getContext(), binder, setupInfo.mode);
        getEngineCore().initialize((AudioSource) setupInfo.source, (InterpolatorOptions) setupInfo.options, (CaptureConfig) setupInfo.config);
        EngineCore engine = getEngineCore();
        ViewportBounds bounds = this.viewport;
        int left = bounds.left;
        int top = bounds.top;
        int right = bounds.right;
        int bottom = bounds.bottom;
        // Push the viewport bounds to the renderer.
        EngineRenderer renderer = engine.renderer;
        if (renderer != null) {
            ViewportState viewportState = renderer.viewport;
            // The four bounds are written under the ViewportState lock, so any reader holding the
            // same lock sees them change together.
            synchronized (viewportState) {
                viewportState.left = left;
                viewportState.top = top;
                viewportState.right = right;
                viewportState.bottom = bottom;
            }
        }
        EngineCoreEventListener eventListener = this.eventListener;
        if (eventListener != null) {
            getEngineCore().setEventListener(eventListener);
        }
        String pendingUri = this.pendingUri;
        if (pendingUri != null) {
            // A URI remembered from earlier is applied with continuous playing off.
            getEngineCore().setMediaUri(pendingUri, false);
        }
        DelegatingRenderer rendererHolder = this.rendererHolder;
        EngineRenderer delegateRenderer = getEngineCore().renderer;
        NullChecks.checkNotNull(delegateRenderer);
        // The holder installed by configure gets its delegate only here. The weak reference keeps
        // the holder from keeping the engine's renderer reachable.
        rendererHolder.delegate = new WeakReference<>(delegateRenderer);
    }

    public final void setCaptureConfig(CaptureConfig config) {
        EngineRenderer delegateRenderer = getEngineCore().renderer;
        NullChecks.checkNotNull(delegateRenderer);
        // This requires an engine and its renderer to exist; the config goes into the renderer's
        // shared state.
        delegateRenderer.state.captureConfig.set(config);
    }

    public final void setViewport(int left, int top, int right, int bottom) {
        ViewportBounds newViewport = new ViewportBounds(left, top, right, bottom);
        // The bounds are stored even when no engine exists, so a later setupEngine applies them;
        // they are pushed to the renderer only when they differ from the current ones.
        if (!NullChecks.areEqual(this.viewport, newViewport)) {
            this.viewport = newViewport;
            if (getCoreAvailable()) {
                EngineCore engine = getEngineCore();
                int newLeft = newViewport.left;
                int newTop = newViewport.top;
                int newRight = newViewport.right;
                int newBottom = newViewport.bottom;
                // Push the viewport bounds to the renderer.
                EngineRenderer renderer = engine.renderer;
                if (renderer != null) {
                    ViewportState viewportState = renderer.viewport;
                    synchronized (viewportState) {
                        viewportState.left = newLeft;
                        viewportState.top = newTop;
                        viewportState.right = newRight;
                        viewportState.bottom = newBottom;
                    }
                }
            }
        }
    }

    public final boolean isRunning() {
        EngineCore engine = this.engineCore;
        // Returns false when no engine has been set up.
        if (engine != null && engine.running) {
            return true;
        }
        return false;
    }

    public final void startRendering() {
        if (getCoreAvailable()) {
            EngineCore engine = getEngineCore();
            AudioCapture capture = engine.capture;
            // A nonzero result from enabling the capture is handled by releasing it and opening a
            // new capture from the engine's current audio source before the state is updated.
            if (capture != null && capture.setEnabled(true) != 0) {
                engine.releaseCapture();
                AudioSource audioSource = engine.audioSource;
                NullChecks.checkNotNull(audioSource);
                engine.openCapture(audioSource);
            }
            engine.updateState();
        }
    }

    public final void stopRendering() {
        if (getCoreAvailable()) {
            EngineCore engine = getEngineCore();
            AudioCapture capture = engine.capture;
            if (capture != null) {
                // Capture is disabled before the state update, and the renderer is then cleared.
                capture.setEnabled(false);
            }
            engine.updateState();
            EngineRenderer delegateRenderer = engine.renderer;
            NullChecks.checkNotNull(delegateRenderer);
            delegateRenderer.clear();
        }
    }

    public final void resumeRendering() {
        if (getCoreAvailable()) {
            EngineCore engine = getEngineCore();
            // The pending-restart flag is read and cleared in one step, so only the first resume
            // after setAudioSource passes true.
            boolean beenStopped = engine.pendingRestart;
            engine.pendingRestart = false;
            AudioSource audioSource = engine.audioSource;
            NullChecks.checkNotNull(audioSource);
            engine.attachAudioSource(audioSource, beenStopped);
        }
    }

    public final void setAudioSource(AudioSource audioSource) {
        EngineCore engine = getEngineCore();
        // With a capture present, the new source is attached at once with restart true. Without
        // one, pendingRestart is set, and the next resumeRendering attaches the source with
        // restart true and clears the flag.
        boolean hadCapture = engine.capture != null;
        engine.releaseCapture();
        engine.audioSource = audioSource;
        if (hadCapture) {
            engine.attachAudioSource(audioSource, true);
        } else {
            engine.pendingRestart = true;
        }
    }

    public final float getMeasuredFrameRate() {
        if (!getCoreAvailable()) {
            // Returns 0 when no engine exists, so callers can poll this before setup.
            return 0.0f;
        }
        EngineRenderer delegateRenderer = getEngineCore().renderer;
        NullChecks.checkNotNull(delegateRenderer);
        return delegateRenderer.state.measuredFrameRate;
    }

    public final void setDataCaptureListener(DataCaptureListener listener) {
        getEngineCore().dataCaptureListener = listener;
    }

    public final void setEngineCoreEventListener(EngineCoreEventListener listener) {
        // The listener is kept so that setupEngine installs it on each engine created later.
        this.eventListener = listener;
        EngineCore engineCore = this.engineCore;
        if (engineCore != null) {
            engineCore.setEventListener(listener);
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A reattach after detach builds a fresh engine from the same pendingSetup, because detach
        // sets engineCore to null.
        if (!getCoreAvailable() && this.pendingSetup != null) {
            GlSurfaceBinder binder = getGlSurfaceBinder();
            EngineSetup setupInfo = this.pendingSetup;
            NullChecks.checkNotNull(setupInfo);
            setupEngine(binder, setupInfo);
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (getCoreAvailable()) {
            // The engine is disposed before the superclass detach, and the field is cleared so
            // that getCoreAvailable reports no engine afterwards.
            getEngineCore().dispose();
            this.engineCore = null;
        }
        super.onDetachedFromWindow();
    }

    public final void pause() {
        // The engine is paused before the GL thread is marked not resumed; resume runs the same
        // steps in the opposite order.
        getEngineCore().onPause(false);
        GlSurfaceBinder binder = this.glSurfaceBinder;
        binder.resumed = false;
        GlThread processedSource = binder.thread;
        if (processedSource != null) {
            processedSource.setResumed(false);
        }
    }

    public final void resume() {
        GlSurfaceBinder binder = this.glSurfaceBinder;
        binder.resumed = true;
        GlThread processedSource = binder.thread;
        if (processedSource != null) {
            processedSource.setResumed(true);
        }
        getEngineCore().onResume();
    }

    public final void setMediaUri(String mediaFileUri, boolean continuousPlaying) {
        this.pendingUri = mediaFileUri;
        // The URI is forwarded whenever an engine exists; otherwise setupEngine applies it to the
        // next engine.
        if (getCoreAvailable()) {
            getEngineCore().setMediaUri(mediaFileUri, continuousPlaying);
        }
    }

    @Override
    public final void onSurfaceDestroyed() {
        getEngineCore().getClass();
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder) {
        EngineCore engineCore = getEngineCore();
        EngineRenderer renderer = engineCore.renderer;
        if (renderer != null) {
            // On each surface change the engine's stored renderer config is reapplied, passing
            // false.
            renderer.applyConfig(engineCore.rendererConfig, false);
        }
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        // The new surface holder is passed to the engine.
        getEngineCore().onSurfaceCreated(holder);
    }

    @Override
    public final void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
    }

    @Override
    public final void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public final void setMediaPlayingStateInfoProviderAdapterListener(PlayingStateAdapterListener adapterListener) {
        // Fails when the engine core has not been set up.
        getEngineCore();
    }
}
