/*
 * Maps old mode numbers to new ones for three modes. Each private mapper keeps 1 and 2 unchanged
 * and turns every other value into 0.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public final class ModeMapper {
    private static int mapPrimaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            case 2:
                return 2;

            // Example: 3 and -1 both map to 0.
            default:
                return 0;
        }
    }

    private static int mapSecondaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }

    private static int mapTertiaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            case 2:
                return 2;

            default:
                return 0;
        }
    }
}
