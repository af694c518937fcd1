/*
 * Maps shuffle values to and from a legacy form. 0 and 1 map to themselves, and any other input
 * takes the default branch, shared with case 0, and yields 0.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

final class LegacyModeMapper {
    private LegacyModeMapper() {
    }

    private static int toLegacyShuffle(final int shuffle) {
        switch (shuffle) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
        }
    }

    private static int fromLegacyShuffle(final int shuffle) {
        switch (shuffle) {
            default:
            case 0:
                return 0;
            case 1:
                return 1;
        }
    }
}
