/*
 * Refreshes the HexTiles visualizer's settings screen: it syncs three checkboxes, formats the
 * numeric shape parameters into localized summaries and names the chosen tile grid. The
 * star-shaped flag controls whether the spoke ratio and angular offset items are editable. These
 * changes run on every refresh, after the base renderer logic.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.HexTilesPreference;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.StringIds;

import java.security.InvalidParameterException;

import android.support.annotation.Keep;

@Keep
public class HexTilesRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public HexTilesRendererPrefLogic(Context context, Object activity, int instanceIndex,
                                     SharedPreferencesInjector injector) {
        super(context, activity, instanceIndex, injector, VisualizerType.HexTiles);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        HexTilesPreference prefs = (HexTilesPreference) getRendererPrefs();
        Resources resources = getResources();

        // Spoke ratio and angular offset only describe star shapes, so they are enabled exactly
        // when the star flag is set.
        boolean star = prefs.isShapeStarShaped();
        setDependentsEnabled(star);

        updateCheckbox(key, prefs.shapeStarShapedKey, prefs.isShapeStarShaped());
        updateCheckbox(key, prefs.flatModeKey, prefs.isFlatMode());
        updateCheckbox(key, prefs.cameraControlKey, prefs.isCameraControl());

        // Each summary is a localized format string filled with the current stored value, so the
        // screen shows numbers as they change.
        updateSummary(
                key, prefs.shapeMinDiameterKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_min_diameter, prefs.getShapeMinDiameter()));
        updateSummary(
                key, prefs.shapeMaxDiameterKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_max_diameter, prefs.getShapeMaxDiameter()));
        updateSummary(
                key, prefs.shapeNumPointsKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_num_points, prefs.getShapeNumPoints()));
        updateSummary(
                key, prefs.shapeBaseAngleKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_base_angle, prefs.getShapeBaseAngle()));
        updateSummary(
                key, prefs.shapeSpokeRatioKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_spoke_ratio, prefs.getShapeSpokeRatio()));
        updateSummary(
                key, prefs.shapeAngularOffsetKey,
                resources.getString(StringIds.pref_summary_hex_tiles_shape_angular_offset, prefs.getShapeAngularOffset()));

        // The stored grid mode is an integer that must be translated into a string resource id
        // before it can be shown.
        final int arrangementGrid = prefs.getArrangementGrid();
        if (resources == null) {
            throw new InvalidParameterException();
        }
        updateSummary(
                key, prefs.arrangementGridKey,
                resources.getString(toGridModeStringId(arrangementGrid)));
    }

    /**
     * Separate from the private custom-color method of the same name in
     * IndividualRendererPrefLogic; this one toggles only the two star-specific items, and each key
     * must resolve to a preference in the inflated XML.
     */
    private void setDependentsEnabled(boolean enabled) {
        final HexTilesPreference prefs = (HexTilesPreference) getRendererPrefs();

        String[]  keys = {
                prefs.shapeSpokeRatioKey,
                prefs.shapeAngularOffsetKey,
        };

        for (String key : keys) {
            findPreference(key).setEnabled(enabled);
        }
    }

    /**
     * Stored grid mode 0 maps to the honeycomb label and 1 to the rectangular label; any other
     * stored value throws IllegalStateException during refresh.
     */
    private static int toGridModeStringId(int gridMode) {
        switch (gridMode) {
            case 0: // honeycomb grid
                return StringIds.pref_list_item_hex_tiles_grid_honeycomb;

            case 1: // rectangular grid
                return StringIds.pref_list_item_hex_tiles_grid_rectangular;

            default:
                throw new IllegalStateException();
        }
    }
}
