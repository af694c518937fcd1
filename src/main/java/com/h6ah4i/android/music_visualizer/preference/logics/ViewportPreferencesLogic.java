/*
 * Settings logic for the viewport screen, which loads its own preference resource instead of going
 * through a renderer base. Setup then attaches a DurationSummaryProvider to eight preferences: an
 * offset and a scale on each axis, for two numbered sets. The screen also reports a common options
 * menu resource. Its pref items come from a PrefItemsFactory wrapped in a SynchronizedLazy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import prefitems.ViewportPrefItems;

import summaries.DurationSummaryProvider;

import lazy.Lazy;
import lazy.SynchronizedLazy;

import factories.PrefItemsFactory;

@Keep
public final class ViewportPreferencesLogic extends PreferencesLogicBase<ViewportPrefItems> {
    private final Lazy prefItems$delegate;

    @Keep
    public ViewportPreferencesLogic(Object fragment, int target, PreferencesStoreInjector store) {
        super(fragment, target, store);

        this.prefItems$delegate = new SynchronizedLazy(new PrefItemsFactory(this, store, 15));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();

        addPreferencesFromResource(R.xml.preferences_viewport);

        // These lookups run after the resource is added. Each string depends on the axis and on
        // offset versus scale, so sets 1 and 2 reuse the same four strings.
        requirePreference(getPrefItems().getKeys().horizontalOffset1).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_offset, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalOffset1).E(new DurationSummaryProvider(R.string.pref_summary_vertical_offset, 1, getContext()));
        requirePreference(getPrefItems().getKeys().horizontalScale1).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalScale1).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().horizontalOffset2).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_offset, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalOffset2).E(new DurationSummaryProvider(R.string.pref_summary_vertical_offset, 1, getContext()));
        requirePreference(getPrefItems().getKeys().horizontalScale2).E(new DurationSummaryProvider(R.string.pref_summary_horizontal_scale, 1, getContext()));
        requirePreference(getPrefItems().getKeys().verticalScale2).E(new DurationSummaryProvider(R.string.pref_summary_vertical_scale, 1, getContext()));
    }

    @Override
    public ViewportPrefItems getPrefItems() {
        return (ViewportPrefItems) this.prefItems$delegate.getValue();
    }

    @Override
    public int getOptionsMenuRes() {
        // Only this logic among these screens overrides the options menu, and it returns the
        // common preference menu.
        return R.menu.menu_pref_common;
    }
}
