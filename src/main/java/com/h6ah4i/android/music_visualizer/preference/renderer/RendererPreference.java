/*
 * Base type for per-renderer settings. Each accessor here returns a neutral fallback: null keys,
 * custom color off, and a transparent color for any index. Subclasses override these to read their
 * own preferences.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.content.Context;
import android.graphics.Color;

import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;

public class RendererPreference extends PreferenceAccessor {

    public RendererPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);
    }

    public String[] getColorPreferenceKeys() {
        return null;
    }

    /**
     * This is the one accessor with no neutral fallback: it throws IllegalStateException unless a
     * subclass overrides it.
     */
    public VisualizerType getVisualizerType() {
        throw new IllegalStateException();
    }

    public String getUseCustomColorKey() {
        return null;
    }

    public boolean isUseCustomColor() {
        return false;
    }

    public int getColor(int index) {
        // Color.TRANSPARENT is 0, and it is returned for every index.
        return Color.TRANSPARENT;
    }

    private static int boolToInt(boolean value) {
        return value ? 1 : 0;
    }
}
