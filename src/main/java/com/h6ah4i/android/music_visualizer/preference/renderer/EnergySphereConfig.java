/*
 * Settings for the energy-sphere renderer: a use-custom-color flag, two colors, a hue-mode flag, a
 * sphere size and an afterglow duration. The constructor resolves the six keys and their defaults
 * from resources. Each getter reads the stored value and falls back to its default.
 * resetToDefaults writes all six back through one editor that it hands to EditorCompat.apply. The
 * hue mode is stored as a boolean and returned as 0 or 1.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class EnergySphereConfig extends RendererPreference {
    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String hueModeKey;
    public final String sphereSizeKey;
    public final String afterglowDurationKey;
    /**
     * This is the default for the flag, not its current value; isUseCustomColor reads the stored
     * one.
     */
    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final boolean hueModeDefault;
    public final int sphereSizeDefault;
    public final int afterglowDurationDefault;
    /**
     * Built on the first getColorPreferenceKeys call and returned unchanged after that.
     */
    private String[] colorKeys;

    public EnergySphereConfig(Context context, SharedPreferencesInjector prefs) {
        super(context, prefs);
        final Resources res = this.context.getResources();

        useCustomColorKey = res.getString(StringIds.pref_key_renderer_energy_sphere_use_custom_color);
        color1Key = res.getString(StringIds.pref_key_renderer_energy_sphere_color_1);
        color2Key = res.getString(StringIds.pref_key_renderer_energy_sphere_color_2);
        hueModeKey = res.getString(StringIds.pref_key_renderer_energy_sphere_hue_mode);
        sphereSizeKey = res.getString(StringIds.pref_key_renderer_energy_sphere_sphere_size);
        afterglowDurationKey = res.getString(StringIds.pref_key_renderer_energy_sphere_afterglow_duration);

        useCustomColorDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_energy_sphere_use_custom_color);
        color1Default = res.getColor(ColorResources.pref_default_value_renderer_energy_sphere_color_1);
        color2Default = res.getColor(ColorResources.pref_default_value_renderer_energy_sphere_color_2);
        hueModeDefault = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_energy_sphere_hue_mode);
        sphereSizeDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_energy_sphere_sphere_size);
        afterglowDurationDefault = res.getInteger(PreferenceResources.pref_default_value_renderer_energy_sphere_afterglow_duration);
    }

    private int getSphereSize() {
        // Reads the sphere size as an int and falls back to the resource default when nothing is
        // stored.
        return preferences.getInt(sphereSizeKey, sphereSizeDefault);
    }

    @Override
    public int getColor(int index) {
        // Index 0 is color 1 and index 1 is color 2; any other index, such as 2 or -1, throws
        // IndexOutOfBoundsException.
        switch (index) {
            case 0:
                return preferences.getInt(color1Key, color1Default);
            case 1:
                return preferences.getInt(color2Key, color2Default);
        }
        throw new IndexOutOfBoundsException();
    }

    /**
     * Suppressed because the editor is finished inside EditorCompat.apply, which the
     * CommitPrefEdits lint check does not see.
     */
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        final SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(useCustomColorKey, useCustomColorDefault);
        editor.putInt(color1Key, color1Default);
        editor.putInt(color2Key, color2Default);
        editor.putBoolean(hueModeKey, hueModeDefault);
        // Every value here is written as an int or a boolean, the same type its getter reads back
        // with getInt or getBoolean.
        editor.putInt(sphereSizeKey, sphereSizeDefault);
        editor.putInt(afterglowDurationKey, afterglowDurationDefault);
        EditorCompat.apply(editor);

        return true;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.EnergySphere;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    @Override
    public String[] getColorPreferenceKeys() {
        // Three keys: both colors and the hue-mode flag; the use-custom-color, size and afterglow
        // keys are left out. Every caller gets the same array instance.
        if (colorKeys == null)
            colorKeys = new String[]{
                    color1Key,
                    color2Key,
                    hueModeKey
            };
        return colorKeys;
    }

    public int getAfterglowDuration() {
        return preferences.getInt(afterglowDurationKey, afterglowDurationDefault);
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(useCustomColorKey, useCustomColorDefault);
    }

    // Hue mode is stored as a boolean and exposed as 0 / 1
    public int getHueMode() {
        // A stored true gives 1 and a stored false gives 0; when nothing is stored, the resource
        // default decides.
        return !preferences.getBoolean(hueModeKey, hueModeDefault) ? 0 : 1;
    }
}
