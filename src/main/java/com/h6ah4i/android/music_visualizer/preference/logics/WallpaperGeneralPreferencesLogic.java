/*
 * Settings logic for the wallpaper's general screen. It loads its own preference resource, gives
 * operatingMode a summary provider built from a string array, and watches that key. On refresh it
 * ties the microphone settings preference to whether the current mode is Microphone.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import checks.NullChecks;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode;
import com.h6ah4i.android.music_visualizer2.R;

import prefitems.WallpaperGeneralPrefItems;

import summaries.DurationSummaryProvider;

import lazy.Lazy;
import lazy.SynchronizedLazy;

import factories.PrefItemsFactory;

@Keep
public final class WallpaperGeneralPreferencesLogic extends PreferencesLogicBase<WallpaperGeneralPrefItems> {
    private final Lazy prefItems$delegate;

    @Keep
    public WallpaperGeneralPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store);

        this.prefItems$delegate = new SynchronizedLazy(new PrefItemsFactory(this, store, 17));
    }

    @Override
    public void onRefreshPreferenceViews(String key) {
        super.onRefreshPreferenceViews(key);

        // A null key means refresh everything. Otherwise the rule runs only when the changed key's
        // name equals operatingMode's.
        if (key == null
                || NullChecks.areEqual(key, getPrefItems().getKeys().operatingMode.key.name)) {
            // The stored string must name an OperatingMode constant exactly, or valueOf throws
            // IllegalArgumentException. For example, a stored Microphone yields true, and any
            // other mode yields false.
            boolean modeIsMicrophone = (OperatingMode.valueOf(getPrefItems().getString(getPrefItems().getKeys().operatingMode)) == OperatingMode.Microphone);
            requirePreference(getPrefItems().getKeys().microphoneSettings).B(modeIsMicrophone);
        }
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        addPreferencesFromResource(R.xml.preferences_general_wallpaper);

        // Unlike the other summary providers in these screens, this one takes an array resource
        // and 0 as its second argument.
        requirePreference(getPrefItems().getKeys().operatingMode)
                .E(
                        new DurationSummaryProvider(
                                R.array.strarray_pref_summaries_operating_mode_for_wallpaper_daydream,
                                0,
                                getContext()
                        )
                );

        watchPreferenceChange(getPrefItems().getKeys().operatingMode);
    }

    @Override
    public WallpaperGeneralPrefItems getPrefItems() {
        return (WallpaperGeneralPrefItems) this.prefItems$delegate.getValue();
    }
}
