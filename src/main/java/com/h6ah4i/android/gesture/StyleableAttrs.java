/*
 * Pairs int arrays of attribute identifiers with index constants that give each entry's position
 * in its array. An index constant named Array_attr holds the slot of that attribute in the array
 * named Array. For example, CirclePageIndicator_radius is 5, which picks 0x7f01000b, the sixth
 * element. Every array lists its values in ascending order, and its index constants run from 0
 * upward in the same order. Adding or reordering an element therefore shifts the positions after
 * it, so the matching index constants must be renumbered with it.
 */
package com.h6ah4i.android.gesture;

public final class StyleableAttrs {
    /**
     * Eight elements, addressed by the indices 0 through 7 declared below; only the first comes
     * from the 0x0101 range, and its index name carries the android_ prefix for that reason.
     */
    public static final int[] CirclePageIndicator = {
        0x010100c4, 0x7f010005, 0x7f010007, 0x7f010009,
        0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d
    };
    public static final int CirclePageIndicator_android_orientation = 0;
    /**
     * The value at this slot, 0x7f010005, also appears in LinePageIndicator but at position 0, so
     * a shared attribute must be read with the index of the array actually in use.
     */
    public static final int CirclePageIndicator_centered = 1;
    public static final int CirclePageIndicator_strokeWidth = 2;
    public static final int CirclePageIndicator_fillColor = 3;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_radius = 5;
    public static final int CirclePageIndicator_snap = 6;
    public static final int CirclePageIndicator_strokeColor = 7;
    /**
     * Shares 0x7f010005 and 0x7f010007 with CirclePageIndicator and 0x7f010006 with
     * TitlePageIndicator and UnderlinePageIndicator.
     */
    public static final int[] LinePageIndicator = {
        0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008,
        0x7f01000e, 0x7f01000f
    };
    /**
     * Here centered is slot 0, while CirclePageIndicator_centered is 1, because the 0x0101
     * orientation entry sorts ahead of it in that array.
     */
    public static final int LinePageIndicator_centered = 0;
    public static final int LinePageIndicator_selectedColor = 1;
    public static final int LinePageIndicator_strokeWidth = 2;
    public static final int LinePageIndicator_unselectedColor = 3;
    public static final int LinePageIndicator_lineWidth = 4;
    public static final int LinePageIndicator_gapWidth = 5;
    /**
     * Every element here is in the 0x0101 range, so all eight index names below carry the android_
     * prefix.
     */
    public static final int[] NoAllocTextView = {
        0x01010095, 0x01010098, 0x010100af, 0x0101014f,
        0x01010161, 0x01010162, 0x01010163, 0x01010164
    };
    /**
     * 0x01010095 and 0x01010098 also lead TitlePageIndicator at the same positions 0 and 1, so the
     * two textSize and textColor indices happen to agree.
     */
    public static final int NoAllocTextView_android_textSize = 0;
    public static final int NoAllocTextView_android_textColor = 1;
    public static final int NoAllocTextView_android_gravity = 2;
    public static final int NoAllocTextView_android_text = 3;
    public static final int NoAllocTextView_android_shadowColor = 4;
    public static final int NoAllocTextView_android_shadowDx = 5;
    public static final int NoAllocTextView_android_shadowDy = 6;
    public static final int NoAllocTextView_android_shadowRadius = 7;
    /**
     * Seven elements, all in the 0x0101 range; 0x010101e1 and 0x010101e9 reappear in
     * SeekBarPreference at different positions.
     */
    public static final int[] PreferenceHeaderCompat = {
        0x01010002, 0x010100d0, 0x010101e1, 0x010101e9,
        0x010102e3, 0x01010303, 0x01010304
    };
    /**
     * The indices follow numeric order of the values rather than any grouping by meaning, so icon,
     * holding the smallest value 0x01010002, comes first.
     */
    public static final int PreferenceHeaderCompat_android_icon = 0;
    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_title = 2;
    public static final int PreferenceHeaderCompat_android_summary = 3;
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
    /**
     * Nine elements: six from 0x0101 first, then three from 0x7f01, so the non-prefixed interval,
     * min and units take indices 6 to 8.
     */
    public static final int[] SeekBarPreference = {
        0x01010136, 0x010101e1, 0x010101e8, 0x010101e9,
        0x010101eb, 0x010101ed, 0x7f01001d, 0x7f01001e,
        0x7f01001f
    };
    public static final int SeekBarPreference_android_max = 0;
    /**
     * title is slot 1 here but slot 2 in PreferenceHeaderCompat for the same value 0x010101e1,
     * because 0x01010136 sorts before it.
     */
    public static final int SeekBarPreference_android_title = 1;
    public static final int SeekBarPreference_android_key = 2;
    public static final int SeekBarPreference_android_summary = 3;
    public static final int SeekBarPreference_android_widgetLayout = 4;
    public static final int SeekBarPreference_android_defaultValue = 5;
    public static final int SeekBarPreference_interval = 6;
    public static final int SeekBarPreference_min = 7;
    public static final int SeekBarPreference_units = 8;
    /**
     * A one-element array, so its single index constant is 0.
     */
    public static final int[] Theme = {
        0x7f010020
    };
    public static final int Theme_seekBarPreferenceStyle = 0;
    /**
     * Thirteen elements, indices 0 to 12; after the two 0x0101 entries the rest run through
     * 0x7f010006 and then 0x7f010010 to 0x7f010019 without gaps.
     */
    public static final int[] TitlePageIndicator = {
        0x01010095, 0x01010098, 0x7f010006, 0x7f010010,
        0x7f010011, 0x7f010012, 0x7f010013, 0x7f010014,
        0x7f010015, 0x7f010016, 0x7f010017, 0x7f010018,
        0x7f010019
    };
    /**
     * As in NoAllocTextView, the two android_ entries sit at 0 and 1 because their values are
     * below every 0x7f01 value.
     */
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_selectedColor = 2;
    public static final int TitlePageIndicator_clipPadding = 3;
    public static final int TitlePageIndicator_footerColor = 4;
    public static final int TitlePageIndicator_footerLineHeight = 5;
    public static final int TitlePageIndicator_footerIndicatorStyle = 6;
    public static final int TitlePageIndicator_footerIndicatorHeight = 7;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
    public static final int TitlePageIndicator_footerPadding = 9;
    public static final int TitlePageIndicator_selectedBold = 10;
    public static final int TitlePageIndicator_titlePadding = 11;
    public static final int TitlePageIndicator_topPadding = 12;
    /**
     * Four elements; its first, 0x7f010006, is the same selectedColor value used in
     * LinePageIndicator and TitlePageIndicator.
     */
    public static final int[] UnderlinePageIndicator = {
        0x7f010006, 0x7f01001a, 0x7f01001b, 0x7f01001c
    };
    /**
     * Slot 0 here versus 1 in LinePageIndicator and 2 in TitlePageIndicator for one shared value,
     * so indices must not be mixed between arrays.
     */
    public static final int UnderlinePageIndicator_selectedColor = 0;
    public static final int UnderlinePageIndicator_fades = 1;
    public static final int UnderlinePageIndicator_fadeDelay = 2;
    public static final int UnderlinePageIndicator_fadeLength = 3;
    /**
     * Five consecutive values 0x7f010000 to 0x7f010004, so each index equals the low half of its
     * value.
     */
    public static final int[] ViewPagerIndicator = {
        0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
        0x7f010004
    };
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
}
