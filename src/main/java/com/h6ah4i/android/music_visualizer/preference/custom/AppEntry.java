/*
 * Pairs an installed application's info with its label, loaded once from the PackageManager and
 * kept as a String so the list can be sorted by it.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

final class AppEntry {
    public ApplicationInfo info;
    public String label;

    public AppEntry(PackageManager pm, ApplicationInfo appInfo) {
        info = appInfo;
        CharSequence lable = appInfo.loadLabel(pm);
        label = toLabelString(lable);
    }

    /**
     * A null label becomes an empty string, so label comparisons never meet null. Any other
     * CharSequence type is converted with toString.
     */
    private static String toLabelString(CharSequence label) {
        if (label == null)
            label = "";
        else if (!(label instanceof String))
            label = label.toString();

        return (String) label;
    }
}
