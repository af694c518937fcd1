/*
 * Reads the operating mode, stored as an AudioSource constant name, and the microphone bass-boost
 * strength, an int, from SharedPreferences. Keys and defaults are resolved from resources when the
 * object is constructed.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class OperatingModePreferences extends PreferenceAccessor {
    public final String keyOperatingMode;
    public final String keyMicBassBoostStrength;
    public final AudioSource defaultOperatingMode;
    public final int defaultMicBassBoostStrength;

    public OperatingModePreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources resources = this.context.getResources();

        keyOperatingMode = resources.getString(StringIds.pref_key_operating_mode);
        keyMicBassBoostStrength = resources.getString(StringIds.pref_key_mic_input_bass_boost_strength);
        // AudioSource.valueOf throws IllegalArgumentException when the object is constructed if
        // the default resource string is not an exact constant name.
        defaultOperatingMode = AudioSource.valueOf(
                resources.getString(StringIds.pref_default_value_operating_mode_for_wallpaper_daydream));
        defaultMicBassBoostStrength = resources.getInteger(PreferenceResources.pref_default_value_mic_input_bass_boost_strength);
    }
    
    private int getMicBassBoostStrength() {
        // Falls back to the resource default when no int is stored. No range check is applied.
        return sharedPreferences
                .getInt(keyMicBassBoostStrength, defaultMicBassBoostStrength);
    }
    
    public final AudioSource getOperatingMode() {
        // A missing value falls back to the default's name and maps back to defaultOperatingMode.
        // A stored string that is not a constant name throws IllegalArgumentException.
        return AudioSource.valueOf(sharedPreferences
                .getString(keyOperatingMode, defaultOperatingMode.name()));
    }
}
