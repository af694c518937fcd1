/*
 * Maps old mode numbers to new ones for three modes. Each private mapper keeps 1 as 1 and turns
 * every other value into 0.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public final class AltModeMapper {
    private static int mapPrimaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            // Example: 0, 2 and -1 all map to 0.
            default:
                return 0;
        }
    }

    private static int mapSecondaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            default:
                return 0;
        }
    }

    private static int mapTertiaryMode(int ver_old) {
        switch (ver_old) {
            case 1:
                return 1;

            default:
                return 0;
        }
    }
}
