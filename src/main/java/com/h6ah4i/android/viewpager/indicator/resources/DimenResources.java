/*
 * Lists int constants for the default sizes of the circle, line and title indicators, with
 * consecutive values from 2131361824 in declaration order. Nothing reads them here. They are
 * compile-time constants, so any class using them copies the number in when it is compiled, and an
 * edit here only takes effect once that class is recompiled.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class DimenResources {
	public static final int default_circle_indicator_radius = 2131361824;

	public static final int default_circle_indicator_stroke_width = 2131361825;

	public static final int default_line_indicator_gap_width = 2131361826;

	public static final int default_line_indicator_line_width = 2131361827;

	public static final int default_line_indicator_stroke_width = 2131361828;

	public static final int default_title_indicator_clip_padding = 2131361829;

	public static final int default_title_indicator_footer_indicator_height = 2131361830;

	public static final int default_title_indicator_footer_indicator_underline_padding = 2131361831;

	public static final int default_title_indicator_footer_line_height = 2131361832;

	public static final int default_title_indicator_footer_padding = 2131361833;

	public static final int default_title_indicator_text_size = 2131361834;

	public static final int default_title_indicator_title_padding = 2131361835;

	public static final int default_title_indicator_top_padding = 2131361836;
}
