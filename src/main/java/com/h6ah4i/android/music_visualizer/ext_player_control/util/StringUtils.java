/*
 * Maps the literal placeholder "Unknown" to an empty string and returns every other value, null
 * included, unchanged.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.util;

public final class StringUtils {
    private StringUtils() {
    }

    public static final String emptyIfUnknown(String str) {
        return ("Unknown".equals(str)) ? "" : str;
    }
}
