/*
 * Holds the preference keys and resource-defined boolean defaults for seven general options, all
 * loaded into final fields when the object is constructed. Only the headset-controls option has an
 * accessor, which reads the stored value through the inherited preferences and falls back to its
 * resource default.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.InjectedPreferences;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer2.R;

public final class GeneralSettings extends InjectedPreferences {

    // preference keys
    public final String snoopModeKey;
    public final String fullscreenKey;
    public final String useHeadsetControlsKey;
    public final String vibrationFeedbackKey;
    public final String displayCoverArtKey;
    public final String inverseHorizGestureKey;
    public final String keepBacklightOnKey;

    // preference default values
    public final boolean snoopModeDefault;
    public final boolean fullscreenDefault;
    public final boolean useHeadsetControlsDefault;
    public final boolean vibrationFeedbackDefault;
    public final boolean displayCoverArtDefault;
    public final boolean inverseHorizGestureDefault;
    public final boolean keepBacklightOnDefault;

    /**
     * Keys come from string resources and defaults from bool resources; each default is the
     * fallback for the key sharing its prefix, as isUseHeadsetControls shows for
     * useHeadsetControlsKey.
     */
    public GeneralSettings(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        // get resources
        Resources r = this.context.getResources();

        // initialize fields
        snoopModeKey = r.getString(R.string.pref_key_snoop_mode);
        fullscreenKey = r.getString(R.string.pref_key_fullscreen);
        useHeadsetControlsKey = r.getString(R.string.pref_key_use_headset_controls);
        vibrationFeedbackKey = r.getString(R.string.pref_key_vibration_feedback);
        displayCoverArtKey = r.getString(R.string.pref_key_display_cover_art);
        inverseHorizGestureKey = r.getString(R.string.pref_key_inverse_horiz_gesture);
        keepBacklightOnKey = r.getString(R.string.pref_key_keep_backlight_on);

        snoopModeDefault = r.getBoolean(R.bool.pref_default_value_snoop_mode);
        fullscreenDefault = r.getBoolean(R.bool.pref_default_value_fullscreen);
        useHeadsetControlsDefault = r.getBoolean(R.bool.pref_default_value_use_headset_controls);
        vibrationFeedbackDefault = r.getBoolean(R.bool.pref_default_value_vibration_feedback);
        displayCoverArtDefault = r.getBoolean(R.bool.pref_default_value_display_cover_art);
        inverseHorizGestureDefault = r.getBoolean(R.bool.pref_default_value_inverse_horiz_gesture);
        keepBacklightOnDefault = r.getBoolean(R.bool.pref_default_value_keep_backlight_on);
    }

    /**
     * Returns the stored boolean when present; if the key was never saved the resource default
     * applies, so changing that bool resource affects only users who never saved the option.
     */
    public final boolean isUseHeadsetControls() {
        return preferences.getBoolean(useHeadsetControlsKey, useHeadsetControlsDefault);
    }
}
