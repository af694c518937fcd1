package com.h6ah4i.android.audio;

public final class PreferenceHeaderCompatAttrs {
    /**
     * Array order defines the offset constants below. For example, title sits at index 2.
     * Reordering or inserting entries requires updating every offset, and since the offsets are
     * compile-time constants inlined into callers, those callers must be rebuilt too. Keep both
     * lists in the same order.
     */
    public static final int[] PreferenceHeaderCompat = {
            android.R.attr.icon, android.R.attr.id, android.R.attr.title,
            android.R.attr.summary, android.R.attr.fragment,
            android.R.attr.breadCrumbTitle, android.R.attr.breadCrumbShortTitle };
    /** <p>
     * This symbol is the offset where the {@link android.R.attr#icon}
     * attribute's value can be found in the {@link #PreferenceHeaderCompat}
     * array.
     * 
     * @attr android:icon
     */
    public static final int PreferenceHeaderCompat_android_icon = 0;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#id} attribute's
     * value can be found in the {@link #PreferenceHeaderCompat} array.
     * 
     * @attr android:id
     */
    public static final int PreferenceHeaderCompat_android_id = 1;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#title}
     * attribute's value can be found in the {@link #PreferenceHeaderCompat}
     * array.
     * 
     * @attr android:title
     */
    public static final int PreferenceHeaderCompat_android_title = 2;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#summary}
     * attribute's value can be found in the {@link #PreferenceHeaderCompat}
     * array.
     * 
     * @attr android:summary
     */
    public static final int PreferenceHeaderCompat_android_summary = 3;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#fragment}
     * attribute's value can be found in the {@link #PreferenceHeaderCompat}
     * array.
     * 
     * @attr android:fragment
     */
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link android.R.attr#breadCrumbTitle} attribute's value can be found in
     * the {@link #PreferenceHeaderCompat} array.
     * 
     * @attr android:breadCrumbTitle
     */
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    /**
     * <p>
     * This symbol is the offset where the
     * {@link android.R.attr#breadCrumbShortTitle} attribute's value can be
     * found in the {@link #PreferenceHeaderCompat} array.
     * 
     * @attr android:breadCrumbShortTitle
     */
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
}
