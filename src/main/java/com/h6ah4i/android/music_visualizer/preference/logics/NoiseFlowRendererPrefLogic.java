/*
 * Adds NoiseFlow-specific behaviour on top of IndividualRendererPrefLogic. Init routes changes of
 * the HSV interpolation checkbox through this object. Each refresh syncs two checkboxes from
 * stored values. It also enables the hue mode item only while custom color and HSV interpolation
 * are both on.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.NoiseFlowPreference;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class NoiseFlowRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public NoiseFlowRendererPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector, VisualizerType.NoiseFlow);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        // The cast relies on getRendererPrefs returning a NoiseFlowPreference for the
        // VisualizerType.NoiseFlow passed to the constructor.
        NoiseFlowPreference prefs = (NoiseFlowPreference) getRendererPrefs();

        // Makes this object the OnPreferenceChangeListener of the HSV checkbox; a missing key is
        // ignored.
        bindChangeListener(prefs.interpolationHsvKey);
    }

    @Override
    protected final void refreshPreference(String changedKey) {
        super.refreshPreference(changedKey);

        NoiseFlowPreference prefs = (NoiseFlowPreference) getRendererPrefs();

        // Writes the checkbox only when changedKey is null (full refresh) or equals
        // interpolationHsvKey.
        updateCheckbox(changedKey, prefs.interpolationHsvKey, prefs.isInterpolationHsv());

        // The hue mode is stored as an int; only 1 checks the box, so 0 or 2 leave it unchecked.
        updateCheckbox(changedKey, prefs.hueModeKey, isEnabledFlag(prefs.getHueMode()));

        // Not filtered by changedKey because it depends on two settings: custom color on with HSV
        // off gives disabled, and both on gives enabled.
        setPreferenceEnabled(prefs.hueModeKey,
                prefs.isUseCustomColor() && prefs.isInterpolationHsv());
    }
}
