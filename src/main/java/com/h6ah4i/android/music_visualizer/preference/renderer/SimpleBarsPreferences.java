/*
 * Reads and resets the simple bars renderer's settings in SharedPreferences: a custom-color flag,
 * three colors, and a frequency resolution for portrait and for landscape. The constructor
 * resolves every key and default value from Android resources once. Each getter then reads the
 * preferences object held by the superclass and falls back to the matching default when the key is
 * absent. resetToDefaults writes those same defaults back in one editor batch.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class SimpleBarsPreferences extends RendererPreference {

    /**
     * Keys come from string resources rather than code, and stored values are found by these exact
     * strings. Changing a resource value leaves values saved under the old name unread, so the
     * getters return defaults.
     */
    public final String keyUseCustomColor;
    public final String keyColor1;
    public final String keyColor2;
    public final String keyColor3;
    public final String keyFreqResolutionPort;
    public final String keyFreqResolutionLand;
    /**
     * Each default pairs with the key of the same name and comes from a boolean, color or integer
     * resource.
     */
    public final boolean defaultUseCustomColor;
    public final int defaultColor1;
    public final int defaultColor2;
    public final int defaultColor3;
    public final int defaultFreqResolutionPort;
    public final int defaultFreqResolutionLand;

    public SimpleBarsPreferences(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources res = this.context.getResources();

        keyUseCustomColor = res.getString(StringIds.pref_key_renderer_simple_bars_use_custom_color);
        keyColor1 = res.getString(StringIds.pref_key_renderer_simple_bars_color_1);
        keyColor2 = res.getString(StringIds.pref_key_renderer_simple_bars_color_2);
        keyColor3 = res.getString(StringIds.pref_key_renderer_simple_bars_color_3);
        keyFreqResolutionPort = res.getString(StringIds.pref_key_renderer_simple_bars_freq_resolution_port);
        keyFreqResolutionLand = res.getString(StringIds.pref_key_renderer_simple_bars_freq_resolution_land);

        defaultUseCustomColor = res.getBoolean(BooleanDefaultIds.pref_default_value_renderer_simple_bars_use_custom_color);
        defaultColor1 = res.getColor(ColorResources.pref_default_value_renderer_simple_bars_color_1);
        defaultColor2 = res.getColor(ColorResources.pref_default_value_renderer_simple_bars_color_2);
        defaultColor3 = res.getColor(ColorResources.pref_default_value_renderer_simple_bars_color_3);
        defaultFreqResolutionPort = res.getInteger(PreferenceResources.pref_default_value_renderer_simple_bars_freq_resolution_port);
        defaultFreqResolutionLand = res.getInteger(PreferenceResources.pref_default_value_renderer_simple_bars_freq_resolution_land);
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.SimpleBars;
    }

    @Override
    public String getUseCustomColorKey() {
        return keyUseCustomColor;
    }

    @Override
    @SuppressLint("CommitPrefEdits")
    public boolean resetToDefaults() {

        // The editor only batches the puts below; nothing is stored until EditorCompat.apply.
        // Lint's CommitPrefEdits check cannot see the apply inside that helper, hence the
        // suppression.
        SharedPreferences.Editor editor = preferences.edit();

        // Each put must use the type its getter reads, since SharedPreferences throws
        // ClassCastException when getBoolean or getInt finds a value of another type under the
        // key.
        editor.putBoolean(keyUseCustomColor, defaultUseCustomColor);
        editor.putInt(keyColor1, defaultColor1);
        editor.putInt(keyColor2, defaultColor2);
        editor.putInt(keyColor3, defaultColor3);
        // The two resolution values are stored as decimal strings, not ints. The getters read them
        // back through getIntPreference instead of getInt, so the stored type must stay a
        // string.
        editor.putString(keyFreqResolutionPort, Integer.toString(defaultFreqResolutionPort));
        editor.putString(keyFreqResolutionLand, Integer.toString(defaultFreqResolutionLand));

        com.h6ah4i.android.compat.prefs.EditorCompat.apply(editor);

        // Returns true in every case; no failure is reported.
        return true;
    }

    /**
     * Cache for getColorPreferenceKeys, filled on the first call.
     */
    private String[] allKeys;

    @Override
    public String[] getColorPreferenceKeys() {
        // Built once, then the same array goes to every caller, so changing an element of the
        // returned array changes it for later calls too.
        if (allKeys == null) {
            allKeys = new String[] {
                    keyColor1,
                    keyColor2,
                    keyColor3
            };
        }
        return allKeys;
    }

    /**
     * Index 0 to 2 maps to color 1 to 3, in the same order as getColorPreferenceKeys(). Any other
     * index throws IndexOutOfBoundsException.
     */
    @Override
    public int getColor(int index) {
        final int defValue;
        switch (index) {
            case 0:
                defValue = defaultColor1;
                return preferences.getInt(keyColor1, defValue);
            case 1:
                defValue = defaultColor2;
                return preferences.getInt(keyColor2, defValue);
            case 2:
                defValue = defaultColor3;
                return preferences.getInt(keyColor3, defValue);
        }

        // Reached for any index below 0 or above 2, e.g. 3.
        throw new IndexOutOfBoundsException();
    }

    @Override
    public boolean isUseCustomColor() {
        // An absent key yields the resource default. This is the flag stored under the key that
        // getUseCustomColorKey returns.
        return preferences.getBoolean(keyUseCustomColor, defaultUseCustomColor);
    }

    public int getFreqResolutionPort() {
        return getIntPreference(preferences, keyFreqResolutionPort, defaultFreqResolutionPort);
    }

    public int getFreqResolutionLand() {
        return getIntPreference(preferences, keyFreqResolutionLand, defaultFreqResolutionLand);
    }
}
