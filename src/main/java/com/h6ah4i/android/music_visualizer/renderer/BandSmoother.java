/*
 * Smooths per-band level readings over time. One of six fixed integer tables, picked by index,
 * sets how many bands there are, and each update call moves a running level and a slower peak for
 * every band toward the new readings. Levels and peaks start at -40. The getters hand back the
 * same arrays that the smoother keeps changing.
 */
package com.h6ah4i.android.music_visualizer.renderer;

import com.h6ah4i.b.a.math.MathUtils;

import java.util.Arrays;

final class BandSmoother {
    /**
     * Index into binTables; it must be 0 to 5, or the constructor throws
     * ArrayIndexOutOfBoundsException when it sizes the arrays.
     */
    private final int tableIndex;
    private float[] levels;
    private float[] peaks;



    /**
     * Each table's length is the band count for its index; binTable0 gives five bands.
     */
    private static final int[] binTable0 = {
            150062, 525218, 1838265,
            6433929, 22518753
    };
    private static final int[] binTable1 = {
            64363, 148035, 340482, 783109, 1801152, 4142651, 9528097, 21914624
    };
    private static final int[] binTable2 = {
            57665, 86498, 129746, 194620, 291929, 437894, 656841, 985261,
            1477892, 2216838, 3325257, 4987885, 7481828, 11222741, 16834112, 25251168
    };
    private static final int[] binTable3 = {
            44408, 55511, 69388, 86736, 108420, 135525, 169406,
            211758, 264697, 330872, 413590, 516987, 646234, 807793,
            1009741, 1262177, 1577721, 1972152, 2465190, 3081487,
            3851859, 4814824, 6018531, 7523163, 9403954, 11754943,
            14693679, 18367099, 22958874
    };
    private static final int[] binTable4 = {
            55206, 66247, 79496, 95396, 114475, 137370, 164844, 197813,
            237376, 284851, 341821, 410186, 492223, 590668, 708801, 850562,
            1020674, 1224809, 1469771, 1763725, 2116471, 2539765, 3047718,
            3657261, 4388714, 5266457, 6319748, 7583698, 9100438, 10920525, 13104630,
            15725557, 18870668, 22644802
    };
    private static final int[] binTable5 = {
            49947, 56440, 63777, 72068, 81437, 92024, 103987, 117505, 132781, 150043, 169548,
            191590, 216496, 244641, 276444, 312382, 352992, 398881, 450735, 509331,
            575544, 650365, 734913, 830451, 938410, 1060403, 1198256, 1354029,
            1530053, 1728960, 1953725, 2207709, 2494711, 2819024, 3185497, 3599612, 4067561,
            4596344, 5193869, 5869072, 6632052, 7494218, 8468467, 9569368,
            10813385, 12219126, 13807612, 15602602, 17630940, 19922962
    };
    private static final int[][] binTables = {
            binTable0, binTable1, binTable2, binTable3, binTable4, binTable5
    };


    public BandSmoother(int tableIndex) {
        this.tableIndex = tableIndex;
        levels = new float[getBandCount()];
        peaks = new float[getBandCount()];
        Arrays.fill(levels, -40.0f);
        Arrays.fill(peaks, -40.0f);
    }

    private int getBandCount() {
        return binTables[tableIndex].length;
    }

    /**
     * values must be no longer than the band count, or indexing levels throws. A level rises at
     * most 5 per call, capped at the input, and falls 1 per call, bounded by the input and 0; e.g.
     * level -40 with input -10 becomes -35. Peaks move the same way at 3 up and 0.25 down, but
     * never below the level just computed, so a peak trails above its level.
     */
    final void update(float[] values) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] > levels[i]) {
                levels[i] = MathUtils.clamp(levels[i] + 5f, -40, values[i]);

            }else if(values[i] < levels[i]){
                levels[i] = MathUtils.clamp(levels[i] + (-1f), values[i], 0);
            }

            if (values[i] > peaks[i]) {
                peaks[i] = MathUtils.clamp(peaks[i] + 3f, -40, values[i]);

            }else if(values[i] < peaks[i]){
                peaks[i] = MathUtils.clamp(peaks[i] + (-0.25f), levels[i], 0);
            }

        }
    }

    /**
     * Returns the static table itself, so writing into it changes it for every smoother using that
     * index.
     */
    public final int[] getBins() {
        return binTables[tableIndex];
    }

    public final float[] getPeaks() {
        return peaks;
    }
    public final float[] getLevels() {return levels;}
}
