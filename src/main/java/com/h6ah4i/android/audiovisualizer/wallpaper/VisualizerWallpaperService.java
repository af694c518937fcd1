/*
 * Wallpaper service that holds up to two visualizer engines, in firstEngine and secondEngine.
 * onCreateEngine derives a texture size limit from the screen, pauses the engines already running,
 * and builds the new one through createEngine. It then attaches the shared ServiceCallbacks, sets
 * up the renderer, resumes the engine and stores it in the slot matching its identifier. Engines
 * report their own destruction through clearEngine, while onDestroy tears down both slots itself
 * after detaching their listeners.
 */
package com.h6ah4i.android.audiovisualizer.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.service.wallpaper.WallpaperService;
import android.view.WindowManager;

import com.h6ah4i.android.compat2.DisplayCompat;
import com.h6ah4i.android.opengles.GlEngine;
import com.h6ah4i.android.opengles.GlWallpaperService;
import com.h6ah4i.android.opengles.test.TestResultInfo;

public class VisualizerWallpaperService extends GlWallpaperService
{
    static final String TAG = VisualizerWallpaperService.class.getSimpleName();
    private static final boolean DEBUG = false;

    VisualizerEngine firstEngine;
    VisualizerEngine secondEngine;
    /**
     * One callbacks instance is shared by every engine this service creates.
     */
    private final EngineCallbacks engineCallbacks = new ServiceCallbacks(this); 

    /**
     * Matches by identity, so only the slot holding this exact engine is emptied, and that
     * engine's listener is dropped too.
     */
    void clearEngine(final GlEngine engine)
    {
        if (engine == firstEngine) {
            firstEngine.listener = null;
            firstEngine = null;
        }
        if (engine == secondEngine) {
            secondEngine.listener = null;
            secondEngine = null;
        }
    }

    /**
     * Throws unless a subclass overrides it, so onCreateEngine cannot produce an engine from this
     * class alone.
     */
    public VisualizerEngine createEngine(final int identifier)
    {
        throw new IllegalStateException();
    }
    
    @Override
    public void onCreate()
    {
        super.onCreate();
    }

    @Override
    public WallpaperService.Engine onCreateEngine()
    {
        boolean engineInactive = false;
        // Slot 0 if the first slot is free, else 1; with both slots filled, the new engine
        // replaces the reference held in secondEngine.
        final int identifier = firstEngine == null ? 0 : 1;
        final TestResultInfo testResult = TestResultInfo.DEFAULT.copy();
        final WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Point screenSize = new Point();
        DisplayCompat.getRealSize(wm.getDefaultDisplay(), screenSize);
        // Example: a 1080x1920 screen gives 1920, which falls in the over-1024 band and sets
        // maxTextureSize to 2048.
        final int desiredSize = Math.max(screenSize.x, screenSize.y);

        // Texture size is chosen to cover the longer screen edge
        if (desiredSize > 2048) {
            testResult.maxTextureSize = 4096;
        } else if (desiredSize > 1024) {
            testResult.maxTextureSize = 2048;
        } else if (desiredSize > 512) {
            testResult.maxTextureSize = 1024;
        } else {
            testResult.maxTextureSize = 512;
        }

        // engineInactive is true whenever one of the pauses below runs, so existing engines are
        // always paused with the paused flag set.
        if (firstEngine != null || secondEngine != null) {
            engineInactive = true;
        }

        if (firstEngine != null) {
            firstEngine.pauseVisualizer();
            firstEngine.pauseEngine(engineInactive);
        }

        if (secondEngine != null) {
            secondEngine.pauseVisualizer();
            secondEngine.pauseEngine(engineInactive);
        }

        final VisualizerEngine newEngine = createEngine(identifier);
        newEngine.listener = engineCallbacks;
        // Renderer setup runs before onResume, which applies the default source and marks the
        // engine active.
        newEngine.setupRenderer(testResult);
        newEngine.onResume();

        if (newEngine.visualizer != null) {
            newEngine.visualizer.restart();
        }

        if (newEngine.visualizer != null) {
            newEngine.visualizer.reattach();
        }

        // The engine is stored only after setup and resume return, so an exception there leaves
        // the slots unchanged, although older engines have already been paused.
        if (identifier == 0) {
            firstEngine = newEngine;
        } else {
            secondEngine = newEngine;
        }

        return newEngine;
    }

    
    @Override
    public void onDestroy()
    {
        // Each listener is detached before the engine's onDestroy, so the engine does not call
        // clearEngine back; the slot is nulled here instead.
        if (firstEngine != null) {
            firstEngine.listener = null;
            firstEngine.onDestroy();
            firstEngine = null;
        }
        
        if (secondEngine != null) {
            secondEngine.listener = null;
            secondEngine.onDestroy();
            secondEngine = null;
        }
        super.onDestroy();
    }
    
    static void flushState()
    {

    }
    
    static void clearState()
    {

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        return super.onStartCommand(intent, flags, startId);
    }
    
    @Override
    public boolean onUnbind(Intent intent)
    {
        return super.onUnbind(intent);
    }
}
