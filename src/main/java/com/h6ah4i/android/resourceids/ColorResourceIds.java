/*
 * Holds fixed integer ids for colour resources as plain constants with no logic; every value
 * shares the 0x7f09 prefix.
 */
package com.h6ah4i.android.resourceids;

public final class ColorResourceIds {
	// Color
	public final static int draggable_child_list_item_state_active = 0x7f090009;
	/**
	 * The ids rise by one per constant, from 0x7f090009 for the first to 0x7f090018 for the last,
	 * in the same alphabetical order as the names.
	 */
	public final static int draggable_child_list_item_state_dragging = 0x7f09000a;
	public final static int draggable_child_list_item_state_hover = 0x7f09000b;
	public final static int draggable_child_list_item_state_normal = 0x7f09000c;
	public final static int draggable_list_item_main_text_color_active = 0x7f09000d;
	public final static int draggable_list_item_main_text_color_deletion = 0x7f09000e;
	public final static int draggable_list_item_main_text_color_dragging = 0x7f09000f;
	public final static int draggable_list_item_main_text_color_normal = 0x7f090010;
	public final static int draggable_list_item_sub_text_color_active = 0x7f090011;
	public final static int draggable_list_item_sub_text_color_deletion = 0x7f090012;
	public final static int draggable_list_item_sub_text_color_dragging = 0x7f090013;
	public final static int draggable_list_item_sub_text_color_normal = 0x7f090014;
	/**
	 * The list_item group continues the same run at 0x7f090015, with no gap after the draggable
	 * group.
	 */
	public final static int list_item_main_text = 0x7f090015;
	public final static int list_item_main_text_now_playing = 0x7f090016;
	public final static int list_item_sub_text = 0x7f090017;
	public final static int list_item_sub_text_now_playing = 0x7f090018;
}
