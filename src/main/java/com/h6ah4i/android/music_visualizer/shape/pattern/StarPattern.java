/*
 * Provides a fixed thirteen-frame animation held in static int arrays and served by index under
 * the PatternProvider contract. The arrays belong to the class, so all StarPattern instances share
 * one copy. getFrame returns that shared array directly, which means any write through a returned
 * frame is seen by every other caller. Width and height come from constants, not from the arrays.
 */
package com.h6ah4i.android.music_visualizer.shape.pattern;

import com.h6ah4i.android.music_visualizer.shape.PatternProvider;

public final class StarPattern extends PatternProvider {
    /**
     * Same values as frame12, so the two ends of the sequence are identical and a sweep resting at
     * either end shows the same frame.
     */
    private static int[] frame0 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 974848, 278528, 163840, 229376, 442368, 532480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 163840, 1863680, 532480, 278528, 278528, 344064, 442368, 532480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame3 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 163840, 278528, 16268800, 2099200, 1052672, 532480, 532480, 598016, 1495040, 1585152, 2099200, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame4 = {0, 0, 0, 0, 0, 0, 0, 65536, 65536, 229376, 442368, 278528, 33324800, 12584448, 6294528, 3151872, 1052672, 1052672, 1052672, 1282048, 3074048, 3684352, 6294528, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame5 = {0, 0, 0, 0, 0, 163840, 0, 65536, 65536, 134447136, 442368, 67387456, 301760272, 12649984, 6638592, 3381248, 1216512, 1331200, 1052672, 1282048, 3074048, 3684352, 6294528, 33554560, 8389120, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame6 = {0, 0, 0, 0, 532480, 278528, 0, 65536, 268501008, 134447136, 442368, 278528, 33390336, 817956376, 7171072, 3381248, 1282048, 1495040, 1331200, 1282048, 3074048, 3684352, 6294528, 0, 67108928, 138413088, 4195328, 0, 0, 0, 0, 0,};
    private static int[] frame7 = {0, 0, 0, 65536, 0, 0, 0, 65536, 65536, 229376, 537378824, 507904, 33554176, 16776704, 8387584, 4192256, 2093056, 2093056, 2093056, 2093056, 4126720, 3684352, 6294528, 0, 0, 67108928, 0, 0, 0, 0, 0, 0,};
    private static int[] frame8 = {0, 0, 0, 0, 0, 0, 0, 65536, 65536, 229376, 507904, 507904, 33554176, 16776704, 8387584, 4192256, 2093056, 2093056, 2093056, 2093056, 4126720, 3684352, 6294528, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame9 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 229376, 507904, 16776704, 4192256, 2093056, 1040384, 1040384, 1040384, 2027520, 1585152, 2099200, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame10 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 229376, 2093056, 1040384, 507904, 507904, 507904, 442368, 532480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame11 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 65536, 1040384, 507904, 229376, 229376, 442368, 532480, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame12 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    /**
     * Frame order is list order: getFrame(i) yields frames[i]. The thirteen entries set
     * getFrameCount to 13 and limit valid indices to 0 through 12.
     */
    private static int[][] frames = {frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12,};

    /**
     * No range check is done, so any index outside 0 to 12 throws ArrayIndexOutOfBoundsException.
     * Callers keep the index in range; SweepAnimator does this by going idle on 0 or 12.
     */
    @Override
    public final int[] getFrame(int index) {
        return frames[index];
    }

    /**
     * A constant 32, not measured from the frame arrays.
     */
    @Override
    public final int getWidth() {
        return 32;
    }

    @Override
    public final int getHeight() {
        return 32;
    }

    /**
     * Comes from frames.length rather than a constant, so it stays correct if frames are added or
     * removed; here it is 13, which SweepAnimator.start halves to 6 to find the middle frame.
     */
    @Override
    public final int getFrameCount() {
        return frames.length;
    }
}
