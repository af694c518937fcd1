/*
 * Settings logic for the waveform renderer, built on the individual-renderer base. Its refresh
 * rule makes the cutoff frequency preference follow the combined state of two filter switches, and
 * setup watches both switches. Setup also adds summary providers for the vertical scales and the
 * cutoff. It binds four gradient previews: base, horizontal, vertical and afterglow.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;
import com.h6ah4i.android.music_visualizer2.R;

import rendereritems.WaveFormPrefItems;

import summaries.DurationSummaryProvider;

@Keep
public final class WaveFormRendererPreferencesLogic extends IndividualRendererPreferencesLogic<WaveFormPrefItems> {
    @Keep
    public WaveFormRendererPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store, RendererType.WaveForm);
    }

    @Override
    public void onRefreshPreferenceViews(String key) {
        super.onRefreshPreferenceViews(key);

        // aRidge holds filterEnabled and aVolume holds lowPassFilterEnabled. The cutoff gets their
        // AND, so filter on with low-pass off gives false.
        boolean aRidge = getPrefItems().getBoolean(getPrefItems().getKeys().filterEnabled);
        boolean aVolume = getPrefItems().getBoolean(getPrefItems().getKeys().lowPassFilterEnabled);
        boolean aLpf = (aRidge && aVolume);

        requirePreference(getPrefItems().getKeys().lowPassCutoffFrequency).B(aLpf);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // Both vertical scale sets share one summary string, and the cutoff has its own.
        requirePreference(getPrefItems().getKeys().verticalScale1).E(new DurationSummaryProvider(R.string.pref_summary_waveform_v_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalScale2).E(new DurationSummaryProvider(R.string.pref_summary_waveform_v_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().lowPassCutoffFrequency).E(new DurationSummaryProvider(R.string.pref_summary_waveform_lpf_cutoff_freq, 1, getContext()));

        // These two are exactly the switches the refresh rule combines.
        watchPreferenceChange(getPrefItems().getKeys().filterEnabled);
        watchPreferenceChange(getPrefItems().getKeys().lowPassFilterEnabled);

        // Base and afterglow each pass their own color model key, while the two directional
        // previews pass null instead.
        bindColorInterpolationPreview(
                R.string.pref_key_renderer_waveform_base_color_interpolation_preview,

                getPrefItems().getKeys().baseColorStart,
                getPrefItems().getKeys().baseColorEnd,
                getPrefItems().getKeys().baseColorModel,
                getPrefItems().getKeys().baseInterpolationOption
        );

        // No color model key is passed here, unlike base and afterglow; only the start color, the
        // end color and the horizontal option are supplied.
        bindColorInterpolationPreview(
                R.string.pref_key_renderer_waveform_horizontal_color_interpolation_preview,

                getPrefItems().getKeys().horizontalColorStart,
                getPrefItems().getKeys().horizontalColorEnd,
                null,
                getPrefItems().getKeys().horizontalInterpolationOption
        );

        bindColorInterpolationPreview(
                R.string.pref_key_renderer_waveform_vertical_color_interpolation_preview,

                getPrefItems().getKeys().verticalColorStart,
                getPrefItems().getKeys().verticalColorEnd,
                null,
                getPrefItems().getKeys().verticalInterpolationOption
        );

        // Afterglow mirrors the base preview, with its own start, end, model and option keys.
        bindColorInterpolationPreview(
                R.string.pref_key_renderer_waveform_afterglow_color_interpolation_preview,

                getPrefItems().getKeys().afterglowColorStart,
                getPrefItems().getKeys().afterglowColorEnd,
                getPrefItems().getKeys().afterglowColorModel,
                getPrefItems().getKeys().afterglowInterpolationOption
        );
    }
}
