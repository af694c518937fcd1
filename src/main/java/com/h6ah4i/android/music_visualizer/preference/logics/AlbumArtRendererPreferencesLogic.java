/*
 * Preference screen logic for the AlbumArt renderer: the generic renderer base class is bound to
 * RendererType.AlbumArt, and this class adds one extra setup step for the display mode entry.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.renderer.RendererType;

import providers.SummaryProvider;

import rendererprefs.AlbumArtRendererItems;
import rendererprefs.AlbumArtRendererPrefItems;

@Keep
public final class AlbumArtRendererPreferencesLogic extends IndividualRendererPreferencesLogic<AlbumArtRendererPrefItems> {
    @Keep
    public AlbumArtRendererPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector, RendererType.AlbumArt);
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        // Unlike the sibling renderer screens, the items are read through itemsDelegate and need a
        // cast to AlbumArtRendererItems instead of coming from getItems().
        requirePreference(((AlbumArtRendererItems) getPrefItems().itemsDelegate.getValue()).displayMode).E(SummaryProvider.getValueSummary());
    }
}
