/*
 * Callbacks an engine fires when it is created, shown and destroyed.
 */
package com.h6ah4i.android.music_visualizer_wallpaper;

import com.h6ah4i.android.opengles.GlWallpaperEngine;

interface EngineCallbacks {
    void onEngineCreated(GlWallpaperEngine engine);
    void onEngineShown(GlWallpaperEngine engine);
    void onEngineDestroyed(GlWallpaperEngine engine);

}
