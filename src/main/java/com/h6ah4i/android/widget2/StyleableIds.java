/*
 * Holds attribute-id arrays for styled-attribute lookups, each paired with int constants that give
 * every attribute's position in its array. The arrays mix framework attributes from android.R.attr
 * with numeric literals, each labelled by an inline attribute name. Arrays of this shape are
 * passed to obtainStyledAttributes, whose returned TypedArray is indexed in the same order as the
 * array. Every constant must therefore equal its attribute's position, or reads return another
 * attribute's value.
 */
package com.h6ah4i.android.widget2;

/**
 * Styleable attribute arrays and the indices into them.
 */
public final class StyleableIds {

    /**
     * Index 0 is the framework orientation attribute; the other seven entries are literal ids,
     * matching constants 1 through 7 below.
     */
    public static final int[] CirclePageIndicator = {
            android.R.attr.orientation,
            2130771973 /* centered */, 2130771975 /* strokeWidth */, 2130771977 /* fillColor */,
            2130771978 /* pageColor */, 2130771979 /* radius */, 2130771980 /* snap */, 2130771981 /* strokeColor */
    };

    /**
     * Inserting or reordering an entry in the array above shifts every following index, so these
     * constants must be renumbered with it; for example, radius is the sixth entry, hence 5.
     */
    public static final int CirclePageIndicator_android_orientation			= 0;
    public static final int CirclePageIndicator_centered 		 			= 1;
    public static final int CirclePageIndicator_strokeWidth 				= 2;
    public static final int CirclePageIndicator_fillColor 	 	 			= 3;
    public static final int CirclePageIndicator_pageColor   	 			= 4;
    public static final int CirclePageIndicator_radius 	     				= 5;
    public static final int CirclePageIndicator_snap						= 6;
    public static final int CirclePageIndicator_strokeColor 	 			= 7;

    /**
     * Attributes that can be used with a LinePageIndicator.
     */
    public static final int[] LinePageIndicator = {
            2130771973 /* centered */, 2130771974 /* selectedColor */,
            2130771975 /* strokeWidth */, 2130771976 /* unselectedColor */, 2130771982 /* lineWidth */,
            2130771983 /* gapWidth */
    };

    /**
     * Literal ids shared with CirclePageIndicator sit at different positions here, so indices from
     * one array cannot be used with the other: centered is 1 in CirclePageIndicator but 0 here.
     */
    public static final int LinePageIndicator_centered       = 0;
    public static final int LinePageIndicator_selectedColor  = 1;
    public static final int LinePageIndicator_strokeWidth    = 2;
    public static final int LinePageIndicator_unselectedColor = 3;
    public static final int LinePageIndicator_lineWidth      = 4;
    public static final int LinePageIndicator_gapWidth       = 5;

    /**
     * Attributes that can be used with a NoAllocTextView.
     */
    public static final int[] NoAllocTextView = {
            android.R.attr.textSize, android.R.attr.textColor, android.R.attr.gravity,
            android.R.attr.text, android.R.attr.shadowColor, android.R.attr.shadowDx,
            android.R.attr.shadowDy, android.R.attr.shadowRadius
    };

    /**
     * All eight entries are framework attributes, so no literal ids appear, and the indices run
     * from 0 to 7 in array order.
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
     * Only framework attributes appear here; with seven entries, index 6 (breadCrumbShortTitle) is
     * the last valid constant.
     */
    public static final int[] PreferenceHeaderCompat = {
            android.R.attr.icon, android.R.attr.id,
            android.R.attr.title, android.R.attr.summary,
            android.R.attr.fragment, android.R.attr.breadCrumbTitle,
            android.R.attr.breadCrumbShortTitle
    };

    public static final int PreferenceHeaderCompat_android_icon              = 0;
    public static final int PreferenceHeaderCompat_android_id                = 1;
    public static final int PreferenceHeaderCompat_android_title             = 2;
    public static final int PreferenceHeaderCompat_android_summary           = 3;
    public static final int PreferenceHeaderCompat_android_fragment          = 4;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle   = 5;
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;

    /**
     * Six framework attributes come first, so the three literal ids for interval, min and units
     * take positions 6, 7 and 8.
     */
    public static final int[] SeekBarPreference = {
            android.R.attr.max, android.R.attr.title, android.R.attr.key, android.R.attr.summary,
            android.R.attr.widgetLayout, android.R.attr.defaultValue,
            2130771997 /* interval */, 2130771998 /* min */, 2130771999 /* units */
    };

    public static final int SeekBarPreference_android_max          = 0;
    public static final int SeekBarPreference_android_title        = 1;
    public static final int SeekBarPreference_android_key          = 2;
    public static final int SeekBarPreference_android_summary      = 3;
    public static final int SeekBarPreference_android_widgetLayout = 4;
    public static final int SeekBarPreference_android_defaultValue = 5;
    public static final int SeekBarPreference_interval             = 6;
    public static final int SeekBarPreference_min                  = 7;
    public static final int SeekBarPreference_units                = 8;


    /**
     * Single-entry array whose only valid index is 0, given by Theme_seekBarPreferenceStyle.
     */
    public static final int[] Theme = {
            2130772000 /* seekBarPreferenceStyle */
    };

    public static final int Theme_seekBarPreferenceStyle = 0;


    /**
     * Attributes that can be used with a TitlePageIndicator.
     */
    public static final int[] TitlePageIndicator = {
            android.R.attr.textSize, android.R.attr.textColor, 2130771974 /* selectedColor */,
            2130771984 /* clipPadding */, 2130771985 /* footerColor */, 2130771986 /* footerLineHeight */,
            2130771987 /* footerIndicatorStyle */, 2130771988 /* footerIndicatorHeight */,
            2130771989 /* footerIndicatorUnderlinePadding */, 2130771990 /* footerPadding */,
            2130771991 /* selectedBold */, 2130771992 /* titlePadding */, 2130771993 /* topPadding */
    };

    /**
     * These constants are listed out of array order, but each value still matches its entry's
     * position: textColor is second in the array, hence 1, and textSize is first, hence 0.
     */
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;

    /**
     * clipPadding is the fourth array entry, after textSize, textColor and selectedColor, so its
     * index is 3.
     */
    public static final int TitlePageIndicator_clipPadding = 3;

    public static final int TitlePageIndicator_footerColor = 4;

    public static final int TitlePageIndicator_footerIndicatorHeight = 7;

    public static final int TitlePageIndicator_footerIndicatorStyle = 6;

    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;

    public static final int TitlePageIndicator_footerLineHeight = 5;

    public static final int TitlePageIndicator_footerPadding = 9;

    public static final int TitlePageIndicator_selectedBold = 10;

    /**
     * selectedColor uses the same literal as in LinePageIndicator and UnderlinePageIndicator, but
     * its position here is 2, not 1 or 0.
     */
    public static final int TitlePageIndicator_selectedColor = 2;

    public static final int TitlePageIndicator_titlePadding = 11;

    /**
     * topPadding is the thirteenth and last entry, so 12 is the highest valid index for this
     * array.
     */
    public static final int TitlePageIndicator_topPadding = 12;


    /**
     * Attributes that can be used with a UnderlinePageIndicator.
     */
    public static final int[] UnderlinePageIndicator = {
            2130771974 /* selectedColor */, 2130771994 /* fades */, 2130771995 /* fadeDelay */,
            2130771996 /* fadeLength */
    };

    /**
     * These are also declared out of order: the array reads selectedColor, fades, fadeDelay,
     * fadeLength, which gives 0, 1, 2 and 3.
     */
    public static final int UnderlinePageIndicator_fadeDelay = 2;
    public static final int UnderlinePageIndicator_fadeLength = 3;
    public static final int UnderlinePageIndicator_fades = 1;

    public static final int UnderlinePageIndicator_selectedColor = 0;

    /**
     * Attributes that can be used with a ViewPagerIndicator
     */
    public static final int[] ViewPagerIndicator = {
            2130771968 /* vpiCirclePageIndicatorStyle */,
            2130771969 /* vpiLinePageIndicatorStyle */, 2130771970 /* vpiTitlePageIndicatorStyle */,
            2130771971 /* vpiTabPageIndicatorStyle */, 2130771972 /* vpiUnderlinePageIndicatorStyle */
    };

    /**
     * Five literal ids in declared order give indices 0 through 4.
     */
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;

    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;

    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;

    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
}
