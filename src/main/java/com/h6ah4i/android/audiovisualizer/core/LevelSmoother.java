/*
 * Smooths per-band levels toward incoming values, moving each by at most a fixed rise or fall step
 * per update call. It can also track a per-band peak that follows levels upward and decays toward
 * them. The band count is the length of one of eight constant tables chosen by resolution. Levels
 * and peaks start at the floor of -36 and are kept at or below 0 when falling. setSensitivity
 * scales every step size, and update consumes one frame of band values at a time.
 */
package com.h6ah4i.android.audiovisualizer.core;

import com.h6ah4i.math.singlef.util.FloatTolerance;

import java.util.Arrays;

public final class LevelSmoother {
    /**
     * Step sizes at sensitivity 1; setSensitivity multiplies each one by the sensitivity. Because
     * HOLD_GAIN is 0, peakRiseStep stays 0 at every sensitivity.
     */
    public final static float ATTACK_GAIN = 5.0f;
    public final static float DECAY_GAIN = -1.0f;
    public final static float HOLD_GAIN = 0.0f;
    public final static float FALL_GAIN = -0.25f;
    /**
     * Level 0 has 5 entries and level 1 has 8. The chosen table's length sets the number of bands,
     * and getBandEdges returns it as is.
     */
    private final static int[] TABLE_LEVEL_0 = {150062, 525218, 1838265, 6433929, 22518753};
    private final static int[] TABLE_LEVEL_1 = {64363, 148035, 340482, 783109, 1801152, 4142651, 9528097, 21914624};
    private final static int[] TABLE_LEVEL_2 = {57665, 86498, 129746, 194620, 291929, 437894, 656841, 985261, 1477892, 2216838, 3325257,
            4987885, 7481828, 11222741, 16834112, 25251168};
    private final static int[] TABLE_LEVEL_3 = {44408, 55511, 69388, 86736, 108420, 135525, 169406, 211758, 264697, 330872, 413590, 516987,
            646234, 807793, 1009741, 1262177, 1577721, 1972152, 2465190, 3081487, 3851859, 4814824, 6018531, 7523163, 9403954, 11754943,
            14693679, 18367099, 22958874};
    private final static int[] TABLE_LEVEL_4 = {55206, 66247, 79496, 95396, 114475, 137370, 164844, 197813, 237376, 284851, 341821, 410186,
            492223, 590668, 708801, 850562, 1020674, 1224809, 1469771, 1763725, 2116471, 2539765, 3047718, 3657261, 4388714, 5266457,
            6319748, 7583698, 9100438, 10920525, 13104630, 15725557, 18870668, 22644802};
    private final static int[] TABLE_LEVEL_5 = {49947, 56440, 63777, 72068, 81437, 92024, 103987, 117505, 132781, 150043, 169548, 191590,
            216496, 244641, 276444, 312382, 352992, 398881, 450735, 509331, 575544, 650365, 734913, 830451, 938410, 1060403, 1198256,
            1354029, 1530053, 1728960, 1953725, 2207709, 2494711, 2819024, 3185497, 3599612, 4067561, 4596344, 5193869, 5869072, 6632052,
            7494218, 8468467, 9569368, 10813385, 12219126, 13807612, 15602602, 17630940, 19922962, 22512947};
    private final static int[] TABLE_LEVEL_6 = {43427, 46901, 50653, 54706, 59082, 63809, 68913, 74426, 80381, 86811, 93756, 101257, 109357,
            118106, 127554, 137759, 148779, 160682, 173536, 187419, 202413, 218606, 236094, 254982, 275381, 297411, 321204, 346900, 374652,
            404625, 436995, 471954, 509711, 550488, 594527, 642089, 693456, 748933, 808847, 873555, 943439, 1018915, 1100428, 1188462,
            1283539, 1386222, 1497120, 1616890, 1746241, 1885940, 2036815, 2199761, 2375742, 2565801, 2771065, 2992750, 3232170, 3490744,
            3770004, 4071604, 4397332, 4749119, 5129049, 5539373, 5982522, 6461124, 6978014, 7536255, 8139156, 8790288, 9493511, 10252992,
            11073232, 11959090, 12915818, 13949083, 15065010, 16270211, 17571828, 18977574, 20495780, 22135442};
    private final static int[] TABLE_LEVEL_7 = {44144, 46793, 49601, 52577, 55732, 59075, 62620, 66377, 70360, 74582, 79056, 83800, 88828,
            94158, 99807, 105795, 112143, 118872, 126004, 133565, 141578, 150073, 159078, 168622, 178740, 189464, 200832, 212882, 225655,
            239194, 253546, 268759, 284884, 301977, 320096, 339302, 359660, 381239, 404114, 428361, 454062, 481306, 510184, 540795, 573243,
            607638, 644096, 682742, 723707, 767129, 813157, 861946, 913663, 968483, 1026592, 1088187, 1153479, 1222687, 1296049, 1373811,
            1456240, 1543615, 1636232, 1734405, 1838470, 1948778, 2065705, 2189647, 2321026, 2460287, 2607905, 2764379, 2930242, 3106056,
            3292420, 3489965, 3699363, 3921325, 4156604, 4406001, 4670361, 4950582, 5247617, 5562474, 5896223, 6249996, 6624996, 7022496,
            7443846, 7890476, 8363905, 8865739, 9397684, 9961545, 10559237, 11192792, 11864359, 12576221, 13330794, 14130642, 14978480,
            15877189, 16829821, 17839610, 18909986, 20044586, 21247261, 22522097};
    /**
     * Indexed by resolution level, so the valid levels are 0 through 7.
     */
    private final static int[][] TABLES = {TABLE_LEVEL_0, TABLE_LEVEL_1, TABLE_LEVEL_2, TABLE_LEVEL_3, TABLE_LEVEL_4, TABLE_LEVEL_5,
            TABLE_LEVEL_6, TABLE_LEVEL_7};

    private final int resolutionLevel;
    private float riseStep = ATTACK_GAIN;
    private float fallStep = DECAY_GAIN;
    private float peakRiseStep = HOLD_GAIN;
    private float peakFallStep = FALL_GAIN;

    private final float floor;

    public float[] levels;
    public float[] peaks;

    public LevelSmoother(int resolution, boolean hasPeaks) {
        super();

        // Rejects any resolution that does not index TABLES, before any array is allocated.
        if ((resolution < 0) || (resolution >= TABLES.length))
            throw new IllegalArgumentException("resolutionLevel parameter is out of range");

        floor = -36.0f;
        resolutionLevel = resolution;

        levels = new float[size()];
        Arrays.fill(levels, floor);

        // Without peaks the array stays null, and update then skips peak tracking entirely.
        if (hasPeaks == true) {
            peaks = new float[size()];
            Arrays.fill(peaks, floor);
        }
    }

    private float[] getPeaks() {
        return peaks;
    }

    private float[] getLevels() {
        return levels;
    }

    /**
     * Returns the shared static array itself, not a copy, so callers must not write to it; every
     * instance with this level sees the same array.
     */
    public final int[] getBandEdges() {
        return TABLES[resolutionLevel];
    }

    public final int size() {
        return TABLES[resolutionLevel].length;
    }

    /**
     * The value is clamped to 0..10 before scaling. At 0 every step is 0 and levels freeze. At 2,
     * rise is 10, fall is -2 and peak fall is -0.5.
     */
    public final void setSensitivity(float value) {
        if (value < 0)
            value = 0;
        else if (value > 10.f)
            value = 10.f;

        riseStep = ATTACK_GAIN * value;
        fallStep = DECAY_GAIN * value;
        peakRiseStep = HOLD_GAIN * value;
        peakFallStep = FALL_GAIN * value;
    }

    /**
     * values.length must not exceed size(), since levels is indexed by the same i. Shorter input
     * updates only the leading bands.
     */
    public final void update(float[] values) {
        float[] curLevels = levels;
        float[] curPeaks = peaks;
        float step;
        float operand;

        for (int i = 0; i < values.length; ++i) {
            // Rising: the level moves up by riseStep but never past the target. At sensitivity 1,
            // level -36 with value -20 becomes -31.
            if (values[i] > curLevels[i]) {
                step = riseStep;
                operand = curLevels[i];
                curLevels[i] = FloatTolerance.clamp((step + operand), floor, values[i]);
            } else if (values[i] < curLevels[i]) {
                step = fallStep;
                operand = values[i];
                curLevels[i] = FloatTolerance.clamp((step + curLevels[i]), operand, 0.0f);
            }

            // Peaks are bounded below by the level computed just above, so the level must be
            // updated first.
            if (curPeaks != null) {
                // With peakRiseStep 0 a peak below the new level is lifted to that level, and it
                // never exceeds the incoming value.
                if (values[i] > curPeaks[i]) {
                    step = peakRiseStep;
                    operand = curPeaks[i];
                    curPeaks[i] = FloatTolerance.clamp((step + operand), curLevels[i], values[i]);
                } else if (values[i] < curPeaks[i]) {
                    step = peakFallStep;
                    curPeaks[i] = FloatTolerance.clamp((step + curPeaks[i]), curLevels[i], 0);
                }
            }
        }
    }

}
