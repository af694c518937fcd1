/*
 * Reads and resets the heart-beats renderer's settings in shared preferences: three colors, three
 * shapes, a custom-color switch and a shock-wave switch. The constructor resolves every key and
 * default from app resources once. Each getter then looks up its key and falls back to the
 * matching default when nothing is stored. Shapes are stored as enum constant names and turned
 * back into ShapeType by parseShape.
 */
package com.h6ah4i.android.music_visualizer.preference.renderer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.shape.ShapeType;
import com.h6ah4i.android.resources4.BooleanDefaultIds;
import com.h6ah4i.android.resources4.ColorResources;
import com.h6ah4i.android.resources4.StringIds;

public final class HeartBeatsPreference extends RendererPreference {

    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String color3Key;
    public final String shape1Key;
    public final String shape2Key;
    public final String shape3Key;
    public final String displayShockWavesKey;

    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final int color3Default;
    public final ShapeType shape1Default;
    public final ShapeType shape2Default;
    public final ShapeType shape3Default;
    public final boolean displayShockWavesDefault;

    /**
     * Built lazily by getColorPreferenceKeys and reused afterwards; null until the first call.
     */
    private String[] keys;

    public HeartBeatsPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);

        // This runs after super(...) so the inherited context is set. Every key and default below
        // is read from resources once and never reloaded.
        Resources r = this.context.getResources();

        useCustomColorKey = r.getString(StringIds.pref_key_renderer_heart_beats_use_custom_color_shape);
        color1Key = r.getString(StringIds.pref_key_renderer_heart_beats_color_1);
        color2Key = r.getString(StringIds.pref_key_renderer_heart_beats_color_2);
        color3Key = r.getString(StringIds.pref_key_renderer_heart_beats_color_3);
        shape1Key = r.getString(StringIds.pref_key_renderer_heart_beats_shape_1);
        shape2Key = r.getString(StringIds.pref_key_renderer_heart_beats_shape_2);
        shape3Key = r.getString(StringIds.pref_key_renderer_heart_beats_shape_3);
        displayShockWavesKey = r.getString(StringIds.pref_key_renderer_heart_beats_display_shock_waves);

        useCustomColorDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_heart_beats_use_custom_color_shape);
        color1Default = r.getColor(ColorResources.pref_default_value_renderer_heart_beats_color_1);
        color2Default = r.getColor(ColorResources.pref_default_value_renderer_heart_beats_color_2);
        color3Default = r.getColor(ColorResources.pref_default_value_renderer_heart_beats_color_3);
        // Shape defaults come from string resources and pass through parseShape, so a resource
        // string that names no ShapeType constant makes the default Heart.
        shape1Default = parseShape(r.getString(StringIds.pref_default_value_renderer_heart_beats_shape_1));
        shape2Default = parseShape(r.getString(StringIds.pref_default_value_renderer_heart_beats_shape_2));
        shape3Default = parseShape(r.getString(StringIds.pref_default_value_renderer_heart_beats_shape_3));
        displayShockWavesDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_heart_beats_display_shock_waves);
    }

    @Override
    public String[] getColorPreferenceKeys() {

        // Built on the first call and cached, so each later call returns the same array instance.
        // The three shape keys come before the three color keys.
        if (keys == null) {
            keys = new String[] {
            shape1Key, shape2Key, shape3Key,
                    color1Key, color2Key, color3Key,
            };
        }

        return keys;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.HeartBeats;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    private boolean isDisplayShockWaves() {
        return preferences.getBoolean(displayShockWavesKey, displayShockWavesDefault);
    }

    /**
     * Index 0 to 2 selects shape 1 to 3, and any other index, such as 3, throws. A missing key
     * yields the resource default, and an unknown stored name yields Heart.
     */
    public ShapeType getShape(int index) {
        switch (index) {
            case 0:
                return loadShape(preferences, shape1Key, shape1Default);
            case 1:
                return loadShape(preferences, shape2Key, shape2Default);
            case 2:
                return loadShape(preferences, shape3Key, shape3Default);
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(useCustomColorKey, useCustomColorDefault);
    }

    /**
     * Returns the stored ARGB int for slot 0 to 2, or that slot's resource default; any other
     * index throws.
     */
    @Override
    public int getColor(int index) {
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
        // All puts share one editor, so the single apply below finishes them together. The
        // annotation quiets Android lint's edit-without-commit check, because that step goes
        // through EditorCompat.
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(useCustomColorKey, useCustomColorDefault);
        e.putInt(color1Key, color1Default);
        e.putInt(color2Key, color2Default);
        e.putInt(color3Key, color3Default);
        // Shapes are written as enum names so that loadShape can parse them back.
        e.putString(shape1Key, shape1Default.name());
        e.putString(shape2Key, shape2Default.name());
        e.putString(shape3Key, shape3Default.name());
        e.putBoolean(displayShockWavesKey, displayShockWavesDefault);
        EditorCompat.apply(e);
        return true;
    }

    private static final ShapeType parseShape(String value) {
        ShapeType shape;
        try {
            // Enum.valueOf needs the exact constant name. A null or unknown value throws, and the
            // catch turns either case into Heart; for example, "Foo" gives Heart.
            shape = ShapeType.valueOf(ShapeType.class, value);
        } catch (Exception e) {
            shape = ShapeType.Heart;
        }
        return shape;
    }

    private static final ShapeType loadShape(SharedPreferences sp, String key, ShapeType defaultValue) {
        // The default's own name is the fallback string, so an absent key parses back to
        // defaultValue itself.
        return parseShape(sp.getString(key, defaultValue.name()));
    }
}
