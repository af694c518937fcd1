/*
 * Reads the operating mode as an AudioSource and an integer bass boost strength. Keys and defaults
 * are resolved from resources in the constructor.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class WallpaperOperatingModePreferences extends PreferenceAccessor {

    /**
     * Holds the default mode, not the stored one. It is parsed with AudioSource.valueOf from a
     * resource string, so a string matching no constant throws IllegalArgumentException during
     * construction.
     */
    public final AudioSource operatingMode;
    public final int defaultBassBoostStrength;

    public final String operatingModeKey;
    public final String bassBoostStrengthKey;

    public WallpaperOperatingModePreferences(Context context,
            SharedPreferencesInjector preferencesInjector) {
        super(context, preferencesInjector);

        Resources r = context.getResources();

        operatingModeKey = r.getString(StringIds.pref_key_operating_mode);
        bassBoostStrengthKey = r.getString(StringIds.pref_key_mic_input_bass_boost_strength);

        operatingMode = AudioSource
                .valueOf(r.getString(StringIds.pref_default_value_operating_mode_for_wallpaper_daydream));

        defaultBassBoostStrength = r
                .getInteger(PreferenceResources.pref_default_value_mic_input_bass_boost_strength);
    }

    public final AudioSource getOperatingMode() {
        // Parses the stored string with valueOf, falling back to the default's name when the key
        // is unset. A stored value that names no AudioSource constant throws
        // IllegalArgumentException on every call.
        return AudioSource.valueOf(preferences.getString(operatingModeKey, operatingMode.name()));
    }

    /**
     * Falls back to the resource default when no strength is stored.
     */
    private int getBassBoostStrength() {
        return preferences.getInt(bassBoostStrengthKey, defaultBassBoostStrength);
    }

}
