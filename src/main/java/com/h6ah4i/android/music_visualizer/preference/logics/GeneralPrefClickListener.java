package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

final class GeneralPrefClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefLogic prefLogic;

    GeneralPrefClickListener(GeneralPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The click forces an immediate refresh, and returning true marks the click as handled.
        prefLogic.refreshNow();
        return true;
    }
}
