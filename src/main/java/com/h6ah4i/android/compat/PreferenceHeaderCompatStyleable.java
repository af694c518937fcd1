/*
 * Attribute array and index constants for reading a preference header's attributes from a
 * TypedArray; each index constant gives its attribute's position in the array.
 */
package com.h6ah4i.android.compat;

public final class PreferenceHeaderCompatStyleable {
    /**
     * Order matters: the values come back in this order, e.g. title sits at index 2 and fragment
     * at index 4, matching the constants below.
     */
    public static final int[] PreferenceHeaderCompat = { android.R.attr.icon, android.R.attr.id, android.R.attr.title,
            android.R.attr.summary, android.R.attr.fragment, android.R.attr.breadCrumbTitle,
            android.R.attr.breadCrumbShortTitle };
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    public static final int PreferenceHeaderCompat_android_icon = 0;
    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_summary = 3;
    public static final int PreferenceHeaderCompat_android_title = 2;
}
