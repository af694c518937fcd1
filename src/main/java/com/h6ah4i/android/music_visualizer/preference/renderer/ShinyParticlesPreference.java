/*
 * Reads and resets the shiny-particles renderer's settings in shared preferences. These are two
 * colors, a custom-color switch, a color transition speed, an HSV interpolation switch and a
 * hue-mode switch. The constructor resolves each key and default from app resources once. Getters
 * return the stored value or that default. resetToDefaults writes all six defaults through one
 * editor.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class ShinyParticlesPreference extends RendererPreference {

    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String transitionSpeedKey;
    public final String interpolationHsvKey;
    public final String hueModeKey;

    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final int transitionSpeedDefault;
    public final boolean interpolationHsvDefault;
    public final boolean hueModeDefault;

    /**
     * Color-related key list built on demand; null until first requested.
     */
    private String[] keys;

    public ShinyParticlesPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);

        // Runs after super(...) so that context is set. Keys come from string resources, and the
        // defaults come from boolean, color and integer resources.
        Resources r = this.context.getResources();

        useCustomColorKey = r.getString(StringIds.pref_key_renderer_shiny_particles_use_custom_color);
        color1Key = r.getString(StringIds.pref_key_renderer_shiny_particles_color_1);
        color2Key = r.getString(StringIds.pref_key_renderer_shiny_particles_color_2);
        transitionSpeedKey = r.getString(StringIds.pref_key_renderer_shiny_particles_color_transition_speed);
        interpolationHsvKey = r.getString(StringIds.pref_key_renderer_shiny_particles_color_interpolation_hsv);
        hueModeKey = r.getString(StringIds.pref_key_renderer_shiny_particles_hue_mode);

        useCustomColorDefault = r
                .getBoolean(BooleanDefaultIds.pref_default_value_renderer_shiny_particles_use_custom_color);
        color1Default = r.getColor(ColorResources.pref_default_value_renderer_shiny_particles_color_1);
        color2Default = r.getColor(ColorResources.pref_default_value_renderer_shiny_particles_color_2);
        transitionSpeedDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_shiny_particles_color_transition_speed);
        interpolationHsvDefault = r
                .getBoolean(BooleanDefaultIds.pref_default_value_renderer_shiny_particles_color_interpolation_hsv);
        hueModeDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_shiny_particles_hue_mode);
    }

    @Override
    public String[] getColorPreferenceKeys() {

        if (keys == null) {
            // Built once and cached, so each call returns the same array. It lists the two color
            // keys, then the transition speed, HSV interpolation and hue-mode keys.
            keys = new String[] {
                    color1Key, color2Key, transitionSpeedKey, interpolationHsvKey, hueModeKey,
            };
        }

        return keys;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.ShinyParticles;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    /**
     * Stored transition speed as an int, or the integer resource default when nothing is stored.
     */
    private int getTransitionSpeed() {
        return preferences.getInt(transitionSpeedKey, transitionSpeedDefault);
    }

    /**
     * Whether color blending uses HSV; the boolean resource default applies when the key is
     * absent.
     */
    public boolean isInterpolationHsv() {
        return preferences.getBoolean(interpolationHsvKey, interpolationHsvDefault);
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(useCustomColorKey, useCustomColorDefault);
    }

    @Override
    public int getColor(int index) {
        // Only slots 0 and 1 exist, for colors 1 and 2. Index 2 or any negative index throws
        // IndexOutOfBoundsException.
        switch (index) {
            case 0:
                return preferences.getInt(color1Key, color1Default);
            case 1:
                return preferences.getInt(color2Key, color2Default);
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Turns the stored hue-mode switch into an int flag: true returns 1 and false returns 0.
     */
    public int getHueMode() {
        return preferences.getBoolean(hueModeKey, hueModeDefault) ? 1 : 0;
    }

    // Resets every setting of this renderer to its default value.
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        // The six puts are collected in one editor and finished together by EditorCompat.apply.
        // That call is also why the lint check for an edit() without commit is suppressed.
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(useCustomColorKey, useCustomColorDefault);
        e.putInt(color1Key, color1Default);
        e.putInt(color2Key, color2Default);
        e.putInt(transitionSpeedKey, transitionSpeedDefault);
        e.putBoolean(interpolationHsvKey, interpolationHsvDefault);
        e.putBoolean(hueModeKey, hueModeDefault);
        EditorCompat.apply(e);
        return true;
    }
}
