/*
 * Groups int attribute identifiers into arrays, one array per named widget or theme, and gives
 * each array int constants that are positions within it. The constant named Group_attr holds the
 * position of that attribute in the Group array. For example, CirclePageIndicator_fillColor is 3,
 * and CirclePageIndicator[3] is 2130771976. The static initializer fills the arrays once when the
 * class is initialized, while the index constants are compile-time constants inlined into callers.
 * Within each array the identifiers rise strictly in value, and the index constants must stay in
 * step with the slots they name.
 */
package com.h6ah4i.android.resources;

public final class Styleable
{
    /**
     * Has eight slots. The index constants below are declared in name order rather than slot
     * order, so strokeWidth at 2 comes last.
     */
    public static final int[] CirclePageIndicator;
    public static final int CirclePageIndicator_android_orientation = 0;
    public static final int CirclePageIndicator_centered = 1;
    public static final int CirclePageIndicator_fillColor = 3;
    public static final int CirclePageIndicator_pageColor = 4;
    public static final int CirclePageIndicator_radius = 5;
    public static final int CirclePageIndicator_snap = 6;
    public static final int CirclePageIndicator_strokeColor = 7;
    public static final int CirclePageIndicator_strokeWidth = 2;
    /**
     * Its centered entry at 0 holds the same value as CirclePageIndicator_centered at 1. Its
     * strokeWidth sits at index 2 in both arrays, with the same value, 2130771974.
     */
    public static final int[] LinePageIndicator;
    public static final int LinePageIndicator_centered = 0;
    public static final int LinePageIndicator_gapWidth = 5;
    public static final int LinePageIndicator_lineWidth = 4;
    public static final int LinePageIndicator_selectedColor = 1;
    public static final int LinePageIndicator_strokeWidth = 2;
    public static final int LinePageIndicator_unselectedColor = 3;
    public static final int[] LinearLayoutEx;
    public static final int LinearLayoutEx_android_maxWidth = 0;
    /**
     * Has ten slots, all below 2130771968 in value. Its textSize at 0 and textColor at 1 hold the
     * same values as the first two slots of StrokeTextView and TitlePageIndicator.
     */
    public static final int[] NoAllocTextView;
    public static final int NoAllocTextView_android_gravity = 2;
    public static final int NoAllocTextView_android_minHeight = 4;
    public static final int NoAllocTextView_android_minWidth = 3;
    public static final int NoAllocTextView_android_shadowColor = 6;
    public static final int NoAllocTextView_android_shadowDx = 7;
    public static final int NoAllocTextView_android_shadowDy = 8;
    public static final int NoAllocTextView_android_shadowRadius = 9;
    public static final int NoAllocTextView_android_text = 5;
    public static final int NoAllocTextView_android_textColor = 1;
    public static final int NoAllocTextView_android_textSize = 0;
    /**
     * Has seven slots, all in the lower value range. None of its values appears in any other array
     * here.
     */
    public static final int[] PreferenceHeaderCompat;
    public static final int PreferenceHeaderCompat_android_breadCrumbShortTitle = 6;
    public static final int PreferenceHeaderCompat_android_breadCrumbTitle = 5;
    public static final int PreferenceHeaderCompat_android_fragment = 4;
    public static final int PreferenceHeaderCompat_android_icon = 0;
    public static final int PreferenceHeaderCompat_android_id = 1;
    public static final int PreferenceHeaderCompat_android_summary = 3;
    public static final int PreferenceHeaderCompat_android_title = 2;
    /**
     * The four slots it shares with NoAllocTextView come first. Two higher values follow, with
     * stroke width at 4 ahead of stroke color at 5.
     */
    public static final int[] StrokeTextView;
    public static final int StrokeTextView_android_gravity = 2;
    public static final int StrokeTextView_android_text = 3;
    public static final int StrokeTextView_android_textColor = 1;
    public static final int StrokeTextView_android_textSize = 0;
    public static final int StrokeTextView_textStrokeColor = 5;
    public static final int StrokeTextView_textStrokeWidth = 4;
    /**
     * Ordered by value, so shadowRadius is at 0 and shadowColor is at 3, even though the fields
     * are listed in name order.
     */
    public static final int[] TextViewShadowDips;
    public static final int TextViewShadowDips_shadowColor = 3;
    public static final int TextViewShadowDips_shadowDx = 1;
    public static final int TextViewShadowDips_shadowDy = 2;
    public static final int TextViewShadowDips_shadowRadius = 0;
    public static final int[] Theme;
    public static final int Theme_seekBarPreferenceStyle = 0;
    /**
     * The largest array, with thirteen slots. Its selectedColor at 2 holds 2130771973, the same
     * value as LinePageIndicator_selectedColor at 1.
     */
    public static final int[] TitlePageIndicator;
    public static final int TitlePageIndicator_android_textColor = 1;
    public static final int TitlePageIndicator_android_textSize = 0;
    public static final int TitlePageIndicator_clipPadding = 3;
    public static final int TitlePageIndicator_footerColor = 4;
    public static final int TitlePageIndicator_footerIndicatorHeight = 7;
    public static final int TitlePageIndicator_footerIndicatorStyle = 6;
    public static final int TitlePageIndicator_footerIndicatorUnderlinePadding = 8;
    public static final int TitlePageIndicator_footerLineHeight = 5;
    public static final int TitlePageIndicator_footerPadding = 9;
    public static final int TitlePageIndicator_selectedBold = 10;
    public static final int TitlePageIndicator_selectedColor = 2;
    public static final int TitlePageIndicator_titlePadding = 11;
    public static final int TitlePageIndicator_topPadding = 12;
    /**
     * Its selectedColor at 0 holds that same 2130771973, the lowest value in this array, which is
     * why it comes first.
     */
    public static final int[] UnderlinePageIndicator;
    public static final int UnderlinePageIndicator_fadeDelay = 2;
    public static final int UnderlinePageIndicator_fadeLength = 3;
    public static final int UnderlinePageIndicator_fades = 1;
    public static final int UnderlinePageIndicator_selectedColor = 0;
    /**
     * Its title style at 2 precedes the tab style at 3, which matches value order rather than name
     * order.
     */
    public static final int[] ViewPagerIndicator;
    public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
    public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
    public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
    public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
    public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
    
    /**
     * Runs once during class initialization, before any code can read the array fields. It is the
     * only place where these final arrays can be assigned.
     */
    static 
    {
        // Each block allocates an array sized to the highest index constant plus one (here 7 plus
        // 1 gives 8), fills every slot, then assigns it to the final field. If the size or a slot
        // fell out of step, an index constant would read the wrong identifier or throw
        // ArrayIndexOutOfBoundsException.
        int[] circlePageIndicatorAttrs = new int[8];
        circlePageIndicatorAttrs[0] = 16842948;
        circlePageIndicatorAttrs[1] = 2130771968;
        circlePageIndicatorAttrs[2] = 2130771974;
        circlePageIndicatorAttrs[3] = 2130771976;
        circlePageIndicatorAttrs[4] = 2130771977;
        circlePageIndicatorAttrs[5] = 2130771978;
        circlePageIndicatorAttrs[6] = 2130771979;
        circlePageIndicatorAttrs[7] = 2130771980;
        CirclePageIndicator = circlePageIndicatorAttrs;
        int[] linePageIndicatorAttrs = new int[6];
        linePageIndicatorAttrs[0] = 2130771968;
        linePageIndicatorAttrs[1] = 2130771973;
        linePageIndicatorAttrs[2] = 2130771974;
        linePageIndicatorAttrs[3] = 2130771975;
        linePageIndicatorAttrs[4] = 2130771981;
        linePageIndicatorAttrs[5] = 2130771982;
        LinePageIndicator = linePageIndicatorAttrs;
        int[] linearLayoutExAttrs = new int[1];
        linearLayoutExAttrs[0] = 16843039;
        LinearLayoutEx = linearLayoutExAttrs;
        // Slots 6 to 9 hold four consecutive values, read in that order through shadowColor,
        // shadowDx, shadowDy and shadowRadius.
        int[] noAllocTextViewAttrs = new int[10];
        noAllocTextViewAttrs[0] = 16842901;
        noAllocTextViewAttrs[1] = 16842904;
        noAllocTextViewAttrs[2] = 16842927;
        noAllocTextViewAttrs[3] = 16843071;
        noAllocTextViewAttrs[4] = 16843072;
        noAllocTextViewAttrs[5] = 16843087;
        noAllocTextViewAttrs[6] = 16843105;
        noAllocTextViewAttrs[7] = 16843106;
        noAllocTextViewAttrs[8] = 16843107;
        noAllocTextViewAttrs[9] = 16843108;
        NoAllocTextView = noAllocTextViewAttrs;
        int[] preferenceHeaderCompatAttrs = new int[7];
        preferenceHeaderCompatAttrs[0] = 16842754;
        preferenceHeaderCompatAttrs[1] = 16842960;
        preferenceHeaderCompatAttrs[2] = 16843233;
        preferenceHeaderCompatAttrs[3] = 16843241;
        preferenceHeaderCompatAttrs[4] = 16843491;
        preferenceHeaderCompatAttrs[5] = 16843523;
        preferenceHeaderCompatAttrs[6] = 16843524;
        PreferenceHeaderCompat = preferenceHeaderCompatAttrs;
        int[] strokeTextViewAttrs = new int[6];
        strokeTextViewAttrs[0] = 16842901;
        strokeTextViewAttrs[1] = 16842904;
        strokeTextViewAttrs[2] = 16842927;
        strokeTextViewAttrs[3] = 16843087;
        // Slots 4 and 5 hold consecutive values, width at 4 and color at 5. Swapping either index
        // constant would read the other attribute.
        strokeTextViewAttrs[4] = 2130771986;
        strokeTextViewAttrs[5] = 2130771987;
        StrokeTextView = strokeTextViewAttrs;
        int[] textViewShadowDipsAttrs = new int[4];
        // Four consecutive values, indexed radius, dx, dy, color. NoAllocTextView orders its
        // shadow slots the other way, starting with color.
        textViewShadowDipsAttrs[0] = 2130771988;
        textViewShadowDipsAttrs[1] = 2130771989;
        textViewShadowDipsAttrs[2] = 2130771990;
        textViewShadowDipsAttrs[3] = 2130771991;
        TextViewShadowDips = textViewShadowDipsAttrs;
        int[] themeAttrs = new int[1];
        themeAttrs[0] = 2130771992;
        Theme = themeAttrs;
        // From slot 3 through slot 12 the values rise by one per slot, so the last ten attributes
        // sit in value order.
        int[] titlePageIndicatorAttrs = new int[13];
        titlePageIndicatorAttrs[0] = 16842901;
        titlePageIndicatorAttrs[1] = 16842904;
        titlePageIndicatorAttrs[2] = 2130771973;
        titlePageIndicatorAttrs[3] = 2130771993;
        titlePageIndicatorAttrs[4] = 2130771994;
        titlePageIndicatorAttrs[5] = 2130771995;
        titlePageIndicatorAttrs[6] = 2130771996;
        titlePageIndicatorAttrs[7] = 2130771997;
        titlePageIndicatorAttrs[8] = 2130771998;
        titlePageIndicatorAttrs[9] = 2130771999;
        titlePageIndicatorAttrs[10] = 2130772000;
        titlePageIndicatorAttrs[11] = 2130772001;
        titlePageIndicatorAttrs[12] = 2130772002;
        TitlePageIndicator = titlePageIndicatorAttrs;
        int[] underlinePageIndicatorAttrs = new int[4];
        // Slot 0 reuses the selectedColor identifier. Slots 1 to 3 hold fades, fadeDelay and
        // fadeLength, with consecutive values.
        underlinePageIndicatorAttrs[0] = 2130771973;
        underlinePageIndicatorAttrs[1] = 2130772003;
        underlinePageIndicatorAttrs[2] = 2130772004;
        underlinePageIndicatorAttrs[3] = 2130772005;
        UnderlinePageIndicator = underlinePageIndicatorAttrs;
        int[] viewPagerIndicatorAttrs = new int[5];
        // Values rise by one across all five slots, starting just after the last value of
        // UnderlinePageIndicator.
        viewPagerIndicatorAttrs[0] = 2130772006;
        viewPagerIndicatorAttrs[1] = 2130772007;
        viewPagerIndicatorAttrs[2] = 2130772008;
        viewPagerIndicatorAttrs[3] = 2130772009;
        viewPagerIndicatorAttrs[4] = 2130772010;
        ViewPagerIndicator = viewPagerIndicatorAttrs;
    }
}
