/*
 * Builds the preference set for the daydream screen. PreferenceSet supplies the renderer, switcher
 * and viewport accessors over a storage.WallpaperPreferences injector, and two wallpaper accessors
 * are added on that same injector. The storage class is written fully qualified because
 * settings.WallpaperPreferences is imported under the same simple name.
 */
package com.h6ah4i.android.music_visualizer.preference.groups;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperOperatingModePreferences;
import com.h6ah4i.android.music_visualizer.preference.settings.WallpaperPreferences;

public final class DaydreamPreferenceSet extends PreferenceSet {

    public final WallpaperOperatingModePreferences operatingModePreferences;
    public final WallpaperPreferences wallpaperPreferences;

    public DaydreamPreferenceSet(Context context) {
        super(context, new com.h6ah4i.android.music_visualizer.preference.storage.WallpaperPreferences(context));

        // The super constructor has already stored the injector, so the field is set before either
        // accessor below is created.
        SharedPreferencesInjector injector = this.injector;

        operatingModePreferences = new WallpaperOperatingModePreferences(context, injector);
        wallpaperPreferences = new WallpaperPreferences(context, injector);
    }

    private WallpaperOperatingModePreferences getOperatingModePreferences() {
        return operatingModePreferences;
    }

    private WallpaperPreferences getWallpaperPreferences() {
        return wallpaperPreferences;
    }

}
