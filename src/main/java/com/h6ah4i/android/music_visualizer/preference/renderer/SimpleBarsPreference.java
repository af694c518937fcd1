/*
 * Renderer settings for the simple bars: a custom-color switch, three colors and a frequency
 * resolution, read from the injected SharedPreferences under keys taken from string resources.
 * Keys and defaults are resolved once in the constructor. Each getter reads the stored value on
 * every call and falls back to the resource default when the key is absent.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

public final class SimpleBarsPreference extends RendererPreference {
    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String color3Key;
    public final String freqResolutionKey;
    public final boolean defaultUseCustomColor;
    public final int defaultColor1;
    public final int defaultColor2;
    public final int defaultColor3;
    public final int defaultFreqResolution;
    /**
     * Built on the first getColorKeys call, in the same order getColor indexes; callers get the
     * shared array, not a copy.
     */
    private String[] colorKeysCache;

    public SimpleBarsPreference(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        Resources r = context.getResources();

        useCustomColorKey
                = r.getString(R.string.pref_key_renderer_simple_bars_use_custom_color);
        color1Key
                = r.getString(R.string.pref_key_renderer_simple_bars_color_1);
        color2Key
                = r.getString(R.string.pref_key_renderer_simple_bars_color_2);
        color3Key
                = r.getString(R.string.pref_key_renderer_simple_bars_color_3);
        freqResolutionKey
                = r.getString(R.string.pref_key_renderer_simple_bars_freq_resolution);
        defaultUseCustomColor = r.getBoolean(R.bool.pref_default_value_renderer_simple_bars_use_custom_color);
        defaultColor1 = r.getColor(R.color.pref_default_value_renderer_simple_bars_color_1);
        defaultColor2 = r.getColor(R.color.pref_default_value_renderer_simple_bars_color_2);
        defaultColor3 = r.getColor(R.color.pref_default_value_renderer_simple_bars_color_3);
        // Kept as an int and converted to text only when it serves as the getString fallback.
        defaultFreqResolution = r.getInteger(R.integer.pref_default_value_renderer_simple_bars_freq_resolution);
    }

    @Override
    public final RendererType getRendererType() {
        return RendererType.SimpleBars;
    }

    @Override
    public final boolean isUseCustomColor() {
        // Read on every call, so a newly saved switch value applies without rebuilding this
        // object.
        return preferences.getBoolean(useCustomColorKey, defaultUseCustomColor);
    }

    @Override
    public final String getCustomColorKey() {
        return useCustomColorKey;
    }

    @Override
    public final int getColor(int index) {
        final int c;

        // getColor(0) reads color1Key with defaultColor1 as fallback, and getColor(2) reads
        // color3Key. Any index outside 0 to 2 throws IndexOutOfBoundsException.
        switch (index) {
            case 0:
                c = preferences.getInt(color1Key, defaultColor1);
                break;
            case 1:
                c = preferences.getInt(color2Key, defaultColor2);
                break;
            case 2:
                c = preferences.getInt(color3Key, defaultColor3);
                break;
            default:
                throw new IndexOutOfBoundsException();
        }

        return c;
    }

    @Override
    public final String[] getColorKeys() {
        if (colorKeysCache == null) {
            colorKeysCache = new String[]{color1Key, color2Key, color3Key};
        }
        return colorKeysCache;
    }

    // the resolution is stored as a string preference
    public final int getFreqResolution() {
        // With no stored value, a default of, say, 64 becomes "64" and parses back to 64; a stored
        // non-numeric string makes parseInt throw NumberFormatException.
        String value_str = preferences.getString(freqResolutionKey, Integer.toString(defaultFreqResolution));

        return Integer.parseInt(value_str);
    }
}
