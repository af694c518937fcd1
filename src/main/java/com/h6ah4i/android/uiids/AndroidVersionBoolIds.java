/*
 * Six consecutive ids 0x7f080000 to 0x7f080005 rising in alphabetical name order, so
 * android_jb_or_later (0x7f080003) comes after both android_jb_mr entries; the values follow
 * spelling, not the version words.
 */
package com.h6ah4i.android.uiids;

// Boolean resource ids
public final class AndroidVersionBoolIds {
    public static final int android_ics_or_later = 0x7f080000;

    public static final int android_jb_mr1_or_later = 0x7f080001;

    public static final int android_jb_mr2_or_later = 0x7f080002;

    public static final int android_jb_or_later = 0x7f080003;

    public static final int android_kitkat_or_later = 0x7f080004;

    public static final int android_lollipop_or_later = 0x7f080005;
}
