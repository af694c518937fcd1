/*
 * Extends the generic renderer setup for RendererType.HexTiles. Six numeric shape settings each
 * get a DurationSummaryProvider with their own summary string, and the shape type gets the plain
 * value summary. One color interpolation preview links the start color, end color and
 * interpolation items. Refresh and change handling remain inherited.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import providers.SummaryProvider;

import rendererprefs.HexTilesRendererPrefItems;

import summary.DurationSummaryProvider;

@Keep
public final class HexTilesRendererPreferencesLogic extends IndividualRendererPreferencesLogic<HexTilesRendererPrefItems> {
    @Keep
    public HexTilesRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.HexTiles);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // Each numeric shape setting pairs with a summary string of the same name stem, for
        // example shapeMinDiameter with pref_summary_hex_tiles_shape_min_diameter. Every one
        // passes 1 and the context, and a new shape setting would follow the same pattern.
        requirePreference(getPrefItems().getItems().shapeMinDiameter).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_min_diameter, 1, getContext()));
        requirePreference(getPrefItems().getItems().shapeMaxDiameter).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_max_diameter, 1, getContext()));
        requirePreference(getPrefItems().getItems().shapeNumPoints).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_num_points, 1, getContext()));
        requirePreference(getPrefItems().getItems().shapeBaseAngle).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_base_angle, 1, getContext()));
        requirePreference(getPrefItems().getItems().shapeSpokeRatio).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_spoke_ratio, 1, getContext()));
        requirePreference(getPrefItems().getItems().shapeAngularOffset).E(new DurationSummaryProvider(R.string.pref_summary_hex_tiles_shape_angular_offset, 1, getContext()));
        // shapeType is the only entry on this screen given the plain value summary instead of a
        // formatted string.
        requirePreference(getPrefItems().getItems().shapeType).E(SummaryProvider.getValueSummary());

        // One preview binding covers the whole screen, with null in the fourth slot as on the
        // other renderer screens.
        bindColorInterpolationPreview(R.string.pref_key_renderer_hex_tiles_color_interpolation_preview, getPrefItems().getItems().startColor, getPrefItems().getItems().endColor, null, getPrefItems().getItems().colorInterpolation);
    }
}
