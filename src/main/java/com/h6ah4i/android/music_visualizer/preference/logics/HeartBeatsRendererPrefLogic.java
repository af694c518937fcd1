/*
 * Adds handling for three shape choices to the HeartBeats visualizer's settings screen, on top of
 * the common renderer screen setup. Each shape key is bound for changes, and on refresh its
 * summary shows the localized name of the stored shape.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer.preference.base.SharedPreferencesInjector;
import com.h6ah4i.android.music_visualizer.preference.renderer.HeartBeatsPreference;
import com.h6ah4i.android.music_visualizer.preference.renderer2.ShapeNames;
import com.h6ah4i.android.music_visualizer.renderer.VisualizerType;

import android.support.annotation.Keep;

@Keep
public class HeartBeatsRendererPrefLogic extends IndividualRendererPrefLogic {
    @Keep
    public HeartBeatsRendererPrefLogic(Context context, Object activity, int instanceIndex,
                                       SharedPreferencesInjector injector) {
        super(context, activity, instanceIndex, injector, VisualizerType.HeartBeats);
    }

    @Override
    public final void initPreferences(Bundle savedInstanceState) {
        super.initPreferences(savedInstanceState);

        // Relies on the factory returning a HeartBeatsPreference for VisualizerType.HeartBeats,
        // the type fixed in the constructor.
        HeartBeatsPreference prefs = (HeartBeatsPreference) getRendererPrefs();

        bindChangeListener(prefs.shape1Key);
        bindChangeListener(prefs.shape2Key);
        bindChangeListener(prefs.shape3Key);
    }

    @Override
    protected final void refreshPreference(String key) {
        super.refreshPreference(key);

        HeartBeatsPreference prefs = (HeartBeatsPreference) getRendererPrefs();
        Resources resources = getResources();

        // Shape indexes 0, 1 and 2 belong to the shape1, shape2 and shape3 keys; ShapeNames turns
        // each stored shape into its display name.
        updateSummary(key, prefs.shape1Key, ShapeNames.getShapeName(resources, prefs.getShape(0)));
        updateSummary(key, prefs.shape2Key, ShapeNames.getShapeName(resources, prefs.getShape(1)));
        updateSummary(key, prefs.shape3Key, ShapeNames.getShapeName(resources, prefs.getShape(2)));
    }
}
