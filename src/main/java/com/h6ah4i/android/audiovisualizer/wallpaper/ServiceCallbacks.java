/*
 * Forwards engine lifecycle events to the wallpaper service. Resume and pause go to the service's
 * static state hooks, and destruction asks the service to drop its reference to that engine.
 */
package com.h6ah4i.android.audiovisualizer.wallpaper;

import com.h6ah4i.android.opengles.GlEngine;

final class ServiceCallbacks implements EngineCallbacks
{
    final VisualizerWallpaperService service;

    ServiceCallbacks(final VisualizerWallpaperService service)
    {
        this.service = service;
    }

    @Override
    public final void onResumed()
    {
        VisualizerWallpaperService.flushState();
    }

    @Override
    public final void onEngineDestroyed(final GlEngine engine)
    {
        service.clearEngine(engine);
    }

    @Override
    public final void onPaused()
    {
        VisualizerWallpaperService.clearState();
    }
}
