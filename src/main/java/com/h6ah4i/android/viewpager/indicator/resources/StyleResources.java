/*
 * Int constants for indicator themes and widget styles. Declaration order is not numeric order:
 * Theme_PageIndicatorBottomHolo and Theme_PageIndicatorHolo carry 2131624021 and 2131624022, apart
 * from the 2131623949 to 2131623976 range of the rest.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class StyleResources {
	public static final int BottomTabPageIndicator = 2131623949;

	public static final int TextAppearance_TabPageIndicator = 2131623971;

	public static final int Theme_PageIndicatorBlack = 2131623972;

	public static final int Theme_PageIndicatorBottom = 2131623973;

	public static final int Theme_PageIndicatorBottomHolo = 2131624021;

	public static final int Theme_PageIndicatorDefaults = 2131623974;

	public static final int Theme_PageIndicatorHolo = 2131624022;

	public static final int Widget = 2131623975;

	public static final int Widget_TabPageIndicator = 2131623976;
}
