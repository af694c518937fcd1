/*
 * Adds to the common renderer screen for the Laser visualizer a refresh of the strobe light
 * checkbox from its stored value.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.LaserPreference;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class LaserRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public LaserRendererPrefLogic(Context context, Object activity, int instanceIndex,
                                  SharedPreferencesInjector injector) {
        super(context, activity, instanceIndex, injector, VisualizerType.Laser);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        // Relies on the factory returning a LaserPreference for VisualizerType.Laser, the type
        // fixed in the constructor.
        LaserPreference prefs = (LaserPreference) getRendererPrefs();

        updateCheckbox(key, prefs.strobeLightKey, prefs.isStrobeLight());
    }
}
