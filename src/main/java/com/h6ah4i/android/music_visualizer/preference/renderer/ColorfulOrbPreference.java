/*
 * Renderer settings for the colorful orb: a custom-color switch and five colors, each read from
 * the injected SharedPreferences under a key loaded from string resources. The constructor
 * resolves every key and default once. The getters read the stored value on each call and fall
 * back to those defaults when the key is absent. getColor and getColorKeys use the same zero-based
 * order.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

public final class ColorfulOrbPreference extends RendererPreference {
    public final String useCustomColorKey;
    public final String colorKey1;
    public final String colorKey2;
    public final String colorKey3;
    public final String colorKey4;
    public final String colorKey5;
    public final boolean defaultUseCustomColor;
    public final int defaultColor1;
    public final int defaultColor2;
    public final int defaultColor3;
    public final int defaultColor4;
    public final int defaultColor5;
    /**
     * Built on the first getColorKeys call; callers get this shared array itself, not a copy.
     */
    private String[] colorKeysCache;

    public ColorfulOrbPreference(Context context, SharedPreferencesInjector injector) {
        super(context, injector);

        // Keys and defaults come from resources, so a missing entry throws
        // Resources.NotFoundException during construction.
        Resources r = context.getResources();

        useCustomColorKey
                = r.getString(R.string.pref_key_renderer_colorful_orb_use_custom_color);
        colorKey1
                = r.getString(R.string.pref_key_renderer_colorful_orb_color_1);
        colorKey2
                = r.getString(R.string.pref_key_renderer_colorful_orb_color_2);
        colorKey3
                = r.getString(R.string.pref_key_renderer_colorful_orb_color_3);
        colorKey4
                = r.getString(R.string.pref_key_renderer_colorful_orb_color_4);
        colorKey5
                = r.getString(R.string.pref_key_renderer_colorful_orb_color_5);
        // Each color resource resolves to a packed ARGB int, the same form in which the color keys
        // are read back with getInt.
        defaultUseCustomColor = r.getBoolean(R.bool.pref_default_value_renderer_colorful_orb_use_custom_color);
        defaultColor1 = r.getColor(R.color.pref_default_value_renderer_colorful_orb_color_1);
        defaultColor2 = r.getColor(R.color.pref_default_value_renderer_colorful_orb_color_2);
        defaultColor3 = r.getColor(R.color.pref_default_value_renderer_colorful_orb_color_3);
        defaultColor4 = r.getColor(R.color.pref_default_value_renderer_colorful_orb_color_4);
        defaultColor5 = r.getColor(R.color.pref_default_value_renderer_colorful_orb_color_5);
    }

    @Override
    public final RendererType getRendererType() {
        return RendererType.ColorfulOrb;
    }

    @Override
    public final boolean isUseCustomColor() {
        // Read on every call, so a newly saved switch value applies without rebuilding this
        // object.
        return preferences.getBoolean(useCustomColorKey, defaultUseCustomColor);
    }

    @Override
    public final String getCustomColorKey() {
        // Returns the key of the switch, not a color key.
        return useCustomColorKey;
    }

    @Override
    public final int getColor(int index) {
        final int c;

        // getColor(0) reads colorKey1 and returns defaultColor1 when nothing is stored;
        // getColor(4) reads colorKey5. Any index outside 0 to 4, such as 5 or -1, throws
        // IndexOutOfBoundsException.
        switch (index) {
        case 0:
            c = preferences.getInt(colorKey1, defaultColor1);
            break;
        case 1:
            c = preferences.getInt(colorKey2, defaultColor2);
            break;
        case 2:
            c = preferences.getInt(colorKey3, defaultColor3);
            break;
        case 3:
            c = preferences.getInt(colorKey4, defaultColor4);
            break;
        case 4:
            c = preferences.getInt(colorKey5, defaultColor5);
            break;
        default:
            throw new IndexOutOfBoundsException();
        }

        return c;
    }

    @Override
    public final String[] getColorKeys() {
        if (colorKeysCache == null) {
            colorKeysCache = new String[]{colorKey1, colorKey2, colorKey3, colorKey4, colorKey5};
        }
        return colorKeysCache;
    }
}
