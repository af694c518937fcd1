/*
 * Click listener that launches a fixed package through AppLauncher, using the Context held by the
 * owning MiscPrefLogic.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.renderer2.AppLauncher;

final class MiscPrefTaskerClickListener implements Preference.OnPreferenceClickListener {
    final MiscPrefLogic prefLogic;

    MiscPrefTaskerClickListener(MiscPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppLauncher.launchApp(prefLogic.mContext, "com.example.android.tasker.plugin.music_visualizer");

        // Returning true marks the click as handled, so the Preference does not go on to its
        // default click behavior.
        return true;
    }
}
