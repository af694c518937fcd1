/*
 * Settings bundle stored in the separate "wallpaper_prefs" file, holding only the sections
 * SettingsBase creates, without AppSettings' four extra sections.
 */
package com.h6ah4i.android.music_visualizer.preference.settings2;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.injector.WallpaperPreferences;

public final class WallpaperSettings extends SettingsBase {
    public WallpaperSettings(Context context) {
        super(context, new WallpaperPreferences(context));
    }
}
