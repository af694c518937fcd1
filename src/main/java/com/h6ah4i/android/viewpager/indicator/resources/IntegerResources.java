/*
 * Four int constants, for circle orientation, title footer indicator style, and underline fade
 * delay and fade length, with consecutive values from 2131492866.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class IntegerResources {
	public static final int default_circle_indicator_orientation = 2131492866;

	public static final int default_title_indicator_footer_indicator_style = 2131492867;

	public static final int default_underline_indicator_fade_delay = 2131492868;

	public static final int default_underline_indicator_fade_length = 2131492869;
}
