package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

final class GeneralPrefClickListener implements Preference.OnPreferenceClickListener {
    final GeneralPrefLogic prefLogic;

    GeneralPrefClickListener(GeneralPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // The click opens the system's notification listener settings, and returning true marks the
        // click as handled.
        prefLogic.openSystemNotificationAccessSettings();
        return true;
    }
}
