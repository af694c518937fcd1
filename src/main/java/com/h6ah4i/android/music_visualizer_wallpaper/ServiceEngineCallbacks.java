/*
 * Engine callbacks for the service: created and shown do nothing, and destruction clears the
 * service's engine reference.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import com.h6ah4i.android.opengles.GlWallpaperEngine;

final class ServiceEngineCallbacks implements EngineCallbacks {
    final MusicVisualizerWallpaperService service;

    ServiceEngineCallbacks(MusicVisualizerWallpaperService service) {
        this.service = service;
    }

    @Override
    public final void onEngineCreated(GlWallpaperEngine engine) {
    }

    @Override
    public final void onEngineShown(GlWallpaperEngine engine) {
    }

    @Override
    public final void onEngineDestroyed(GlWallpaperEngine engine) {
        // Identity check, so destroying an older engine leaves a newer engine reference on the
        // service untouched.
        if (engine == service.engine) {
            service.engine = null;
        }
    }
}
