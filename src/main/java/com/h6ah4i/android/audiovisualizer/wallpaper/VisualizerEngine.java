/*
 * Wallpaper engine that ties one VisualizerController to an OpenGL render thread and drives it
 * from the wallpaper lifecycle. The service builds it, attaches a callbacks listener, calls
 * setupRenderer to install EGL factories and start the visualizer, and then calls onResume.
 * setOptions fills in any EGL factory still missing and starts the GlThread, which start and
 * runOnRenderThread wake under the service-wide lock. Pause, resume, surface and offset events are
 * passed to the visualizer, and the active flag gates the dream broadcasts handled by
 * DreamReceiver.
 */
package com.h6ah4i.android.audiovisualizer.wallpaper;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;

import com.h6ah4i.android.audio.VisualizerFactory;
import com.h6ah4i.android.audiovisualizer.RendererConfig;
import com.h6ah4i.android.audiovisualizer.RendererController;
import com.h6ah4i.android.audiovisualizer.VisualizerController;
import com.h6ah4i.android.opengles.EglContextFactoryWrapper;
import com.h6ah4i.android.opengles.EglSurfaceFactoryV1;
import com.h6ah4i.android.opengles.GlEngine;
import com.h6ah4i.android.opengles.GlRenderer;
import com.h6ah4i.android.opengles.GlThread;
import com.h6ah4i.android.opengles.GlWallpaperService;
import com.h6ah4i.android.opengles.WeakRendererListener;
import com.h6ah4i.android.opengles.egl.DefaultConfigChooser;
import com.h6ah4i.android.opengles.egl.DefaultEglContextFactory;
import com.h6ah4i.android.opengles.egl.DeviceQuirks;
import com.h6ah4i.android.opengles.egl.RetryingSurfaceFactory;
import com.h6ah4i.android.opengles.test.TestResultInfo;

public class VisualizerEngine extends GlEngine implements RendererController
{
    /**
     * Set to null by onDestroy; the lifecycle handlers check for null and log or skip when it is
     * gone.
     */
    public VisualizerController visualizer;
    /**
     * Starts true and is cleared by setSource, so isDefaultSource reports whether no source has
     * been applied yet; onResume uses it to apply getSourceName only once.
     */
    private boolean visualizerEnabled;
    private final int identifier;
    final VisualizerWallpaperService owner;
    EngineCallbacks listener;
    /**
     * True only from the end of onResume until the next onPause; DreamReceiver ignores broadcasts
     * while it is false.
     */
    public boolean active;
    private BroadcastReceiver dreamReceiver;

    public VisualizerEngine(final VisualizerWallpaperService owner, final Context context, final int identifierA)
    {
        super(owner, context);
        this.owner = owner;
        this.identifier = identifierA;
        visualizerEnabled = true;
        visualizer = new VisualizerController(context, this, 1);

        // The dreaming intents exist only from API 17 (Jelly Bean MR1), so older devices get no
        // receiver and dreamReceiver stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            registerDreamReceiver(context);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void registerDreamReceiver(final Context context)
    {
        final IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_DREAMING_STARTED);
        filter.addAction(Intent.ACTION_DREAMING_STOPPED);

        dreamReceiver = new DreamReceiver(this);
        // With no permission and no handler given, broadcasts are delivered on the main thread.
        context.registerReceiver(dreamReceiver, filter, null, null);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void handleDreamIntent(final Intent intent)
    {
        final VisualizerController val = visualizer;

        if (val == null && active) {
            return;
        }

        final String action = intent.getAction();
        if (Intent.ACTION_DREAMING_STARTED.equals(action)) {
            val.resetBuffers();
            val.setPaused(false);
            val.setEnabled(true);
        } else if (Intent.ACTION_DREAMING_STOPPED.equals(action)) {
            val.setEnabled(false);
            val.refresh();
            val.restart();
        }
    }

    /**
     * Builds a fresh audio session for this engine's identifier and applies the subclass settings
     * before attaching the session; the status text is shown only once the controller reports
     * ready.
     */
    private void applyVisualizerSettings(VisualizerController visualizer, String textDesc)
    {
        final VisualizerFactory audioSession = createAudioEffect(identifier);
        visualizer.setConfig(createSettings());
        visualizer.setAudioSession(audioSession);

        if (visualizer.ready) {
            visualizer.setStatusText(textDesc, false);
        }
    }

    private void setListener(final EngineCallbacks listener)
    {
        this.listener = listener;
    }

    private VisualizerController getVisualizer()
    {
        return visualizer;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void unregisterDreamReceiver()
    {
        // The null check makes a repeat call harmless, since unregistering a receiver that is not
        // registered throws IllegalArgumentException.
        if (dreamReceiver != null) {
            getContext().unregisterReceiver(dreamReceiver);
            dreamReceiver = null;
        }
    }

    /**
     * Only clears the buffers; the service pauses the engine through pauseEngine right after
     * calling this.
     */
    public final void pauseVisualizer()
    {
        if (visualizer != null) {
            visualizer.resetBuffers();
        }
    }

    /**
     * Throws unless a subclass overrides it; setupRenderer and setSource both call it, so an
     * engine without an override fails there.
     */
    public VisualizerFactory createAudioEffect(final int identifier)
    {
        throw new IllegalStateException();
    }

    /**
     * Also needs a subclass override; onResume calls it on the first resume.
     */
    public String getSourceName()
    {
        throw new IllegalStateException();
    }

    public boolean isDefaultSource()
    {
        return visualizerEnabled;
    }

    /**
     * Also needs a subclass override; setupRenderer and applyVisualizerSettings call it.
     */
    public RendererConfig createSettings()
    {
        throw new IllegalStateException();
    }

    private void startVisualizer()
    {
        if (visualizer != null) {
            visualizer.reattach();
        }
    }

    private float getVolume()
    {
        // Reports 0 instead of failing once the visualizer has been released.
        return visualizer == null ? 0 : visualizer.getSmoothedLevel();
    }

    private void resumeVisualizer()
    {
        if (visualizer != null) {
            visualizer.restart();
        }
    }

    private com.h6ah4i.android.audio.Visualizer2 getAudioSession()
    {
        return visualizer == null ? null : visualizer.visualizer;
    }

    private boolean isVisualizerEnabled()
    {
        return visualizer == null ? false : visualizer.ready;
    }

    private boolean isActive()
    {
        return active;
    }
    
    /**
     * Clearing visualizerEnabled means later resumes stop reapplying the default source; nothing
     * happens once the visualizer is gone.
     */
    public void setSource(final String textDesc)
    {
        if (visualizer != null) {
            visualizerEnabled = false;
            applyVisualizerSettings(visualizer, textDesc);
        }
    }

    /**
     * Notifies the listener first, then clears buffers and sets the paused flag to penable before
     * the base pause. onPause passes false, while the service passes true when pausing older
     * engines for a new one.
     */
    public final void pauseEngine(final boolean penable)
    {
        if (listener != null) {
            listener.onPaused();
        }
        if (visualizer != null) {
            visualizer.resetBuffers();
            visualizer.setPaused(penable);
        } else {
            Log.w(VisualizerWallpaperService.TAG, "onPause - Renderer engine core object is not created!");
        }
        // Calls the base onPause directly, so this path never re-enters the overridden onPause.
        super.onPause();
    }
    
    @Override
    public void onDestroy()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            unregisterDreamReceiver();
        }

        if (listener != null) {
            listener.onEngineDestroyed(this);
            listener = null;
        }

        if (visualizer != null) {
            visualizer.scheduleRelease();

            // Drop the core's references before terminating it
            final VisualizerController core = visualizer;
            core.releaseVisualizer2();
            core.statusText = "Null";

            visualizer.destroy();
            // With the field null, toString reports none and later lifecycle calls become logged
            // no-ops.
            visualizer = null;
        }
        super.onDestroy();
    }
    
    @Override
    public void onPause()
    {
        // Cleared before pausing so DreamReceiver stops acting while the pause is in progress.
        active = false;
        pauseEngine(false);
    }
    
    @Override
    public void onResume()
    {
        // The listener hears about the resume before the base class resumes rendering.
        if (listener != null) {
            listener.onResumed();
        }
        super.onResume();
        if (visualizer != null)
        {
            visualizer.restart();
            visualizer.refresh();
            // True only until the first setSource; for example, a second resume skips this because
            // the first one's setSource cleared the flag.
            if (isDefaultSource()) {
                setSource(getSourceName());
            }
        } else {
            Log.w(VisualizerWallpaperService.TAG, "onResume - Renderer engine core object is not created!");
        }
        // Set last so dream broadcasts are handled only after the restart and source setup finish.
        active = true;
    }

    @Override
    public void onDesiredSizeChanged(final int desiredWidth, final int desiredHeight)
    {
        super.onDesiredSizeChanged(desiredWidth, desiredHeight);
    }
    
    @Override
    public void onOffsetsChanged(final float xOffset, final float yOffset, final float xOffsetStep,
        final float yOffsetStep, final int xPixelOffset, final int yPixelOffset)
    {
        super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
        if (visualizer != null) {
            // A preview has no home-screen scrolling, so it is pinned to the horizontal centre
            // (0.5) with zero pixel offsets, keeping only the step sizes.
            if (isPreview()) {
                visualizer.setViewport(0.5f, 0, xOffsetStep, yOffsetStep, 0, 0);
            } else {
                visualizer.setViewport(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            }
        }
    }

    @Override
    public void onSurfaceChanged(final SurfaceHolder holder, final int format, final int width, final int height)
    {
        super.onSurfaceChanged(holder, format, width, height);
        if (visualizer != null) {
            VisualizerController.placeholder();
        } else {
            Log.w(VisualizerWallpaperService.TAG, "onSurfaceChanged - Renderer engine core object is not created!");
        }
    }

    @Override
    public void onSurfaceCreated(final SurfaceHolder holder)
    {
        super.onSurfaceCreated(holder);
        if (visualizer != null) {
            VisualizerController.reserved();
        } else {
            Log.w(VisualizerWallpaperService.TAG, "onSurfaceCreated - Renderer engine core object is not created!");
        }
    }

    @Override
    public void onSurfaceDestroyed(final SurfaceHolder holder)
    {
        super.onSurfaceDestroyed(holder);

        if (visualizer != null) {
            // The visualizer is shut down only after the base class has handled the surface loss.
            visualizer.shutdown();
        } else {
            Log.w(VisualizerWallpaperService.TAG, "onSurfaceDestroyed - Renderer engine core object is not created!");
        }
    }
    
    @Override
    public void onVisibilityChanged(final boolean visible)
    {
        super.onVisibilityChanged(visible);
    }
    
    /**
     * Installs custom EGL config, context and surface factories and starts the visualizer with the
     * given test result. setOptions only fills in factories that are still null, so the ones set
     * here win when this runs first.
     */
    public final void setupRenderer(final TestResultInfo testResult)
    {
        customEglSetup = true;
        final int deviceQuirks = DeviceQuirks.getQuirkValue(); 
        final EglContextFactoryWrapper contextFactory = new EglContextFactoryWrapper(
                new DefaultEglContextFactory());
        
        super.checkRenderThreadState();
        this.contextFactory = contextFactory;
        setEglConfigChooser(DefaultConfigChooser.create(getSurfaceHolder(), deviceQuirks, testResult));

        final EglSurfaceFactoryV1 surfaceFactory = new EglSurfaceFactoryV1(
                new RetryingSurfaceFactory());
        
        super.checkRenderThreadState();
        this.surfaceFactory = surfaceFactory;

        // With the base createAudioEffect or createSettings this throws IllegalStateException
        // before the render mode is set.
        final VisualizerFactory audioSession = createAudioEffect(identifier);
        visualizer.start(testResult, audioSession, createSettings());

        setRenderMode(1);
    }
    
    @Override
    public final void start()
    {
        // Wakes the render thread by raising requestRender and notifying on the lock shared by all
        // engines; glThread must already exist, which requires setOptions to have run.
        final GlThread thread = glThread;
        synchronized (GlWallpaperService.getThreadLock()) {
            thread.requestRender = true;
            GlWallpaperService.getThreadLock().notifyAll();
        }
    }

    @Override
    public final void runOnRenderThread(Runnable task)
    {
        final GlThread thread = glThread;
        // Null is rejected before the lock is taken; the task is only queued on the render
        // thread's event queue, not run here.
        if (task == null) {
            throw new IllegalArgumentException("r must not be null");
        }
        synchronized (GlWallpaperService.getThreadLock()) {
            thread.eventQueue.add(task);
            GlWallpaperService.getThreadLock().notifyAll();
        }
    }

    @Override
    public final void setOptions(final GlRenderer renderer)
    {
        // The renderer is held through a WeakRendererListener. Any EGL factory not installed by
        // setupRenderer gets a default built with the device quirks and TestResultInfo.DEFAULT,
        // and then a new GlThread is created from the engine's weak reference and started.
        final WeakRendererListener weakListener = new WeakRendererListener(renderer);
        
        super.checkRenderThreadState();
        if (configChooser == null) {
            configChooser = DefaultConfigChooser.create(getSurfaceHolder(),
                    DeviceQuirks.getQuirkValue(), TestResultInfo.DEFAULT);
        }

        if (contextFactory == null) {
            contextFactory = new EglContextFactoryWrapper(new DefaultEglContextFactory());
        }

        if (surfaceFactory == null) {
            surfaceFactory = new EglSurfaceFactoryV1(new RetryingSurfaceFactory());
        }
        
        this.renderer = weakListener;
        glThread = new GlThread(thisWeakRef);
        glThread.start();
    }
    
    @Override
    public final void setState(final int state)
    {
        // Only 1 passes through as 1; any other state, for example 2 or -1, becomes 0.
        setRenderMode(state == 1 ? 1 : 0);
    }
    
    @Override
    public String toString()
    {
        // Shows none once the visualizer is released, even though the identifier is still stored.
        return "AudioVisualizerEngine {identifier = " + (visualizer != null ? Integer.toString(identifier) : "none") + "}"; 
    }
}
