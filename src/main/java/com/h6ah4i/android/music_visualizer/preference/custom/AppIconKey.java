/*
 * Load request for one app icon, carrying the ApplicationInfo to draw and the position that the
 * overridden isIcsOrLater returns.
 */
package com.h6ah4i.android.music_visualizer.preference.custom;

import android.content.pm.ApplicationInfo;

import com.h6ah4i.android.utils.LoadRequest;

final class AppIconKey extends LoadRequest {
    public long position;
    public ApplicationInfo applicationInfo;

    @Override
    public final long isIcsOrLater() {
        return position;
    }
}
