/*
 * Supplies a fixed thirteen-frame animation stored as static int arrays, returned by index as the
 * PatternProvider contract requires. Every DiamondPattern instance shares the same arrays, and
 * getFrame returns the stored array itself rather than a copy, so writing into a returned frame
 * alters it for all callers. The reported width and height are constants and are not computed from
 * the data.
 */
package com.h6ah4i.android.music_visualizer.shape.pattern;

import com.h6ah4i.android.music_visualizer.shape.PatternProvider;

public final class DiamondPattern extends PatternProvider {
    /**
     * frame0 and frame12 are equal to each other and to frame0 and frame12 of CirclePattern and
     * StarPattern, so a sweep that ends at either end of the sequence looks the same whichever of
     * these providers is used.
     */
    private static int[] frame0 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame1 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 163840, 163840, 278528, 532480, 278528, 163840, 163840, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame2 = {0, 0, 0, 0, 0, 0, 0, 0, 65536, 163840, 163840, 278528, 278528, 532480, 532480, 1052672, 532480, 532480, 278528, 278528, 163840, 163840, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame3 = {0, 0, 0, 0, 0, 0, 65536, 163840, 163840, 278528, 278528, 532480, 532480, 1052672, 1052672, 2099200, 1052672, 1052672, 532480, 532480, 278528, 278528, 163840, 163840, 65536, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame4 = {0, 0, 0, 0, 65536, 65536, 229376, 163840, 442368, 278528, 811008, 532480, 1585152, 1052672, 3151872, 6294528, 3151872, 1052672, 1585152, 532480, 811008, 278528, 442368, 163840, 229376, 65536, 65536, 0, 0, 0, 0, 0,};
    private static int[] frame5 = {0, 0, 0, 0, 65536, 65536, 229376, 2263040, 442368, 4473856, 811008, 8921600, 1650688, 1118208, 3381248, 6523904, 3381248, 1118208, 1650688, 8921600, 811008, 4473856, 442368, 2263040, 229376, 65536, 65536, 0, 0, 0, 0, 0,};
    private static int[] frame6 = {0, 65536, 0, 0, 65536, 65536, 229376, 8552960, 8831488, 17056000, 17588480, 34087040, 35205248, 1118208, 3381248, 73632832, 3381248, 1118208, 1650688, 532480, 17588480, 17056000, 8831488, 8552960, 4424704, 4260864, 65536, 0, 0, 65536, 0, 0,};
    private static int[] frame7 = {65536, 0, 0, 0, 65536, 65536, 229376, 229376, 507904, 507904, 1040384, 1040384, 2093056, 2093056, 4192256, 142605344, 4192256, 2093056, 2093056, 1040384, 1040384, 507904, 507904, 229376, 229376, 65536, 65536, 0, 0, 0, 65536, 0,};
    private static int[] frame8 = {0, 0, 0, 0, 65536, 65536, 229376, 229376, 507904, 507904, 1040384, 1040384, 2093056, 2093056, 4192256, 8387584, 4192256, 2093056, 2093056, 1040384, 1040384, 507904, 507904, 229376, 229376, 65536, 65536, 0, 0, 0, 0, 0,};
    private static int[] frame9 = {0, 0, 0, 0, 0, 0, 65536, 229376, 229376, 507904, 507904, 1040384, 1040384, 2093056, 2093056, 4192256, 2093056, 2093056, 1040384, 1040384, 507904, 507904, 229376, 229376, 65536, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame10 = {0, 0, 0, 0, 0, 0, 0, 0, 65536, 229376, 229376, 507904, 507904, 1040384, 1040384, 2093056, 1040384, 1040384, 507904, 507904, 229376, 229376, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame11 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 229376, 229376, 507904, 1040384, 507904, 229376, 229376, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    private static int[] frame12 = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 65536, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,};
    /**
     * The list order sets the frame order: index i selects frames[i]. Its thirteen entries give a
     * frame count of 13 and valid indices from 0 through 12.
     */
    private static int[][] frames = {frame0, frame1, frame2, frame3, frame4, frame5, frame6, frame7, frame8, frame9, frame10, frame11, frame12,};

    /**
     * Performs no bounds check, so a negative index or one of 13 or more throws
     * ArrayIndexOutOfBoundsException from the array access itself.
     */
    @Override
    public final int[] getFrame(int index) {
        return frames[index];
    }

    /**
     * Fixed at 32 and independent of the arrays; editing frame data does not change this value.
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
     * Derived from frames.length, so it tracks any change to the list. SweepAnimator stops at
     * index getFrameCount() - 1, which is 12 here.
     */
    @Override
    public final int getFrameCount() {
        return frames.length;
    }
}
