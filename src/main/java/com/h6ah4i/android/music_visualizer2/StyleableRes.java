/*
 * Pairs int arrays of attribute identifiers with int index constants that name positions in those
 * arrays, one group per styleable name. Each array is a blank final filled once in the static
 * initializer when the class is initialized, while each index constant is a compile-time literal.
 * Within every group, the index constants cover each position from zero to length minus one
 * exactly once, and every array lists its values in ascending order. An index is only meaningful
 * against its own array, because the same identifier can sit at different positions in different
 * groups.
 */
package com.h6ah4i.android.music_visualizer2;

public final class StyleableRes {
  /**
   * Index constants here are not declared in numeric order. strokeWidth has index 2 to match its
   * slot in the ascending array: its identifier 2130771974 lies between centered at 2130771968 and
   * fillColor at 2130771976.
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
   * This group holds the same five identifiers, with the same index values, as
   * MediaChooserPageConfigPreference. Either group's indices therefore read the matching entry
   * from the other's array, even though the two are separate array objects.
   */
  public static final int[] InstalledAppSelectorPreference;
  public static final int InstalledAppSelectorPreference_android_defaultValue = 3;
  public static final int InstalledAppSelectorPreference_android_dialogTitle = 4;
  public static final int InstalledAppSelectorPreference_android_key = 1;
  public static final int InstalledAppSelectorPreference_android_summary = 2;
  public static final int InstalledAppSelectorPreference_android_title = 0;
  /**
   * This group shares identifiers with CirclePageIndicator at the same slots for centered
   * (2130771968) and strokeWidth (2130771974). Here, though, selectedColor's 2130771973 takes slot
   * 1, which leaves unselectedColor at 3.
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
  public static final int[] MediaChooserPageConfigPreference;
  public static final int MediaChooserPageConfigPreference_android_defaultValue = 3;
  public static final int MediaChooserPageConfigPreference_android_dialogTitle = 4;
  public static final int MediaChooserPageConfigPreference_android_key = 1;
  public static final int MediaChooserPageConfigPreference_android_summary = 2;
  public static final int MediaChooserPageConfigPreference_android_title = 0;
  public static final int[] MultiSelectListPreferenceCompat;
  public static final int MultiSelectListPreferenceCompat_android_entries = 0;
  public static final int MultiSelectListPreferenceCompat_android_entryValues = 1;
  /**
   * textSize is index 0 and textColor is index 1, the same slots they hold in StrokeTextView and
   * TitlePageIndicator, since all three arrays start with 16842901 then 16842904. gravity is 2
   * here and in StrokeTextView, but text differs: it is 5 here and 3 there.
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
   * title is index 2 here, but index 0 in InstalledAppSelectorPreference and index 1 in
   * SeekBarPreference, although all three arrays hold the same identifier, 16843233, for it. icon
   * and id have smaller identifiers, so they sort ahead of title in this array.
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
   * Nine entries. max is index 0, holding the smallest value, 16843062. title, key, summary,
   * widgetLayout and defaultValue take 1 to 5. The non-android_ interval, min and units take 6 to
   * 8 with the three largest identifiers, 2130771983 to 2130771985.
   */
  public static final int[] SeekBarPreference;
  public static final int SeekBarPreference_android_defaultValue = 5;
  public static final int SeekBarPreference_android_key = 2;
  public static final int SeekBarPreference_android_max = 0;
  public static final int SeekBarPreference_android_summary = 3;
  public static final int SeekBarPreference_android_title = 1;
  public static final int SeekBarPreference_android_widgetLayout = 4;
  public static final int SeekBarPreference_interval = 6;
  public static final int SeekBarPreference_min = 7;
  public static final int SeekBarPreference_units = 8;
  /**
   * The four android_ indices 0 to 3 come first, then textStrokeWidth at 4 (2130771986) and
   * textStrokeColor at 5 (2130771987). These two follow identifier order rather than the
   * declaration order above, where colour is declared first.
   */
  public static final int[] StrokeTextView;
  public static final int StrokeTextView_android_gravity = 2;
  public static final int StrokeTextView_android_text = 3;
  public static final int StrokeTextView_android_textColor = 1;
  public static final int StrokeTextView_android_textSize = 0;
  public static final int StrokeTextView_textStrokeColor = 5;
  public static final int StrokeTextView_textStrokeWidth = 4;
  /**
   * All four identifiers are consecutive, 2130771988 to 2130771991, so the indices simply follow
   * them: shadowRadius 0, shadowDx 1, shadowDy 2, shadowColor 3.
   */
  public static final int[] TextViewShadowDips;
  public static final int TextViewShadowDips_shadowColor = 3;
  public static final int TextViewShadowDips_shadowDx = 1;
  public static final int TextViewShadowDips_shadowDy = 2;
  public static final int TextViewShadowDips_shadowRadius = 0;
  /**
   * This array holds one identifier, 2130771992, which is read at index
   * Theme_seekBarPreferenceStyle, that is 0.
   */
  public static final int[] Theme;
  public static final int Theme_seekBarPreferenceStyle = 0;
  /**
   * This is the largest group, with thirteen entries. textSize and textColor take 0 and 1.
   * selectedColor takes 2, using the same identifier that UnderlinePageIndicator keeps at 0. The
   * remaining ten run from 3 to 12 over 2130771993 to 2130772002.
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
   * Worked example of the per-group offset: identifier 2130771973 is selectedColor at index 0
   * here, 1 in LinePageIndicator and 2 in TitlePageIndicator. Reading this array with
   * LinePageIndicator_selectedColor, which is 1, yields the fades identifier instead.
   */
  public static final int[] UnderlinePageIndicator;
  public static final int UnderlinePageIndicator_fadeDelay = 2;
  public static final int UnderlinePageIndicator_fadeLength = 3;
  public static final int UnderlinePageIndicator_fades = 1;
  public static final int UnderlinePageIndicator_selectedColor = 0;
  /**
   * Five consecutive identifiers, 2130772006 to 2130772010. The tab style holds index 3 and the
   * title style index 2, so these index constants are not in declaration order either.
   */
  public static final int[] ViewPagerIndicator;
  public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;
  public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;
  public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;
  public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;
  public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
  /**
   * startRange 0, endRange 1, defaultValue 2, maxValue 3, wrap 4 and unitsText 5 map onto the six
   * consecutive identifiers 2130772011 to 2130772016.
   */
  public static final int[] numberpicker;
  public static final int numberpicker_defaultValue = 2;
  public static final int numberpicker_endRange = 1;
  public static final int numberpicker_maxValue = 3;
  public static final int numberpicker_startRange = 0;
  public static final int numberpicker_unitsText = 5;
  public static final int numberpicker_wrap = 4;

  static {
    // Inserting or reordering an entry in any array shifts the slots after it, so that group's
    // index constants must change to match. Nothing in these declarations detects a mismatch.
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

    int[] installedAppSelectorPreferenceAttrs = new int[5];
    installedAppSelectorPreferenceAttrs[0] = 16843233;
    installedAppSelectorPreferenceAttrs[1] = 16843240;
    installedAppSelectorPreferenceAttrs[2] = 16843241;
    installedAppSelectorPreferenceAttrs[3] = 16843245;
    installedAppSelectorPreferenceAttrs[4] = 16843250;
    InstalledAppSelectorPreference = installedAppSelectorPreferenceAttrs;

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

    int[] mediaChooserPageConfigPreferenceAttrs = new int[5];
    mediaChooserPageConfigPreferenceAttrs[0] = 16843233;
    mediaChooserPageConfigPreferenceAttrs[1] = 16843240;
    mediaChooserPageConfigPreferenceAttrs[2] = 16843241;
    mediaChooserPageConfigPreferenceAttrs[3] = 16843245;
    mediaChooserPageConfigPreferenceAttrs[4] = 16843250;
    MediaChooserPageConfigPreference = mediaChooserPageConfigPreferenceAttrs;

    int[] multiSelectListPreferenceCompatAttrs = new int[2];
    multiSelectListPreferenceCompatAttrs[0] = 16842930;
    multiSelectListPreferenceCompatAttrs[1] = 16843256;
    MultiSelectListPreferenceCompat = multiSelectListPreferenceCompatAttrs;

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

    int[] seekBarPreferenceAttrs = new int[9];
    seekBarPreferenceAttrs[0] = 16843062;
    seekBarPreferenceAttrs[1] = 16843233;
    seekBarPreferenceAttrs[2] = 16843240;
    seekBarPreferenceAttrs[3] = 16843241;
    seekBarPreferenceAttrs[4] = 16843243;
    seekBarPreferenceAttrs[5] = 16843245;
    seekBarPreferenceAttrs[6] = 2130771983;
    seekBarPreferenceAttrs[7] = 2130771984;
    seekBarPreferenceAttrs[8] = 2130771985;
    // Slots 6 to 8 hold the three non-android_ identifiers. Their order here must stay in step
    // with SeekBarPreference_interval, _min and _units.
    SeekBarPreference = seekBarPreferenceAttrs;

    int[] strokeTextViewAttrs = new int[6];
    strokeTextViewAttrs[0] = 16842901;
    strokeTextViewAttrs[1] = 16842904;
    strokeTextViewAttrs[2] = 16842927;
    strokeTextViewAttrs[3] = 16843087;
    strokeTextViewAttrs[4] = 2130771986;
    strokeTextViewAttrs[5] = 2130771987;
    StrokeTextView = strokeTextViewAttrs;

    int[] textViewShadowDipsAttrs = new int[4];
    textViewShadowDipsAttrs[0] = 2130771988;
    textViewShadowDipsAttrs[1] = 2130771989;
    textViewShadowDipsAttrs[2] = 2130771990;
    textViewShadowDipsAttrs[3] = 2130771991;
    TextViewShadowDips = textViewShadowDipsAttrs;

    int[] themeAttrs = new int[1];
    themeAttrs[0] = 2130771992;
    Theme = themeAttrs;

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
    underlinePageIndicatorAttrs[0] = 2130771973;
    underlinePageIndicatorAttrs[1] = 2130772003;
    underlinePageIndicatorAttrs[2] = 2130772004;
    underlinePageIndicatorAttrs[3] = 2130772005;
    UnderlinePageIndicator = underlinePageIndicatorAttrs;

    int[] viewPagerIndicatorAttrs = new int[5];
    viewPagerIndicatorAttrs[0] = 2130772006;
    viewPagerIndicatorAttrs[1] = 2130772007;
    viewPagerIndicatorAttrs[2] = 2130772008;
    viewPagerIndicatorAttrs[3] = 2130772009;
    viewPagerIndicatorAttrs[4] = 2130772010;
    ViewPagerIndicator = viewPagerIndicatorAttrs;

    int[] numberpickerAttrs = new int[6];
    numberpickerAttrs[0] = 2130772011;
    numberpickerAttrs[1] = 2130772012;
    numberpickerAttrs[2] = 2130772013;
    numberpickerAttrs[3] = 2130772014;
    numberpickerAttrs[4] = 2130772015;
    numberpickerAttrs[5] = 2130772016;
    // This is the last assignment in the initializer. Once it runs, every array field in the class
    // has been set exactly once.
    numberpicker = numberpickerAttrs;
  }
}
