/*
 * Holds a seven-value int array and seven index constants numbered 0 to 6, one per array position,
 * so PreferenceHeaderCompat_android_title (2) picks 0x010101e1.
 */
package com.h6ah4i.android.miscids;

public final class PreferenceHeaderAttrIds {
    /**
     * Values ascend; the same array and indices also appear as
     * resources4.AttrStyleableIds.PreferenceHeaderCompat, and editing one copy leaves the other
     * unchanged.
     */
    public static final int[] PreferenceHeaderCompat = { 0x01010002,
            0x010100d0, 0x010101e1, 0x010101e9, 0x010102e3, 0x01010303,
            0x01010304 };

    public static final int PreferenceHeaderCompat_android_icon = 0;

    public static final int PreferenceHeaderCompat_android_id = 1;

    public static final int PreferenceHeaderCompat_android_title = 2;

    public static final int PreferenceHeaderCompat_android_summary = 3;

    public static final int PreferenceHeaderCompat_android_fragment = 4;

    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;

    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
}
