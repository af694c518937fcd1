package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

import rendererprefs.LaserRendererPrefItems;

@Keep
public final class LaserRendererPreferencesLogic extends IndividualRendererPreferencesLogic<LaserRendererPrefItems> {
    @Keep
    public LaserRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.Laser);
    }
}
