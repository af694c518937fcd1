/*
 * Maps repeat values to and from a legacy form. 0, 1 and 2 map to themselves, and any other input
 * takes the default branch, which shares case 0 and returns 0.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

final class PlaybackModeMapper {
    private PlaybackModeMapper() {
    }

    private static int toLegacyRepeat(final int repeat) {
        switch (repeat) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
    }

    private static int fromLegacyRepeat(final int repeat) {
        switch (repeat) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
            case 2:
                return 2;
        }
    }
}
