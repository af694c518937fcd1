package com.h6ah4i.android.styleable;

/**
 * Attribute arrays for obtainStyledAttributes. Each index constant below must equal its
 * attribute's position in the matching array.
 */
public final class StyleableAttributes {

    // <declare-styleable name="MultiSelectListPreferenceCompat">
    public static final int[] MultiSelectListPreferenceCompat = {
            0x010100b2, 0x010101f8
    };
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#entries}
     * attribute's value can be found in the {@link #MultiSelectListPreferenceCompat}
     * array.
     *
     * @attr name android:entries
     */
    public static final int MultiSelectListPreferenceCompat_android_entries = 0;
    /**
     * <p>
     * This symbol is the offset where the {@link android.R.attr#entryValues}
     * attribute's value can be found in the {@link #MultiSelectListPreferenceCompat}
     * array.
     *
     * @attr name android:entryValues
     */
    public static final int MultiSelectListPreferenceCompat_android_entryValues = 1;
}
