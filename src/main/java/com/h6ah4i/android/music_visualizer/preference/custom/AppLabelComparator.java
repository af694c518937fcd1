/*
 * Orders AppEntry objects by label, ignoring case, for sorting the installed-app list.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import java.util.Comparator;

final class AppLabelComparator implements Comparator {
    final InstalledAppAdapter adapter;

    AppLabelComparator(InstalledAppAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        // Raw Comparator: both arguments must be AppEntry objects, or the casts throw
        // ClassCastException.
        return compareLabels((AppEntry) o1, (AppEntry) o2);
    }

    private static int compareLabels(AppEntry e1, AppEntry e2) {
        // Case is ignored character by character, so "camera" sorts before "Maps".
        return e1.label.compareToIgnoreCase(e2.label);
    }
}
