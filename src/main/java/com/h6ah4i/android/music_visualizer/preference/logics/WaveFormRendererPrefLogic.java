/*
 * Preference screen logic for the waveform renderer, built on IndividualRendererPrefLogic with
 * VisualizerType.WaveForm. Each refresh syncs checkbox states and summaries with the stored
 * WaveformPreferences and enables dependent settings. The hue mode options require custom color
 * with HSV interpolation. The scroll window size, low-pass filter and cutoff settings require
 * scroll mode.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.WaveformPreferences;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.StringIds;

@android.support.annotation.Keep
public class WaveFormRendererPrefLogic extends IndividualRendererPrefLogic {

    @android.support.annotation.Keep
    public WaveFormRendererPrefLogic(Context context, Object prefContext, int prefResId, SharedPreferencesInjector injector) {
        super(context, prefContext, prefResId, injector, VisualizerType.WaveForm);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        final Resources resources = getResources();
        // The cast relies on the base class returning WaveformPreferences for the WaveForm type;
        // any other type throws ClassCastException.
        final WaveformPreferences pref = (WaveformPreferences) getRendererPrefs();

        // The HSV checkbox shows as checked only when custom color is also on, even if the stored
        // HSV flag is true.
        updateCheckbox(key, pref.keyBaseInterpolationHsv, pref.isBaseInterpolationHsv() && pref.isUseCustomColor());

        // Each stored hue mode value is turned into a checked state by isEnabledFlag.
        updateCheckbox(key, pref.keyBaseHueMode, isEnabledFlag(pref.getBaseHueModeValue()));
        updateCheckbox(key, pref.keyHHueMode, isEnabledFlag(pref.getHHueModeValue()));
        updateCheckbox(key, pref.keyVHueMode, isEnabledFlag(pref.getVHueModeValue()));

        // Base hue mode follows the base HSV flag and afterglow hue mode follows the afterglow HSV
        // flag, and both also need custom color.
        setPreferenceEnabled(pref.keyBaseHueMode, pref.isUseCustomColor() && pref.isBaseInterpolationHsv());
        setPreferenceEnabled(pref.keyAfterglowHueMode, pref.isUseCustomColor() && pref.isAfterglowInterpolationHsv());

        // Both orientations share one format string, each filled with its own vertical scale
        // value.
        updateSummary(key, pref.keyVScalePortrait,
                resources.getString(StringIds.pref_summary_waveform_v_scale, pref.getVScalePortrait()));

        updateSummary(key, pref.keyVScaleLandscape,
                resources.getString(StringIds.pref_summary_waveform_v_scale, pref.getVScaleLandscape()));


        final boolean scrollMode = pref.isScrollMode();

        final boolean lpfEnabled = pref.isUseLpf();
        setPreferenceEnabled(pref.keyScrollWindowSize, scrollMode);
        setPreferenceEnabled(pref.keyUseLpf, scrollMode);
        // The cutoff is editable only when scroll mode and the low-pass filter are both on, but
        // its summary is refreshed either way.
        setPreferenceEnabled(pref.keyLpfCutoffFreq, scrollMode && lpfEnabled);
        updateSummary(key, pref.keyLpfCutoffFreq,
                resources.getString(StringIds.pref_summary_waveform_lpf_cutoff_freq, pref.getLpfCutoffFreq()));
    }
}
