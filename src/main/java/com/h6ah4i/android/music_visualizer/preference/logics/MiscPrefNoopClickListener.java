/*
 * Click listener that does nothing and returns false, which leaves the click unhandled so the
 * Preference continues with its default click behavior.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

final class MiscPrefNoopClickListener implements Preference.OnPreferenceClickListener {
    final MiscPrefLogic prefLogic;

    MiscPrefNoopClickListener(MiscPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        return false;
    }
}
