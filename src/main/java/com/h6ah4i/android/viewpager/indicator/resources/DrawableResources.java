/*
 * Int constants for two sets of tab indicator drawables. Each set has a base entry,
 * bottom_tab_indicator or vpi__tab_indicator, followed by six variants: selected and unselected,
 * each in plain, focused and pressed forms. The first set runs 2130837581 to 2130837587 and the
 * second 2130837801 to 2130837807, in declaration order.
 */
package com.h6ah4i.android.viewpager.indicator.resources;

public final class DrawableResources {
	public static final int bottom_tab_indicator = 2130837581;

	public static final int bottom_tab_indicator_selected_focused_holo = 2130837582;

	public static final int bottom_tab_indicator_selected_holo = 2130837583;

	public static final int bottom_tab_indicator_selected_pressed_holo = 2130837584;

	public static final int bottom_tab_indicator_unselected_focused_holo = 2130837585;

	public static final int bottom_tab_indicator_unselected_holo = 2130837586;

	public static final int bottom_tab_indicator_unselected_pressed_holo = 2130837587;

	public static final int vpi__tab_indicator = 2130837801;

	public static final int vpi__tab_selected_focused_holo = 2130837802;

	public static final int vpi__tab_selected_holo = 2130837803;

	public static final int vpi__tab_selected_pressed_holo = 2130837804;

	public static final int vpi__tab_unselected_focused_holo = 2130837805;

	public static final int vpi__tab_unselected_holo = 2130837806;

	public static final int vpi__tab_unselected_pressed_holo = 2130837807;
}
