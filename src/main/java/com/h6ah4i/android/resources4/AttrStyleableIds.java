/*
 * Pairs int arrays with index constants: each int[] lists attribute values, and the int constants
 * carrying the array's name as prefix give positions 0 to n-1 within it, in declaration order.
 * Every array lists its values in ascending order, so a value inserted mid-array would shift every
 * later index by one. Constants named with android_ index values starting 0x0101, the rest values
 * starting 0x7f01, and an android_ name selects the same value in every array that has it, e.g.
 * android_title is 0x010101e1 in all four arrays that have one.
 */
package com.h6ah4i.android.resources4;

public final class AttrStyleableIds {
    /**
     * Single entry, so LinearLayoutEx_android_maxWidth is 0 and selects 0x0101011f.
     */
    public static final int[] LinearLayoutEx = { 0x0101011f };

    public static final int LinearLayoutEx_android_maxWidth = 0;

    public static final int[] PreferenceHeaderCompat = { 0x01010002,
            0x010100d0, 0x010101e1, 0x010101e9, 0x010102e3, 0x01010303,
            0x01010304 };

    public static final int PreferenceHeaderCompat_android_icon = 0;

    public static final int PreferenceHeaderCompat_android_id = 1;

    public static final int PreferenceHeaderCompat_android_title = 2;

    public static final int PreferenceHeaderCompat_android_summary = 3;

    public static final int PreferenceHeaderCompat_android_fragment = 4;

    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;

    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;

    /**
     * Holds exactly the same five values as MediaChooserPageConfigPreference below, with matching
     * index names 0 to 4.
     */
    public static final int[] InstalledAppSelectorPreference = { 0x010101e1,
            0x010101e8, 0x010101e9, 0x010101ed, 0x010101f2 };

    public static final int InstalledAppSelectorPreference_android_title = 0;

    public static final int InstalledAppSelectorPreference_android_key = 1;

    public static final int InstalledAppSelectorPreference_android_summary = 2;

    public static final int InstalledAppSelectorPreference_android_defaultValue = 3;

    public static final int InstalledAppSelectorPreference_android_dialogTitle = 4;

    public static final int[] MediaChooserPageConfigPreference = { 0x010101e1,
            0x010101e8, 0x010101e9, 0x010101ed, 0x010101f2 };

    public static final int MediaChooserPageConfigPreference_android_title = 0;

    public static final int MediaChooserPageConfigPreference_android_key = 1;

    public static final int MediaChooserPageConfigPreference_android_summary = 2;

    public static final int MediaChooserPageConfigPreference_android_defaultValue = 3;

    public static final int MediaChooserPageConfigPreference_android_dialogTitle = 4;

    public static final int[] MultiSelectListPreferenceCompat = { 0x010100b2,
            0x010101f8  };

    public static final int MultiSelectListPreferenceCompat_android_entries = 0;

    public static final int MultiSelectListPreferenceCompat_android_entryValues = 1;

    /**
     * A name can sit at different positions in different arrays: android_text is index 5 here but
     * 3 in StrokeTextView, both selecting 0x0101014f, so an index is only valid with its own
     * array.
     */
    public static final int[] NoAllocTextView = { 0x01010095, 0x01010098,
            0x010100af, 0x0101013f, 0x01010140, 0x0101014f, 0x01010161,
            0x01010162, 0x01010163, 0x01010164 };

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
     * Because values ascend, the three 0x7f01 entries interval, min and units land at the last
     * indices, 6 to 8, after the six android_ entries.
     */
    public static final int[] SeekBarPreference = { 0x01010136, 0x010101e1,
            0x010101e8, 0x010101e9, 0x010101eb, 0x010101ed, 0x7f01000f,
            0x7f010010, 0x7f010011 };

    public static final int SeekBarPreference_android_max = 0;

    public static final int SeekBarPreference_android_title = 1;

    public static final int SeekBarPreference_android_key = 2;

    public static final int SeekBarPreference_android_summary = 3;

    public static final int SeekBarPreference_android_widgetLayout = 4;

    public static final int SeekBarPreference_android_defaultValue = 5;

    public static final int SeekBarPreference_interval = 6;

    public static final int SeekBarPreference_min = 7;

    public static final int SeekBarPreference_units = 8;

    /**
     * textStrokeWidth (4) and textStrokeColor (5) hold 0x7f010012 and 0x7f010013, continuing
     * straight on from SeekBarPreference's 0x7f010011.
     */
    public static final int[] StrokeTextView = { 0x01010095, 0x01010098,
            0x010100af, 0x0101014f, 0x7f010012, 0x7f010013 };

    public static final int StrokeTextView_android_textSize = 0;

    public static final int StrokeTextView_android_textColor = 1;

    public static final int StrokeTextView_android_gravity = 2;

    public static final int StrokeTextView_android_text = 3;

    public static final int StrokeTextView_textStrokeWidth = 4;

    public static final int StrokeTextView_textStrokeColor = 5;

    /**
     * Unlike NoAllocTextView's android_shadow indices (color 6, dx 7, dy 8, radius 9), these
     * shadow names select 0x7f01 values, ordered radius, dx, dy, color.
     */
    public static final int[] TextViewShadowDips = { 0x7f010014, 0x7f010015,
            0x7f010016, 0x7f010017 };

    public static final int TextViewShadowDips_shadowRadius = 0;

    public static final int TextViewShadowDips_shadowDx = 1;

    public static final int TextViewShadowDips_shadowDy = 2;

    public static final int TextViewShadowDips_shadowColor = 3;

    /**
     * 0x7f010018 closes the run 0x7f01000f to 0x7f010018 that SeekBarPreference, StrokeTextView,
     * TextViewShadowDips and Theme share with no gaps or repeats.
     */
    public static final int[] Theme = { 0x7f010018 };

    public static final int Theme_seekBarPreferenceStyle = 0;

    /**
     * Six consecutive values 0x7f01002b to 0x7f010030; numberpicker_defaultValue selects
     * 0x7f01002d, a different value from the android_defaultValue (0x010101ed) in the preference
     * arrays.
     */
    public static final int[] numberpicker = { 0x7f01002b, 0x7f01002c,
            0x7f01002d, 0x7f01002e, 0x7f01002f, 0x7f010030 };

    public static final int numberpicker_startRange = 0;

    public static final int numberpicker_endRange = 1;

    public static final int numberpicker_defaultValue = 2;

    public static final int numberpicker_maxValue = 3;

    public static final int numberpicker_wrap = 4;

    public static final int numberpicker_unitsText = 5;
}
