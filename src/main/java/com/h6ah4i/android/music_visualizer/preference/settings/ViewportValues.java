/*
 * Mutable holder for one orientation's offset and scale integers, filled by ViewportPreferences.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

public final class ViewportValues {

    public int horizontalOffset;
    public int verticalOffset;
    public int horizontalScale;
    public int verticalScale;

}
