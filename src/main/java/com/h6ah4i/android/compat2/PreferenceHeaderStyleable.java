/*
 * Holds an array of platform attributes for a preference header, in the form of a styleable, plus
 * the index of each attribute within that array.
 */
package com.h6ah4i.android.compat2;

/**
 * This class provides R class place holder for the compatibility library.
 */
public final class PreferenceHeaderStyleable {
    /**
     * Order matters. Each PreferenceHeaderCompat_android_* constant below is a position in this
     * array; title is third, so its index is 2. Reordering the array means updating those
     * constants.
     */
    public static final int[] PreferenceHeaderCompat = {
            android.R.attr.icon, android.R.attr.id, android.R.attr.title, android.R.attr.summary, android.R.attr.fragment,
            android.R.attr.breadCrumbTitle, android.R.attr.breadCrumbShortTitle
    };

    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;

    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;

    public static final int PreferenceHeaderCompat_android_fragment = 4;

    public static final int PreferenceHeaderCompat_android_icon = 0;

    public static final int PreferenceHeaderCompat_android_id = 1;

    public static final int PreferenceHeaderCompat_android_summary = 3;

    public static final int PreferenceHeaderCompat_android_title = 2;

}
