/*
 * Pairs each int array of attribute values with index constants that each pick one entry from it,
 * so a lookup reads Array[Array_name]. Index fields are declared alphabetically, not by index. In
 * every array, each index from zero to length minus one is used by exactly one constant.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class StyleableResources {
	/**
	 * Eight ascending entries, indexed 0 to 7. For example,
	 * CirclePageIndicator[CirclePageIndicator_radius] is CirclePageIndicator[5], which is
	 * 2130771978. Reordering the array without renumbering the indices would make each index pick
	 * a different value.
	 */
	public static final int[] CirclePageIndicator = {16842948, 2130771968, 2130771974, 2130771976, 2130771977,
			2130771978, 2130771979, 2130771980};

	public static final int CirclePageIndicator_android_orientation = 0;

	public static final int CirclePageIndicator_centered = 1;

	public static final int CirclePageIndicator_fillColor = 3;

	public static final int CirclePageIndicator_pageColor = 4;

	public static final int CirclePageIndicator_radius = 5;

	public static final int CirclePageIndicator_snap = 6;

	public static final int CirclePageIndicator_strokeColor = 7;

	/**
	 * Index 2, though it is declared last: it selects 2130771974, the same value that
	 * LinePageIndicator_strokeWidth selects at its own index 2.
	 */
	public static final int CirclePageIndicator_strokeWidth = 2;

	public static final int[] LinePageIndicator = {2130771968, 2130771973, 2130771974, 2130771975, 2130771981,
			2130771982};

	/**
	 * Index 0 here picks 2130771968, the value CirclePageIndicator_centered finds at index 1, so
	 * an index constant from one array cannot be reused on another.
	 */
	public static final int LinePageIndicator_centered = 0;

	public static final int LinePageIndicator_gapWidth = 5;

	public static final int LinePageIndicator_lineWidth = 4;

	public static final int LinePageIndicator_selectedColor = 1;

	public static final int LinePageIndicator_strokeWidth = 2;

	public static final int LinePageIndicator_unselectedColor = 3;

	/**
	 * Thirteen ascending entries; textSize and textColor take indices 0 and 1, ahead of all the
	 * others.
	 */
	public static final int[] TitlePageIndicator = {16842901, 16842904, 2130771973, 2130771993, 2130771994, 2130771995,
			2130771996, 2130771997, 2130771998, 2130771999, 2130772000, 2130772001, 2130772002};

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

	public static final int[] UnderlinePageIndicator = {2130771973, 2130772003, 2130772004, 2130772005};

	public static final int UnderlinePageIndicator_fadeDelay = 2;

	public static final int UnderlinePageIndicator_fadeLength = 3;

	public static final int UnderlinePageIndicator_fades = 1;

	/**
	 * selectedColor reads 2130771973 at index 0 here, at index 1 in LinePageIndicator and at index
	 * 2 in TitlePageIndicator.
	 */
	public static final int UnderlinePageIndicator_selectedColor = 0;

	public static final int[] ViewPagerIndicator = {2130772006, 2130772007, 2130772008, 2130772009, 2130772010};

	public static final int ViewPagerIndicator_vpiCirclePageIndicatorStyle = 0;

	public static final int ViewPagerIndicator_vpiLinePageIndicatorStyle = 1;

	public static final int ViewPagerIndicator_vpiTabPageIndicatorStyle = 3;

	public static final int ViewPagerIndicator_vpiTitlePageIndicatorStyle = 2;

	public static final int ViewPagerIndicator_vpiUnderlinePageIndicatorStyle = 4;
}
