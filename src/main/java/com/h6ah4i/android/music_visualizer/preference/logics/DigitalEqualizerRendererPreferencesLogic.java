/*
 * Extends the generic renderer setup for RendererType.DigitalEqualizer. Each summary-bearing
 * setting exists as a portrait and a landscape variant, and each variant is wired separately.
 * Three color interpolation previews are bound: one each for the horizontal, vertical and
 * highlight gradients. Refresh and change handling are not overridden, so they stay with the base
 * class.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import providers.SummaryProvider;

import rendererprefs.DigitalEqualizerRendererPrefItems;

import summary.DurationSummaryProvider;

@Keep
public final class DigitalEqualizerRendererPreferencesLogic extends IndividualRendererPreferencesLogic<DigitalEqualizerRendererPrefItems> {
    @Keep
    public DigitalEqualizerRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.DigitalEqualizer);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // Portrait and landscape are separate stored items, so each display mode variant needs its
        // own call even though both get the same plain value summary.
        requirePreference(getPrefItems().getItems().displayModePort).E(SummaryProvider.getValueSummary());
        requirePreference(getPrefItems().getItems().displayModeLand).E(SummaryProvider.getValueSummary());
        // Step-count summaries use an orientation-specific string, while the scale pairs below
        // share one string per axis, so their portrait and landscape summaries read alike.
        requirePreference(getPrefItems().getItems().numLevelStepsPort).E(new DurationSummaryProvider(R.string.pref_summary_digital_equalizer_num_level_steps_port, 1, getContext()));
        requirePreference(getPrefItems().getItems().numLevelStepsLand).E(new DurationSummaryProvider(R.string.pref_summary_digital_equalizer_num_level_steps_land, 1, getContext()));
        // Vertical scale reuses pref_summary_vertical_scale for both orientations; every
        // DurationSummaryProvider on this screen gets 1 as its middle argument and the current
        // context.
        requirePreference(getPrefItems().getItems().verticalScalePort).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
        requirePreference(getPrefItems().getItems().verticalScaleLand).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
        requirePreference(getPrefItems().getItems().horizontalScalePort).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));
        requirePreference(getPrefItems().getItems().horizontalScaleLand).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));

        // Each preview is keyed by its own string resource and receives a start color, an end
        // color, null in the fourth slot and the interpolation item; the three calls differ only
        // in which gradient's items they pass.
        bindColorInterpolationPreview(R.string.pref_key_renderer_digital_equalizer_horizontal_color_interpolation_preview, getPrefItems().getItems().horizontalStartColor, getPrefItems().getItems().horizontalEndColor, null, getPrefItems().getItems().horizontalColorInterpolation);
        bindColorInterpolationPreview(R.string.pref_key_renderer_digital_equalizer_vertical_color_interpolation_preview, getPrefItems().getItems().verticalStartColor, getPrefItems().getItems().verticalEndColor, null, getPrefItems().getItems().verticalColorInterpolation);
        bindColorInterpolationPreview(R.string.pref_key_renderer_digital_equalizer_highlight_color_interpolation_preview, getPrefItems().getItems().highlightStartColor, getPrefItems().getItems().highlightEndColor, null, getPrefItems().getItems().highlightColorInterpolation);
    }
}
