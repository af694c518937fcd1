package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

import rendererprefs.ColorfulOrbRendererPrefItems;

/**
 * Adds no setup of its own; every preference comes from the shared renderer logic.
 */
@Keep
public final class ColorfulOrbRendererPreferencesLogic extends IndividualRendererPreferencesLogic<ColorfulOrbRendererPrefItems> {
    @Keep
    public ColorfulOrbRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.ColorfulOrb);
    }
}
