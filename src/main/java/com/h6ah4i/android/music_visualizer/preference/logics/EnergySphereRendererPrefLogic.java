/*
 * Supplies the energy-sphere renderer's settings screen by passing VisualizerType.EnergySphere to
 * IndividualRendererPrefLogic. Its initPreferences and refreshPreference only call the base
 * versions. Both are final, so subclasses cannot change that behavior.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class EnergySphereRendererPrefLogic extends IndividualRendererPrefLogic {

    @Keep
    public EnergySphereRendererPrefLogic(Context context, Object owner, int resourceId, SharedPreferencesInjector injector) {
        super(context, owner, resourceId, injector, VisualizerType.EnergySphere);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);
    }
}
