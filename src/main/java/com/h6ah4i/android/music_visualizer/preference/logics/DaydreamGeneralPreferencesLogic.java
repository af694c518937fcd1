/*
 * Runs the daydream general settings screen: setup inflates preferences_general_daydream, attaches
 * a summary provider to the operating mode entry and watches it. On each refresh, the microphone
 * settings entry is tied to whether the stored mode is Microphone. Items come from
 * PrefItemsFactory with the number 3 through prefItemsLazy.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer.preference.datatype.OperatingMode;
import com.h6ah4i.android.music_visualizer2.R;

import screenprefs.DaydreamGeneralPrefItems;

import summary.DurationSummaryProvider;

import prefsfactory.PrefItemsFactory;

import wl.e_2;
import wl.j_2;

@Keep
public final class DaydreamGeneralPreferencesLogic extends PreferencesLogicBase<DaydreamGeneralPrefItems> {
    private final e_2 prefItemsLazy;

    @Keep
    public DaydreamGeneralPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 3));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_general_daydream);
        // Uses a string array of per-mode summaries with 0 as the middle argument, where the
        // renderer screens pass a single string resource with 1.
        requirePreference(getPrefItems().getItems().operatingMode).E(new DurationSummaryProvider(R.array.strarray_pref_summaries_operating_mode_for_wallpaper_daydream, 0, getContext()));
        watchPreferenceChange(getPrefItems().getItems().operatingMode);
    }

    @Override
    public void onRefreshPreferenceViews(String str) {
        super.onRefreshPreferenceViews(str);
        DaydreamGeneralPrefItems prefItems = getPrefItems();
        // The stored string goes through OperatingMode.valueOf, so a value that names no constant
        // throws IllegalArgumentException. For example, a stored "Microphone" passes true to B,
        // and any other mode passes false.
        requirePreference(getPrefItems().getItems().microphoneSettings).B(OperatingMode.valueOf(prefItems.getString(prefItems.getItems().operatingMode)) == OperatingMode.Microphone);
    }

    @Override
    public DaydreamGeneralPrefItems getPrefItems() {
        return (DaydreamGeneralPrefItems) prefItemsLazy.getValue();
    }
}
