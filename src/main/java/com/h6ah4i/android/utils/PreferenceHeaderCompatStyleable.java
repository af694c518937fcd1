/*
 * Attribute array and matching index constants for reading preference header attributes from a
 * styled attribute set.
 */
package com.h6ah4i.android.utils;

public final class PreferenceHeaderCompatStyleable {
	// CS:OFF

	public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
	public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
	public static final int PreferenceHeaderCompat_android_fragment = 4;
	public static final int PreferenceHeaderCompat_android_icon = 0;
	public static final int PreferenceHeaderCompat_android_id = 1;
	public static final int PreferenceHeaderCompat_android_summary = 3;
	public static final int PreferenceHeaderCompat_android_title = 2;

	/**
	 * Order matters: each index constant above is its attribute's position here (for example,
	 * title is at 2), so the array and the constants must change together.
	 */
	public static final int[] PreferenceHeaderCompat = { android.R.attr.icon,
			android.R.attr.id, android.R.attr.title, android.R.attr.summary,
			android.R.attr.fragment, android.R.attr.breadCrumbTitle,
			android.R.attr.breadCrumbShortTitle };
	// CS:ON
}
