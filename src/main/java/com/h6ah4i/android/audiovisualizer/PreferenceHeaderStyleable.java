/*
 * Pairs an array of seven android.R.attr ids with named index constants. Each constant is the
 * position of its attribute in that array.
 */
package com.h6ah4i.android.audiovisualizer;

public final class PreferenceHeaderStyleable {

    public static final int PreferenceHeaderCompat_android_fragment = 4;

    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
    public static final int PreferenceHeaderCompat_android_title = 2;
    public static final int PreferenceHeaderCompat_android_icon = 0;

    public static final int PreferenceHeaderCompat_android_summary = 3;
    /**
     * Reordering this array means updating the index constants to match; for example, summary sits
     * at position 3.
     */
    public static final int[] PreferenceHeaderCompat = {
            android.R.attr.icon, android.R.attr.id, android.R.attr.title,
            android.R.attr.summary, android.R.attr.fragment,
            android.R.attr.breadCrumbTitle, android.R.attr.breadCrumbShortTitle };
}
