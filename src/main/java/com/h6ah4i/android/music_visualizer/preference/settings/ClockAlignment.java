/*
 * Lists five screen positions, stored in preferences by constant name.
 */
package com.h6ah4i.android.music_visualizer.preference.settings;

public enum ClockAlignment {
    Center,
    TopLeft,
    TopRight,
    BottomLeft,
    BottomRight,
}
