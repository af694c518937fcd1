/*
 * Drives the live wallpaper's GL engine around a CaptureCore. Renderer options are read from a
 * PreferenceStore and compared with the last snapshot; the core gets a new renderer only when they
 * differ and it has started. Preference changes and onResume both take that refresh path. onPause
 * updates capture, then pauses rendering. The three surface hooks init, update or release
 * CaptureCore's statics. setRenderer2 must run before post or setupTestRenderer, since both use
 * the renderThread it creates. After onDestroy the core and listener are null, so later callbacks
 * skip their work.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import android.content.Context;
import android.content.SharedPreferences;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

import com.h6ah4i.android.music_visualizer.preference.helper.RendererOptionsFactory;
import com.h6ah4i.android.music_visualizer.preference.store.PreferenceStore;
import com.h6ah4i.android.music_visualizer.renderer.CaptureCore;
import com.h6ah4i.android.music_visualizer.renderer.RenderHost;
import com.h6ah4i.android.music_visualizer.renderer.RendererFactory;
import com.h6ah4i.android.music_visualizer.renderer.RendererOptions;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.opengles.ContextFactoryWrapper;
import com.h6ah4i.android.opengles.DefaultEglConfigChooser;
import com.h6ah4i.android.opengles.DefaultEglContextFactory;
import com.h6ah4i.android.opengles.DefaultWindowSurfaceFactory;
import com.h6ah4i.android.opengles.EglConfigChooserAdapter;
import com.h6ah4i.android.opengles.GlRendererCallbacks;
import com.h6ah4i.android.opengles.GlSurfaceRenderer;
import com.h6ah4i.android.opengles.GlSurfaceRendererAdapter;
import com.h6ah4i.android.opengles.GlWallpaperEngine;
import com.h6ah4i.android.opengles.RenderThread;
import com.h6ah4i.android.opengles.WindowSurfaceFactoryAdapter;
import com.h6ah4i.android.opengles.egl.ConfigChooser;
import com.h6ah4i.android.opengles.egl.ContextFactory;
import com.h6ah4i.android.opengles.egl.DeviceQuirks;
import com.h6ah4i.android.opengles.egl.WindowSurfaceFactory;
import com.h6ah4i.android.opengles.test.TestResult;

final class MusicVisualizerEngine
        extends GlWallpaperEngine
        implements
        SharedPreferences.OnSharedPreferenceChangeListener,
        RenderHost {
    /**
     * Last options snapshot, compared by equals to decide whether the renderer needs rebuilding.
     */
    private RendererOptions rendererOptions;

    final MusicVisualizerWallpaperService service;

    /**
     * May be null; cleared in onDestroy so no callback reaches it afterwards.
     */
    private EngineCallbacks listener;

    /**
     * Built with this engine as its RenderHost; set to null in onDestroy, which is why every use
     * is null-checked.
     */
    private CaptureCore renderer = new CaptureCore(this);

    /**
     * Created lazily by getOptionsLoader because it needs the context set up by the superclass
     * constructor.
     */
    private PreferenceStore optionsLoader;

    public MusicVisualizerEngine(MusicVisualizerWallpaperService service, Context context) {
        super(service, context);

        this.service = service;

        // Takes the initial snapshot before registering, so the first preference change compares
        // against real values.
        rendererOptions = RendererOptionsFactory.createOptions(getOptionsLoader());

        // This registration is undone in onDestroy; skipping that would keep the engine reachable
        // from the preferences.
        getOptionsLoader().preferences
                .onGetSharedPreferences()
                .registerOnSharedPreferenceChangeListener(this);
    }

    /**
     * Rebuilds options from the store on every call. If they equal the snapshot nothing happens.
     * If they differ, the snapshot is replaced whether or not dst has started, and a renderer of
     * the given type is created and applied only when dst is started.
     */
    private void refreshRenderer(CaptureCore dst, RendererType rendererType) {
        final RendererOptions newOptions = RendererOptionsFactory
                .createOptions(getOptionsLoader());

        final boolean optionsChanged;
        if (rendererOptions == null || !rendererOptions.equals(newOptions)) {
            optionsChanged = true;
            rendererOptions = newOptions;
        } else {
            optionsChanged = false;
        }

        if (optionsChanged && dst.isStarted()) {
            dst.applyOptions(RendererFactory.create(context, rendererType, newOptions));
        }
    }

    private PreferenceStore getOptionsLoader() {
        if (optionsLoader == null)
            optionsLoader = new PreferenceStore(context);

        return optionsLoader;
    }

    /**
     * Reads the type from the store on each call, so it reflects the latest saved preference.
     */
    private RendererType getRendererType() {
        return getOptionsLoader().rendererType.get();
    }


    @Override
    public final void onPause() {
        if (listener != null) {
            listener.onEngineShown(this);
        }

        // Capture is updated before rendering pauses, and the superclass is paused last.
        if (renderer != null) {
            renderer.updateCapture();
            renderer.pauseRendering();
        }

        super.onPause();
    }

    public final void setListener(EngineCallbacks listener) {
        this.listener = listener;
    }

    @Override
    public final void setRenderer2(GlRendererCallbacks renderer2) {
        GlSurfaceRenderer renderer;

        renderer = new GlSurfaceRendererAdapter(renderer2);
        super.resetEgl();

        if (eglConfigChooser == null)
            eglConfigChooser = new DefaultEglConfigChooser(this);

        if (eglContextFactory == null)
            eglContextFactory = new DefaultEglContextFactory(this);

        if (eglWindowSurfaceFactory == null)
            eglWindowSurfaceFactory = new DefaultWindowSurfaceFactory();

        surfaceRenderer = renderer;

        renderThread = new RenderThread(this, renderer);
        renderThread.start();
    }


    /**
     * Needs renderThread from setRenderer2 and a non-null core, otherwise the calls at the end
     * throw. resetEgl runs before each factory is replaced. The device quirk level is passed to
     * the secondary config chooser together with the test result.
     */
    public final void setupTestRenderer(TestResult testResult) {
        int q = DeviceQuirks.getQuirkLevel();

        // Sets context factory
        ContextFactoryWrapper contextFactory;
        contextFactory = new ContextFactoryWrapper(new ContextFactory());
        super.resetEgl();

        eglContextFactory = contextFactory;

        // Sets config chooser
        EglConfigChooserAdapter configChooser;
        configChooser = ConfigChooser.createSecondary(context, getSurfaceHolder(), q, testResult);
        super.resetEgl();
        eglConfigChooser = configChooser;

        // Sets window surface factory
        WindowSurfaceFactoryAdapter windowSurfaceFactory;
        windowSurfaceFactory = new WindowSurfaceFactoryAdapter(
                new WindowSurfaceFactory());
        super.resetEgl();

        eglWindowSurfaceFactory = windowSurfaceFactory;

        // start renderer
        renderer.startRenderer();

        renderThread.setRenderMode(GLSurfaceView.RENDERMODE_CONTINUOUSLY);
    }

    @Override
    public final void post(Runnable command) {
        // Runs the command on the render thread rather than the caller's thread.
        renderThread.post(command);
    }

    @Override
    public final void onResume() {
        // The listener is notified before the superclass resumes.
        if (listener != null) {
            listener.onEngineCreated(this);
        }

        super.onResume();

        if (renderer != null) {
            // After resuming the core, options are refreshed so preference changes saved while
            // paused take effect.
            renderer.resume();
            renderer.resumeRendering();
            refreshRenderer(renderer, getRendererType());
        } else {
            Log.w(MusicVisualizerWallpaperService.TAG,
                    "onResume - Renderer engine core object is not created!");
        }
    }

    public final void resetRenderer() {
        if (renderer != null) {
            renderer.bindAudioSession(0);
        }
    }

    public final void pauseRenderer() {
        if (renderer != null) {
            renderer.updateCapture();
        }
    }

    public final void resumeRenderer() {
        if (renderer != null) {
            renderer.resume();
        }
    }

    @Override
    public final void onDestroy() {
        // Notify first, then drop the listener so nothing else reaches it.
        if (listener != null) {
            listener.onEngineDestroyed(this);
        }
        listener = null;

        if (renderer != null) {
            // Nulling the core makes later surface and preference callbacks skip their work.
            renderer.release();
            renderer = null;
        }

        getOptionsLoader().preferences
                .onGetSharedPreferences()
                .unregisterOnSharedPreferenceChangeListener(this);

        super.onDestroy();
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // The key is ignored; refreshRenderer compares the whole options object, so a change that
        // leaves the options equal causes no rebuild.
        if (renderer != null) {
            refreshRenderer(renderer, getRendererType());
        }
    }

    @Override
    public final void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        super.onSurfaceChanged(holder, format, width, height);
        // updateStatics and initStatics are called on the class, releaseStatics on the instance;
        // all three run only while the core exists.
        if (renderer != null)
            CaptureCore.updateStatics();
    }

    @Override
    public final void onSurfaceCreated(SurfaceHolder holder) {
        super.onSurfaceCreated(holder);

        if (renderer != null)
            CaptureCore.initStatics();
    }

    @Override
    public final void onSurfaceDestroyed(SurfaceHolder holder) {
        super.onSurfaceDestroyed(holder);

        if (renderer != null)
            renderer.releaseStatics();
    }
}
