/*
 * Reads and resets the hex-tiles renderer's settings in shared preferences. These cover two
 * colors, a custom-color switch, hue mode, afterglow duration, flat mode, camera control, tile
 * shape geometry and the arrangement grid. The constructor resolves each key and its default from
 * app resources once. Each getter then returns the stored value or the default when the key is
 * absent. Most values are stored as booleans or ints, but the arrangement grid is stored as a
 * decimal string and parsed on read. resetToDefaults writes every default back in one editor
 * batch.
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

public final class HexTilesPreference extends RendererPreference {

    public final String useCustomColorKey;
    public final String color1Key;
    public final String color2Key;
    public final String hueModeKey;
    public final String afterglowDurationKey;
    public final String flatModeKey;
    public final String cameraControlKey;
    public final String shapeMinDiameterKey;
    public final String shapeMaxDiameterKey;
    public final String shapeNumPointsKey;
    public final String shapeBaseAngleKey;
    public final String shapeStarShapedKey;
    public final String shapeSpokeRatioKey;
    public final String shapeAngularOffsetKey;
    public final String arrangementGridKey;

    public final boolean useCustomColorDefault;
    public final int color1Default;
    public final int color2Default;
    public final boolean hueModeDefault;
    public final int afterglowDurationDefault;
    public final boolean flatModeDefault;
    public final boolean cameraControlDefault;
    public final int shapeMinDiameterDefault;
    public final int shapeMaxDiameterDefault;
    public final int shapeNumPointsDefault;
    public final int shapeBaseAngleDefault;
    public final boolean shapeStarShapedDefault;
    public final int shapeSpokeRatioDefault;
    public final int shapeAngularOffsetDefault;
    public final int arrangementGridDefault;

    /**
     * Lazily built color-related key list; null until getColorPreferenceKeys first runs.
     */
    private String[] keys;

    public HexTilesPreference(Context context, SharedPreferencesInjector preferences) {
        super(context, preferences);

        // Runs after super(...) so the inherited context exists. Keys come from string resources,
        // and the defaults come from boolean, color and integer resources.
        Resources r = this.context.getResources();

        useCustomColorKey = r.getString(StringIds.pref_key_renderer_hex_tiles_use_custom_color);
        color1Key = r.getString(StringIds.pref_key_renderer_hex_tiles_color_1);
        color2Key = r.getString(StringIds.pref_key_renderer_hex_tiles_color_2);
        hueModeKey = r.getString(StringIds.pref_key_renderer_hex_tiles_hue_mode);
        afterglowDurationKey = r.getString(StringIds.pref_key_renderer_hex_tiles_afterglow_duration);
        flatModeKey = r.getString(StringIds.pref_key_renderer_hex_tiles_flat_mode);
        cameraControlKey = r.getString(StringIds.pref_key_renderer_hex_tiles_camera_control);
        shapeMinDiameterKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_min_diameter);
        shapeMaxDiameterKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_max_diameter);
        shapeNumPointsKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_num_points);
        shapeBaseAngleKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_base_angle);
        shapeStarShapedKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_star_shaped);
        shapeSpokeRatioKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_spoke_ratio);
        shapeAngularOffsetKey = r.getString(StringIds.pref_key_renderer_hex_tiles_shape_angular_offset);
        arrangementGridKey = r.getString(StringIds.pref_key_renderer_hex_tiles_arrangement_grid);

        useCustomColorDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_hex_tiles_use_custom_color);
        color1Default = r.getColor(ColorResources.pref_default_value_renderer_hex_tiles_color_1);
        color2Default = r.getColor(ColorResources.pref_default_value_renderer_hex_tiles_color_2);
        hueModeDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_hex_tiles_hue_mode);
        afterglowDurationDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_afterglow_duration);
        flatModeDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_hex_tiles_flat_mode);
        cameraControlDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_hex_tiles_camera_control);
        shapeMinDiameterDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_min_diameter);
        shapeMaxDiameterDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_max_diameter);
        shapeNumPointsDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_num_points);
        shapeBaseAngleDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_base_angle);
        shapeStarShapedDefault = r.getBoolean(BooleanDefaultIds.pref_default_value_renderer_hex_tiles_shape_star_shaped);
        shapeSpokeRatioDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_spoke_ratio);
        shapeAngularOffsetDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_shape_angular_offset);
        // The grid default is read as an integer resource, but it is stored and read as a string
        // (see getArrangementGrid and resetToDefaults).
        arrangementGridDefault = r
                .getInteger(PreferenceResources.pref_default_value_renderer_hex_tiles_arrangement_grid);
    }

    @Override
    public String[] getColorPreferenceKeys() {

        // Created once and cached, so every call returns the same instance. Besides the two color
        // keys it lists hueModeKey, because hue mode is grouped with the color settings.
        if (keys == null) {
            keys = new String[] {
                    color1Key, color2Key, hueModeKey,
            };
        }

        return keys;
    }

    @Override
    public VisualizerType getVisualizerType() {
        return VisualizerType.HexTiles;
    }

    @Override
    public String getUseCustomColorKey() {
        return useCustomColorKey;
    }

    /**
     * Stored duration, or the integer resource default when the key is absent.
     */
    private int getAfterglowDuration() {
        return preferences.getInt(afterglowDurationKey, afterglowDurationDefault);
    }

    /**
     * Maps the stored boolean to an int flag: true gives 1 and false gives 0. With nothing stored,
     * the resource default decides.
     */
    public int getHueMode() {
        return preferences.getBoolean(hueModeKey, hueModeDefault) ? 1 : 0;
    }

    @Override
    public boolean isUseCustomColor() {
        return preferences.getBoolean(useCustomColorKey, useCustomColorDefault);
    }

    public boolean isFlatMode() {
        return preferences.getBoolean(flatModeKey, flatModeDefault);
    }

    public boolean isCameraControl() {
        return preferences.getBoolean(cameraControlKey, cameraControlDefault);
    }

    /**
     * The min and max diameters are read independently; this method does not compare them.
     */
    public int getShapeMinDiameter() {
        return preferences.getInt(shapeMinDiameterKey, shapeMinDiameterDefault);
    }

    public int getShapeMaxDiameter() {
        return preferences.getInt(shapeMaxDiameterKey, shapeMaxDiameterDefault);
    }

    public int getShapeNumPoints() {
        return preferences.getInt(shapeNumPointsKey, shapeNumPointsDefault);
    }

    public int getShapeBaseAngle() {
        return preferences.getInt(shapeBaseAngleKey, shapeBaseAngleDefault);
    }

    public boolean isShapeStarShaped() {
        return preferences.getBoolean(shapeStarShapedKey, shapeStarShapedDefault);
    }

    public int getShapeSpokeRatio() {
        return preferences.getInt(shapeSpokeRatioKey, shapeSpokeRatioDefault);
    }

    public int getShapeAngularOffset() {
        return preferences.getInt(shapeAngularOffsetKey, shapeAngularOffsetDefault);
    }

    /**
     * The value is kept as a string, so the default is converted to text before lookup and the
     * result is parsed back. For example, a default of 3 is looked up as "3" and returns 3. A
     * stored string that is not a decimal integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public int getArrangementGrid() {
        return Integer.parseInt(preferences.getString(arrangementGridKey, Integer.toString(arrangementGridDefault)));
    }

    @Override
    public int getColor(int index) {
        // Only two slots exist here: 0 gives color 1 and 1 gives color 2. Index 2 or any other
        // value throws IndexOutOfBoundsException.
        switch (index) {
            case 0:
                return preferences.getInt(color1Key, color1Default);
            case 1:
                return preferences.getInt(color2Key, color2Default);
            default:
                throw new IndexOutOfBoundsException();
        }
    }

    // Resets every setting of this renderer to its default value.
    @SuppressLint("CommitPrefEdits")
    @Override
    public boolean resetToDefaults() {
        // Every put goes into one editor and is finished by the single apply below. The lint
        // suppression exists because that apply goes through EditorCompat rather than a direct
        // call.
        SharedPreferences.Editor e = preferences.edit();
        e.putBoolean(useCustomColorKey, useCustomColorDefault);
        e.putInt(color1Key, color1Default);
        e.putInt(color2Key, color2Default);
        e.putBoolean(hueModeKey, hueModeDefault);
        e.putInt(afterglowDurationKey, afterglowDurationDefault);
        e.putBoolean(flatModeKey, flatModeDefault);
        e.putBoolean(cameraControlKey, cameraControlDefault);
        e.putInt(shapeMinDiameterKey, shapeMinDiameterDefault);
        e.putInt(shapeMaxDiameterKey, shapeMaxDiameterDefault);
        e.putInt(shapeNumPointsKey, shapeNumPointsDefault);
        e.putInt(shapeBaseAngleKey, shapeBaseAngleDefault);
        e.putBoolean(shapeStarShapedKey, shapeStarShapedDefault);
        e.putInt(shapeSpokeRatioKey, shapeSpokeRatioDefault);
        e.putInt(shapeAngularOffsetKey, shapeAngularOffsetDefault);
        // Written as a string to match getArrangementGrid, which reads the key with getString.
        e.putString(arrangementGridKey, Integer.toString(arrangementGridDefault));
        EditorCompat.apply(e);
        return true;
    }
}
