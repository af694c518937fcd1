/*
 * Holds arrays of attribute identifiers, each paired with index constants that give an attribute's
 * position within its array. For example, StrokeTextView_textStrokeWidth = 4 selects 0x7f010012,
 * which is the value of AttrRes.textStrokeWidth. Lookups go by position, so reordering an array
 * requires renumbering its index constants to match.
 */
package com.h6ah4i.android.view;

public final class StyleableRes {
    /**
     * Single entry, read through index 0.
     */
    public static final int[] LinearLayoutEx = { 0x0101011f };
    public static final int LinearLayoutEx_android_maxWidth = 0;

    /**
     * Ten entries, indexed 0 to 9 by the constants below; the first three entries and their
     * positions are the same as in StrokeTextView.
     */
    public static final int[] NoAllocTextView = { 0x01010095, 0x01010098, 0x010100af, 0x0101013f, 0x01010140, 0x0101014f, 0x01010161, 0x01010162, 0x01010163, 0x01010164 };
    public static final int NoAllocTextView_android_textSize = 0;
    public static final int NoAllocTextView_android_textColor = 1;
    public static final int NoAllocTextView_android_gravity = 2;
    public static final int NoAllocTextView_android_minWidth = 3;
    public static final int NoAllocTextView_android_minHeight = 4;
    public static final int NoAllocTextView_android_text = 5;
    public static final int NoAllocTextView_android_shadowColor = 6;
    public static final int NoAllocTextView_android_shadowDx = 7;
    public static final int NoAllocTextView_android_shadowDy = 8;
    public static final int NoAllocTextView_android_shadowRadius = 9;
    
    /**
     * Its last two entries equal AttrRes.textStrokeWidth and AttrRes.textStrokeColor, at positions
     * 4 and 5.
     */
    public static final int[] StrokeTextView = { 0x01010095, 0x01010098, 0x010100af, 0x0101014f, 0x7f010012, 0x7f010013 };
    public static final int StrokeTextView_android_textSize = 0;
    public static final int StrokeTextView_android_textColor = 1;
    public static final int StrokeTextView_android_gravity = 2;
    public static final int StrokeTextView_android_text = 3;
    public static final int StrokeTextView_textStrokeWidth = 4;
    public static final int StrokeTextView_textStrokeColor = 5;
    
    /**
     * Entries equal AttrRes.shadowRadius, shadowDx, shadowDy and shadowColor in that order,
     * matching indices 0 to 3.
     */
    public static final int[] TextViewShadowDips = { 0x7f010014, 0x7f010015, 0x7f010016, 0x7f010017 };
    public static final int TextViewShadowDips_shadowRadius = 0;
    public static final int TextViewShadowDips_shadowDx = 1;
    public static final int TextViewShadowDips_shadowDy = 2;
    public static final int TextViewShadowDips_shadowColor = 3;
    
    /**
     * Single entry, equal to AttrRes.seekBarPreferenceStyle.
     */
    public static final int[] Theme = { 0x7f010018 };
    public static final int Theme_seekBarPreferenceStyle = 0;
    
    /**
     * Seven entries, indexed 0 to 6 by the PreferenceHeaderCompat constants.
     */
    public static final int[] PreferenceHeaderCompat = { 0x01010002, 0x010100d0, 0x010101e1, 0x010101e9, 0x010102e3, 0x01010303, 0x01010304 };
    public static final int PreferenceHeaderCompat_android_icon = 0;
    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_title = 2;
    public static final int PreferenceHeaderCompat_android_summary = 3;
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;

}
