package com.h6ah4i.android.music_visualizer.core;

/**
 * Offsets from a widget's request code of every PendingIntent its views use: the title and art (0),
 * configure (1), previous (2), next (3), play/pause (4), shuffle (5), repeat (6) and the three
 * live-wallpaper renderer switches (8, 9, 10).
 */
public final class WidgetIdDefaults {
    public static final int[] offsets = {0, 1, 2, 3, 4, 5, 6, 8, 9, 10};

    private WidgetIdDefaults() {
    }
}
