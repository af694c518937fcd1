/*
 * Pairs an int array with index constants that name each of its seven positions, and the array
 * values are in ascending order.
 */
package com.h6ah4i.android.compat3;

public final class HeaderCompatAttrs {
    /**
     * Each index constant selects one slot, e.g. PreferenceHeaderCompat_android_title = 2 picks
     * 16843233, so inserting or reordering values changes what the constants select; 16843233 and
     * 16843241 also appear under title and summary names in SeekBarPreferenceAttrs.
     */
    public static final int[] PreferenceHeaderCompat = new int[]{
            16842754, 16842960, 16843233, 16843241, 16843491,
            16843523, 16843524};
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    public static final int PreferenceHeaderCompat_android_icon = 0;
    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_summary = 3;
    public static final int PreferenceHeaderCompat_android_title = 2;
}
