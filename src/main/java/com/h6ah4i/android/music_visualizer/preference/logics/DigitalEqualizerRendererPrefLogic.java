/*
 * Adds digital-equalizer specifics to IndividualRendererPrefLogic. It binds the
 * frequency-resolution, level-steps and highlight-enable keys, keeps the hue-mode, highlight and
 * reflection checkboxes in step with stored values, and writes summaries for the portrait and
 * landscape settings. The highlight colors and highlight hue mode are enabled only while both
 * custom colors and highlighting are on. Each method casts getRendererPrefs to
 * DigitalEqualizerConfig.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.DigitalEqualizerConfig;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;
import com.h6ah4i.android.resources4.ResourceIds;
import com.h6ah4i.android.resources4.StringIds;

import android.support.annotation.Keep;

@Keep
public class DigitalEqualizerRendererPrefLogic extends IndividualRendererPrefLogic {

    @Keep
    public DigitalEqualizerRendererPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector, VisualizerType.DigitalEqualizer);
    }

    /**
     * Applies one enabled state to the two highlight colors and the highlight hue mode together.
     */
    private void setDependentsEnabled(boolean enabled) {
        DigitalEqualizerConfig injector = (DigitalEqualizerConfig) getRendererPrefs();

        setPreferenceEnabled(injector.highlightColor1Key, enabled);
        setPreferenceEnabled(injector.highlightColor2Key, enabled);
        setPreferenceEnabled(injector.highlightHueModeKey, enabled);
    }

    /**
     * The stored resolution is an index into the portrait entries array, so value 0 gives the
     * first label. A value at or past the array length throws ArrayIndexOutOfBoundsException.
     */
    private String getPortFreqResolutionLabel(int value) {
        return getResources().getStringArray(
                ResourceIds.strarray_pref_entries_renderer_digital_equalizer_freq_resolution_port)[value];
    }

    /**
     * Same indexing as the portrait helper, against the landscape array.
     */
    private String getLandFreqResolutionLabel(int value) {
        return getResources().getStringArray(
                ResourceIds.strarray_pref_entries_renderer_digital_equalizer_freq_resolution_land)[value];
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        DigitalEqualizerConfig injector = (DigitalEqualizerConfig) getRendererPrefs();

        bindChangeListener(injector.freqResolutionPortKey);
        bindChangeListener(injector.freqResolutionLandKey);
        bindChangeListener(injector.levelStepsPortKey);
        bindChangeListener(injector.levelStepsLandKey);
        bindChangeListener(injector.highlightEnableKey);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        DigitalEqualizerConfig injector = (DigitalEqualizerConfig) getRendererPrefs();
        Resources res = getResources();

        // Hue mode checkboxes are refreshed here even though this class does not bind them.
        updateCheckbox(key, injector.hHueModeKey, isEnabledFlag(injector.getHHueMode()));

        updateCheckbox(key, injector.vHueModeKey, isEnabledFlag(injector.getVHueMode()));

        // Highlight and reflection checkboxes take their stored booleans directly.
        updateCheckbox(key, injector.highlightEnableKey, injector.isHighlightEnabled());

        updateCheckbox(key, injector.reflectionEnableKey, injector.isReflectionEnabled());

        updateSummary(key, injector.freqResolutionPortKey,
                getPortFreqResolutionLabel(injector.getFreqResolutionPort()));

        updateSummary(key, injector.freqResolutionLandKey,
                getLandFreqResolutionLabel(injector.getFreqResolutionLand()));

        // The stored step count is passed as the format argument of the portrait summary string
        // resource; the landscape summary below works the same way.
        updateSummary(key, injector.levelStepsPortKey,
                res.getString(StringIds.pref_summary_digital_equalizer_num_level_steps_port,
                        injector.getLevelStepsPort()));

        updateSummary(key, injector.levelStepsLandKey,
                res.getString(StringIds.pref_summary_digital_equalizer_num_level_steps_land,
                        injector.getLevelStepsLand()));

        // Update dependent preferences' enabled status
        boolean enabled = injector.isUseCustomColor() && injector.isHighlightEnabled();
        // For example, custom color on with highlighting off gives false, which disables both
        // highlight colors and the highlight hue mode.
        setDependentsEnabled(enabled);
    }

}
