/*
 * Click listener that launches a fixed package through AppLauncher, using the Context held by the
 * owning ScrobblingPrefLogic.
 */
package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

import com.h6ah4i.android.music_visualizer.preference.renderer2.AppLauncher;

final class ScrobblingAslfmClickListener implements Preference.OnPreferenceClickListener {
    final ScrobblingPrefLogic prefLogic;

    ScrobblingAslfmClickListener(ScrobblingPrefLogic logic) {
        prefLogic = logic;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppLauncher.launchApp(prefLogic.mContext, "com.example.aslfms");

        // Returning true marks the click as handled, so the Preference skips its default click
        // behavior.
        return true;
    }
}
