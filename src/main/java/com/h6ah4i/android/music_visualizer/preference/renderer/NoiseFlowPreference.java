/*
 * Reads and resets the noise-flow renderer's settings in shared preferences. These are four
 * colors, a custom-color switch, a color transition speed, an HSV interpolation switch and a
 * hue-mode switch. The constructor resolves each key and default from app resources once. Each
 * getter returns the stored value, or the default when the key is absent. resetToDefaults puts all
 * eight defaults into one editor and applies them together.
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

public final class NoiseFlowPreference extends RendererPreference {

    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String color3Key;
    public final String color4Key;
    public final String transitionSpeedKey;
    public final String interpolationHsvKey;
    public final String hueModeKey;

    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final int color3Default;
    public final int color4Default;
    public final int transitionSpeedDefault;
    public final boolean interpolationHsvDefault;
    public final boolean hueModeDefault;

    /**
     * Lazily created color-related key list, reused after the first getColorPreferenceKeys call.
     */
    private String[] keys;

    public NoiseFlowPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);

        // The inherited context is set by super(...) before this line. Every key and default is
        // read here once and kept in final fields.
        Resources r = this.context.getResources();

        useCustomColorKey = r.getString(StringIds.pref_key_renderer_noise_flow_use_custom_color);
        color1Key = r.getString(StringIds.pref_key_renderer_noise_flow_color_1);
        color2Key = r.getString(StringIds.pref_key_renderer_noise_flow_color_2);
        color3Key = r.getString(StringIds.pref_key_renderer_noise_flow_color_3);
        color4Key = r.getString(StringIds.pref_key_renderer_noise_flow_color_4);
        transitionSpeedKey = r.getString(StringIds.pref_key_renderer_noise_flow_color_transition_speed);
        interpolationHsvKey = r.getString(StringIds.pref_key_renderer_noise_flow_color_interpolation_hsv);
        hueModeKey = r.getString(StringIds.pref_key_renderer_noise_flow_hue_mode);

        useCustomColorDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_noise_flow_use_custom_color);
        color1Default = r.getColor(ColorResources.pref_default_value_renderer_noise_flow_color_1);
        color2Default = r.getColor(ColorResources.pref_default_value_renderer_noise_flow_color_2);
        color3Default = r.getColor(ColorResources.pref_default_value_renderer_noise_flow_color_3);
        color4Default = r.getColor(ColorResources.pref_default_value_renderer_noise_flow_color_4);
        transitionSpeedDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_noise_flow_color_transition_speed);
        interpolationHsvDefault = r
                .getBoolean(BooleanDefaultIds.pref_default_value_renderer_noise_flow_color_interpolation_hsv);
        hueModeDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_noise_flow_hue_mode);
    }

    @Override
    public String[] getColorPreferenceKeys() {

        // Created on the first call and then shared by every caller. It holds all four color keys
        // plus the transition speed, HSV interpolation and hue-mode keys, so those three settings
        // are grouped with the colors.
        if (keys == null) {
            keys = new String[] {
                    color1Key, color2Key, color3Key, color4Key, transitionSpeedKey, interpolationHsvKey, hueModeKey,
            };
        }

        return keys;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.NoiseFlow;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    /**
     * Stored transition speed as an int, or the integer resource default when the key is absent.
     */
    private int getTransitionSpeed() {
        return preferences.getInt(transitionSpeedKey, transitionSpeedDefault);
    }

    /**
     * Whether colors are blended in HSV space; falls back to the boolean resource default.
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
        // This renderer has four slots, 0 to 3, mapping to colors 1 to 4. Index 4 or a negative
        // index throws IndexOutOfBoundsException. An unset slot returns its resource color.
        switch (index) {
            case 0:
                return preferences.getInt(color1Key, color1Default);
            case 1:
                return preferences.getInt(color2Key, color2Default);
            case 2:
                return preferences.getInt(color3Key, color3Default);
            case 3:
                return preferences.getInt(color4Key, color4Default);
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    /**
     * Converts the stored switch to a 1-or-0 int. For example, a stored false returns 0, and an
     * absent key returns 1 only when the resource default is true.
     */
    public int getHueMode() {
        return preferences.getBoolean(hueModeKey, hueModeDefault) ? 1 : 0;
    }

    // Resets every setting of this renderer to its default value.
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        // All puts share this editor and are finished together by the one apply below. The lint
        // suppression covers the edit() that is not followed by a direct commit or apply call.
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(useCustomColorKey, useCustomColorDefault);
        e.putInt(color1Key, color1Default);
        e.putInt(color2Key, color2Default);
        e.putInt(color3Key, color3Default);
        e.putInt(color4Key, color4Default);
        e.putInt(transitionSpeedKey, transitionSpeedDefault);
        e.putBoolean(interpolationHsvKey, interpolationHsvDefault);
        e.putBoolean(hueModeKey, hueModeDefault);
        EditorCompat.apply(e);
        return true;
    }
}
