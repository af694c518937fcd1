/*
 * Extends the generic renderer setup for RendererType.HeartBeats by giving its three mode entries
 * the shared value summary; nothing else is overridden.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

import providers.SummaryProvider;

import rendererprefs.HeartBeatsRendererPrefItems;

@Keep
public final class HeartBeatsRendererPreferencesLogic extends IndividualRendererPreferencesLogic<HeartBeatsRendererPrefItems> {
    @Keep
    public HeartBeatsRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.HeartBeats);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // Style, color and size modes all use the same provider accessor, so another mode item
        // would need only one more identical call here.
        requirePreference(getPrefItems().getItems().styleMode).E(SummaryProvider.getValueSummary());
        requirePreference(getPrefItems().getItems().colorMode).E(SummaryProvider.getValueSummary());
        requirePreference(getPrefItems().getItems().sizeMode).E(SummaryProvider.getValueSummary());
    }
}
