/*
 * Stores horizontal and vertical offset and scale integers, kept separately for portrait and
 * landscape. Each of the eight values has its own key and its own default integer, both loaded
 * from resources in the constructor. getPortValues and getLandValues read one orientation into a
 * new ViewportValues, falling back to the default key by key. resetToDefaults writes all eight
 * defaults back in a single edit.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;

import com.h6ah4i.android.compat.prefs.EditorCompat;
import com.h6ah4i.android.music_visualizer.preference.base.PreferenceAccessor;
import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.resources4.PreferenceResources;
import com.h6ah4i.android.resources4.StringIds;

public final class ViewportPreferences extends PreferenceAccessor {

    /**
     * Portrait defaults are read once from integer resources. resetToDefaults writes these same
     * values, so reading after a reset gives the same numbers as reading with nothing stored.
     */
    public final int defaultHorizontalOffsetPort;
    public final int defaultVerticalOffsetPort;
    public final int defaultHorizontalScalePort;
    public final int defaultVerticalScalePort;

    public final int defaultHorizontalOffsetLand;
    public final int defaultVerticalOffsetLand;
    public final int defaultHorizontalScaleLand;
    public final int defaultVerticalScaleLand;

    /**
     * Keys come from string resources, so changing a resource string changes which stored entry is
     * read; values saved under the previous key are then ignored.
     */
    public final String horizontalOffsetPortKey;
    public final String verticalOffsetPortKey;
    public final String horizontalScalePortKey;
    public final String verticalScalePortKey;

    public final String horizontalOffsetLandKey;
    public final String verticalOffsetLandKey;
    public final String horizontalScaleLandKey;
    public final String verticalScaleLandKey;

    /**
     * Only resolves keys and defaults. Nothing is read from or written to storage here, so
     * construction does not depend on what is stored.
     */
    public ViewportPreferences(Context context, SharedPreferencesInjector preferencesInjector) {
        super(context, preferencesInjector);

        Resources r = context.getResources();

        horizontalOffsetPortKey = r.getString(StringIds.pref_key_viewport_horizontal_offset_port);
        verticalOffsetPortKey = r.getString(StringIds.pref_key_viewport_vertical_offset_port);
        horizontalScalePortKey = r.getString(StringIds.pref_key_viewport_horizontal_scale_port);
        verticalScalePortKey = r.getString(StringIds.pref_key_viewport_vertical_scale_port);

        horizontalOffsetLandKey = r.getString(StringIds.pref_key_viewport_horizontal_offset_land);
        verticalOffsetLandKey = r.getString(StringIds.pref_key_viewport_vertical_offset_land);
        horizontalScaleLandKey = r.getString(StringIds.pref_key_viewport_horizontal_scale_land);
        verticalScaleLandKey = r.getString(StringIds.pref_key_viewport_vertical_scale_land);

        defaultHorizontalOffsetPort = r
                .getInteger(PreferenceResources.pref_default_value_viewport_horizontal_offset_port);
        defaultVerticalOffsetPort = r
                .getInteger(PreferenceResources.pref_default_value_viewport_vertical_offset_port);
        defaultHorizontalScalePort = r
                .getInteger(PreferenceResources.pref_default_value_viewport_horizontal_scale_port);
        defaultVerticalScalePort = r
                .getInteger(PreferenceResources.pref_default_value_viewport_vertical_scale_port);

        defaultHorizontalOffsetLand = r
                .getInteger(PreferenceResources.pref_default_value_viewport_horizontal_offset_land);
        defaultVerticalOffsetLand = r
                .getInteger(PreferenceResources.pref_default_value_viewport_vertical_offset_land);
        defaultHorizontalScaleLand = r
                .getInteger(PreferenceResources.pref_default_value_viewport_horizontal_scale_land);
        defaultVerticalScaleLand = r
                .getInteger(PreferenceResources.pref_default_value_viewport_vertical_scale_land);
    }

    /**
     * Returns a new object on each call, so callers may change its fields without affecting
     * storage or other callers' copies. Each field falls back on its own: if only the portrait
     * horizontal scale is stored, say as 120, the result holds 120 for that field and the portrait
     * defaults for the other three.
     */
    public final ViewportValues getPortValues() {
        ViewportValues values = new ViewportValues();
        SharedPreferences pref = preferences;

        values.horizontalOffset = pref.getInt(horizontalOffsetPortKey, defaultHorizontalOffsetPort);
        values.verticalOffset = pref.getInt(verticalOffsetPortKey, defaultVerticalOffsetPort);
        values.horizontalScale = pref.getInt(horizontalScalePortKey, defaultHorizontalScalePort);
        values.verticalScale = pref.getInt(verticalScalePortKey, defaultVerticalScalePort);

        return values;
    }

    /**
     * Reads the landscape keys in the same way as getPortValues. The two orientations never share
     * a stored value, so changing one leaves the other untouched.
     */
    public final ViewportValues getLandValues() {
        ViewportValues values = new ViewportValues();
        SharedPreferences pref = preferences;

        values.horizontalOffset = pref.getInt(horizontalOffsetLandKey, defaultHorizontalOffsetLand);
        values.verticalOffset = pref.getInt(verticalOffsetLandKey, defaultVerticalOffsetLand);
        values.horizontalScale = pref.getInt(horizontalScaleLandKey, defaultHorizontalScaleLand);
        values.verticalScale = pref.getInt(verticalScaleLandKey, defaultVerticalScaleLand);

        return values;
    }

    // Resets all viewport values to their defaults
    @SuppressLint("CommitPrefEdits")
    @Override
    public final boolean resetToDefaults() {
        // The eight puts share one editor and are applied as one batch, so no reader sees portrait
        // reset without landscape. The method returns true whatever the outcome.
        SharedPreferences.Editor editor = preferences.edit();

        editor.putInt(horizontalOffsetPortKey, defaultHorizontalOffsetPort);
        editor.putInt(verticalOffsetPortKey, defaultVerticalOffsetPort);
        editor.putInt(horizontalScalePortKey, defaultHorizontalScalePort);
        editor.putInt(verticalScalePortKey, defaultVerticalScalePort);

        editor.putInt(horizontalOffsetLandKey, defaultHorizontalOffsetLand);
        editor.putInt(verticalOffsetLandKey, defaultVerticalOffsetLand);
        editor.putInt(horizontalScaleLandKey, defaultHorizontalScaleLand);
        editor.putInt(verticalScaleLandKey, defaultVerticalScaleLand);

        EditorCompat.apply(editor);
        return true;
    }

}
