/*
 * Answers the Availability check by reading the headset-controls boolean from the general
 * preferences. If the key is unset, it falls back to the stored default.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.core.Availability;
import com.h6ah4i.android.music_visualizer.preference.settings.GeneralPreferences;
import com.h6ah4i.android.music_visualizer.preference.groups.LiveWallpaperPreferenceSet;

final class BooleanPreferenceProvider implements Availability {
    private final LiveWallpaperPreferenceSet preferenceSet;

    public BooleanPreferenceProvider(LiveWallpaperPreferenceSet preferenceSet) {
        this.preferenceSet = preferenceSet;
    }

    @Override
    public final boolean isAvailable() {
        // The preference is read on every call, so a changed setting applies without recreating
        // this object.
        GeneralPreferences preferences = this.preferenceSet.generalPreferences;
        return preferences.preferences.getBoolean(preferences.useHeadsetControlsKey, preferences.defaultUseHeadsetControls);
    }
}
