/*
 * Runs the digital clock settings screen: setup inflates preferences_digital_clock, gives the
 * clock format entry the value summary and watches the clock enabled switch. On each refresh, the
 * switch's stored boolean is passed to B on the style, format, color and size entries, so all four
 * always receive the same flag. Items come from PrefItemsFactory with the number 4.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import androidx.annotation.Keep;

import com.h6ah4i.android.music_visualizer.preference.base.PreferencesStoreInjector;
import com.h6ah4i.android.music_visualizer2.R;

import screenprefs.DigitalClockPrefItems;

import prefsfactory.PrefItemsFactory;

import providers.SummaryProvider;

import wl.e_2;
import wl.j_2;

@Keep
public final class DigitalClockPreferencesLogic extends PreferencesLogicBase<DigitalClockPrefItems> {
    private final e_2 prefItemsLazy;

    @Keep
    public DigitalClockPreferencesLogic(Object obj, int i, PreferencesStoreInjector preferencesStoreInjector) {
        super(obj, i, preferencesStoreInjector);
        prefItemsLazy = new j_2(new PrefItemsFactory(this, preferencesStoreInjector, 4));
    }

    @Override
    public void onSetupPreferences() {
        super.onSetupPreferences();
        addPreferencesFromResource(R.xml.preferences_digital_clock);
        requirePreference(getPrefItems().getItems().clockFormat).E(SummaryProvider.getValueSummary());
        // Only the enable switch is watched; it is the only stored value that
        // onRefreshPreferenceViews reads.
        watchPreferenceChange(getPrefItems().getItems().clockEnabled);
    }

    @Override
    public void onRefreshPreferenceViews(String str) {
        super.onRefreshPreferenceViews(str);
        DigitalClockPrefItems prefItems = getPrefItems();
        // Read once and reused; for example, a stored false sends false to all four B calls below.
        boolean f = prefItems.getBoolean(prefItems.getItems().clockEnabled);
        requirePreference(getPrefItems().getItems().clockStyle).B(f);
        requirePreference(getPrefItems().getItems().clockFormat).B(f);
        requirePreference(getPrefItems().getItems().clockColor).B(f);
        requirePreference(getPrefItems().getItems().clockSize).B(f);
    }

    @Override
    public DigitalClockPrefItems getPrefItems() {
        return (DigitalClockPrefItems) prefItemsLazy.getValue();
    }
}
