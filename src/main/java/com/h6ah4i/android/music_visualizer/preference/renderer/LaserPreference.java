/*
 * Reads and resets the laser renderer's settings in shared preferences: three colors, a
 * custom-color switch and a strobe-light switch. The constructor resolves each key and default
 * from app resources once. Each getter returns the stored value or falls back to that default.
 * resetToDefaults writes all five defaults in one editor batch.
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
import com.h6ah4i.android.resources4.StringIds;

public final class LaserPreference extends RendererPreference {

    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String color3Key;
    public final String strobeLightKey;

    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final int color3Default;
    public final boolean strobeLightDefault;

    /**
     * Cached color key array; null until getColorPreferenceKeys first builds it.
     */
    private String[] keys;

    public LaserPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);

        // Runs after super(...) so the inherited context is available. All keys and defaults are
        // fixed at construction.
        Resources r = this.context.getResources();

        useCustomColorKey = r.getString(StringIds.pref_key_renderer_laser_use_custom_color);
        color1Key = r.getString(StringIds.pref_key_renderer_laser_color_1);
        color2Key = r.getString(StringIds.pref_key_renderer_laser_color_2);
        color3Key = r.getString(StringIds.pref_key_renderer_laser_color_3);
        strobeLightKey = r.getString(StringIds.pref_key_renderer_laser_enable_strobe_light_effect);

        useCustomColorDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_laser_use_custom_color);
        color1Default = r.getColor(ColorResources.pref_default_value_renderer_laser_color_1);
        color2Default = r.getColor(ColorResources.pref_default_value_renderer_laser_color_2);
        color3Default = r.getColor(ColorResources.pref_default_value_renderer_laser_color_3);
        strobeLightDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_laser_enable_strobe_light_effect);
    }

    @Override
    public String[] getColorPreferenceKeys() {

        // Built once, then the same instance is returned on each call. It lists only the three
        // color keys.
        if (keys == null) {
            keys = new String[] {
                    color1Key, color2Key, color3Key,
            };
        }

        return keys;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.Laser;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    /**
     * True when the strobe-light effect setting is on. The boolean resource default applies when
     * nothing is stored.
     */
    public boolean isStrobeLight() {
        return preferences.getBoolean(strobeLightKey, strobeLightDefault);
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(useCustomColorKey, useCustomColorDefault);
    }

    @Override
    public int getColor(int index) {
        // Slots 0, 1 and 2 map to colors 1, 2 and 3. Any other index, such as 3 or -1, throws
        // IndexOutOfBoundsException.
        switch (index) {
            case 0:
                return preferences.getInt(color1Key, color1Default);
            case 1:
                return preferences.getInt(color2Key, color2Default);
            case 2:
                return preferences.getInt(color3Key, color3Default);
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    // Resets every setting of this renderer to its default value.
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        // One editor collects all five puts so that the single EditorCompat.apply finishes them
        // together; the lint check for an unfinished edit() is suppressed for that reason.
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(useCustomColorKey, useCustomColorDefault);
        e.putInt(color1Key, color1Default);
        e.putInt(color2Key, color2Default);
        e.putInt(color3Key, color3Default);
        e.putBoolean(strobeLightKey, strobeLightDefault);
        EditorCompat.apply(e);
        return true;
    }
}
