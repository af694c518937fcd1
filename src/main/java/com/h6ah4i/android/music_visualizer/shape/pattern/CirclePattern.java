/*
 * Serves a fixed thirteen-frame animation from static int arrays through the PatternProvider
 * contract. The arrays are built once per class and shared by every CirclePattern instance.
 * getFrame hands out the stored array itself rather than a copy, so a caller that writes into it
 * changes that frame for every user. Width and height are constants that do not depend on the
 * array contents.
 */
package com.h6ah4i.android.music_visualizer.shape.pattern;

import com.h6ah4i.android.music_visualizer.shape.PatternProvider;

public final class CirclePattern extends PatternProvider {
    /**
     * frame0 and frame12 hold the same values, so a sweep that stops at either end of the sequence
     * shows the same frame.
     */
    private static int[] frame0 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 278528, 532480, 532480, 532480, 278528, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame2 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 278528, 532480, 1052672, 1052672, 1052672, 532480, 278528, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame3 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 811008, 1052672, 2099200, 2099200, 4195328, 4195328, 4195328, 2099200, 2099200, 1052672, 811008, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame4 = {0, 0, 0, 0, 0, 0, 0, 507904, 1863680, 3151872, 6294528, 12584448, 8389120, 25166592, 16777472, 16777472, 16777472, 25166592, 8389120, 12584448, 6294528, 3151872, 1863680, 507904, 0, 0, 0, 0, 0, 0, 0, 0};
    private static int[] frame5 = {0, 0, 0, 0, 0, 16777472, 0, 67616832, 1863680, 3151872, 6294528, 12584448, 8618496, 25674496, 17817856, 17817856, 17817856, 25674496, 8618496, 12584448, 6294528, 3151872, 1863680, 67616832, 0, 16777472, 0, 0, 0, 0, 0, 0};
    private static int[] frame6 = {0, 0, 0, 0, 16777472, 67108928, 0, 134725664, 1863680, 3151872, 6294528, 13092352, 9429504, 27259648, 18870528, 18870528, 18870528, 27259648, 9429504, 13092352, 6294528, 3151872, 1863680, 134725664, 0, 67108928, 16777472, 0, 0, 0, 0, 0};
    private static int[] frame7 = {0, 0, 0, 0, 0, 67108928, 0, 507904, 2093056, 4192256, 8387584, 16776704, 16776704, 33554176, 33554176, 33554176, 33554176, 33554176, 16776704, 16776704, 8387584, 4192256, 2093056, 507904, 0, 67108928, 0, 0, 0, 0, 0, 0};
    private static int[] frame8 = {0, 0, 0, 0, 0, 0, 0, 507904, 2093056, 4192256, 8387584, 16776704, 16776704, 33554176, 33554176, 33554176, 33554176, 33554176, 16776704, 16776704, 8387584, 4192256, 2093056, 507904, 0, 0, 0, 0, 0, 0, 0, 0};
    private static int[] frame9 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 1040384, 2093056, 4192256, 4192256, 8387584, 8387584, 8387584, 4192256, 4192256, 2093056, 1040384, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame10 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 507904, 1040384, 2093056, 2093056, 2093056, 1040384, 507904, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame11 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 229376, 507904, 1040384, 1040384, 1040384, 507904, 229376, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame12 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    /**
     * Position in this list is the frame index: getFrame(i) returns frames[i]. The thirteen
     * entries make getFrameCount return 13, with valid indices 0 to 12.
     */
    private static int[][] frames = {frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12,};

    /**
     * Indexes the table directly with no range check, so an index below 0 or above 12 throws
     * ArrayIndexOutOfBoundsException. SweepAnimator.update stops stepping once it lands on 0 or
     * getFrameCount() - 1.
     */
    @Override
    public final int[] getFrame(int index) {
        return frames[index];
    }

    /**
     * Returns a constant rather than measuring the arrays, so it stays 32 even if the frame data
     * is edited.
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
     * Follows the length of frames, so adding or removing an entry changes it; with 13 frames,
     * SweepAnimator.start takes its midpoint as 13 / 2 = 6.
     */
    @Override
    public final int getFrameCount() {
        return frames.length;
    }
}
