/*
 * Adds ShinyParticles-specific behaviour on top of IndividualRendererPrefLogic. It routes changes
 * of the HSV interpolation setting through this object and, on each refresh, enables the hue mode
 * item only while custom color and HSV interpolation are both on.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.ShinyParticlesPreference;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class ShinyParticlesRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public ShinyParticlesRendererPrefLogic(Context context, Object prefContainer, int prefResID,
            SharedPreferencesInjector injector) {
        super(context, prefContainer, prefResID, injector, VisualizerType.ShinyParticles);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        // The cast relies on getRendererPrefs returning a ShinyParticlesPreference for the type
        // passed to the constructor.
        ShinyParticlesPreference prefs = (ShinyParticlesPreference) getRendererPrefs();

        bindChangeListener(prefs.interpolationHsvKey);
    }

    @Override
    protected final void refreshPreference(String changedKey) {
        super.refreshPreference(changedKey);

        ShinyParticlesPreference prefs = (ShinyParticlesPreference) getRendererPrefs();

        // Not filtered by changedKey because it depends on two settings: custom color off gives
        // disabled whatever the HSV setting is.
        setPreferenceEnabled(prefs.hueModeKey,
                prefs.isUseCustomColor() && prefs.isInterpolationHsv());
    }
}
