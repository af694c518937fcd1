package com.h6ah4i.android.music_visualizer.preference.logics;

import android.preference.Preference;

final class WallpaperAlternativeClickListener implements Preference.OnPreferenceClickListener {
    final WallpaperAlternativesPrefLogic logic;
    final int index;

    WallpaperAlternativeClickListener(WallpaperAlternativesPrefLogic logic, int index) {
        this.logic = logic;
        this.index = index;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // cancelCopy always runs before the picker starts. index selects the slot passed to
        // pickImage.
        logic.cancelCopy();
        logic.pickImage(index);
        return true;
    }
}
