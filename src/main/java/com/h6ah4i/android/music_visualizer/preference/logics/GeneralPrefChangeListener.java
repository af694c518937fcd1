/*
 * Change listener tied to a GeneralPrefLogic that rejects every change; returning false tells the
 * Preference framework not to store the new value.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

final class GeneralPrefChangeListener implements Preference.OnPreferenceChangeListener {
    final GeneralPrefLogic prefLogic;

    GeneralPrefChangeListener(GeneralPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        return false;
    }
}
