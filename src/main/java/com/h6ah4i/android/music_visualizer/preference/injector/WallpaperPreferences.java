/*
 * Injector for the private "wallpaper_prefs" file, which WallpaperSettings uses instead of the
 * default preferences file.
 */
package com.h6ah4i.android.music_visualizer.preference.injector;

import android.content.Context;

public final class WallpaperPreferences extends NamedPreferences {
    public WallpaperPreferences(Context context) {
        super(context, "wallpaper_prefs");
    }
}
