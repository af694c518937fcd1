/*
 * Five marker slots for each of three bars; in advance a beat writes 1.0 at the bar's cursor, the
 * cursor wraps modulo five, and every positive slot then drops by 0.02 in the same call.
 */
package com.h6ah4i.android.music_visualizer.renderer;

final class BarHistory {
    public final int barCount = 3;
    float[][] heights = new float[barCount][5];
    int[] cursors = new int[barCount];

    private void advance(boolean[] beats) {
        for (int i = 0; i < barCount; i++) {
            if (beats[i]) {
                heights[i][cursors[i]] = 1.0f;
                cursors[i] = (cursors[i] + 1) % heights[i].length;
            }

            for (int j = 0; j < 5; j++) {
                if (heights[i][j] <= 0.0f) {
                    continue;
                }

                heights[i][j] += -0.02f;
            }
        }
    }

    private float[][] getHeights() {
        return heights;
    }
}
