/*
 * Re-exports the PreferenceHeaderCompat styleable: the attribute ID array, plus the index of each
 * android: attribute within it. Pass the array to obtainStyledAttributes, then read each value
 * from the TypedArray with its index constant.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for styleable resources.
 * 
 * <pre>
 * <code>
 * tag-name: declare-styleable
 * </code>
 * </pre>
 */
@SuppressWarnings("unused")
public final class StyleableResources {
    public final static int[] PreferenceHeaderCompat = R.styleable.PreferenceHeaderCompat;

    /**
     * Each index is a position in the array above, not a resource ID, and is valid only with a
     * TypedArray obtained from that array.
     */
    public final static int PreferenceHeaderCompat_android_icon = R.styleable.PreferenceHeaderCompat_android_icon;

    public final static int PreferenceHeaderCompat_android_id = R.styleable.PreferenceHeaderCompat_android_id;

    public final static int PreferenceHeaderCompat_android_title = R.styleable.PreferenceHeaderCompat_android_title;

    public final static int PreferenceHeaderCompat_android_summary = R.styleable.PreferenceHeaderCompat_android_summary;

    public final static int PreferenceHeaderCompat_android_fragment = R.styleable.PreferenceHeaderCompat_android_fragment;

    public final static int PreferenceHeaderCompat_android_breadCrumbTitle = R.styleable.PreferenceHeaderCompat_android_breadCrumbTitle;

    public final static int PreferenceHeaderCompat_android_breadCrumbShortTitle = R.styleable.PreferenceHeaderCompat_android_breadCrumbShortTitle;

}
