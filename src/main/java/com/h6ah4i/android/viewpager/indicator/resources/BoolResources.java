/*
 * Holds five int constants, one per default flag of the circle, line, title and underline
 * indicators. As static final primitives they are inlined into callers at compile time, so a
 * changed value needs those callers rebuilt.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class BoolResources {
	public static final int default_circle_indicator_centered = 2131230726;

	public static final int default_circle_indicator_snap = 2131230727;

	public static final int default_line_indicator_centered = 2131230728;

	public static final int default_title_indicator_selected_bold = 2131230729;

	public static final int default_underline_indicator_fades = 2131230730;
}
