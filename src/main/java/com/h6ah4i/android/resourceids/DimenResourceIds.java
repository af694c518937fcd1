/*
 * Holds fixed integer ids for dimension resources as plain constants with no logic; every value
 * shares the 0x7f0a prefix.
 */
package com.h6ah4i.android.resourceids;

public final class DimenResourceIds {
	// Dimension
	public final static int appwidget_album_art_height = 0x7f0a0000;
	public final static int appwidget_album_art_width = 0x7f0a0001;
	public final static int appwidget_container_horizontal_margin = 0x7f0a0002;
	public final static int appwidget_container_vertical_margin = 0x7f0a0003;
	/**
	 * The values jump from 0x7f0a0003 to 0x7f0a002d here, then rise by one up to 0x7f0a003e.
	 */
	public final static int draggable_list_item_small_default_left_padding = 0x7f0a002d;
	public final static int duration_text_width = 0x7f0a002e;
	public final static int list_albumart_thumbnail_height = 0x7f0a002f;
	public final static int list_albumart_thumbnail_width = 0x7f0a0030;
	public final static int list_header_simple_height = 0x7f0a0031;
	public final static int list_item_large_default_bottom_padding = 0x7f0a0032;
	public final static int list_item_large_default_left_padding = 0x7f0a0033;
	public final static int list_item_large_default_right_padding = 0x7f0a0034;
	public final static int list_item_large_default_top_padding = 0x7f0a0035;
	public final static int list_item_medium_default_left_padding = 0x7f0a0036;
	public final static int list_item_medium_default_right_padding = 0x7f0a0037;
	public final static int list_item_small_default_left_padding = 0x7f0a0038;
	public final static int list_item_small_default_right_padding = 0x7f0a0039;
	public final static int list_large_item_height = 0x7f0a003a;
	public final static int list_large_item_main_text_anchor_y = 0x7f0a003b;
	public final static int list_medium_item_height = 0x7f0a003c;
	public final static int list_medium_item_main_text_anchor_y = 0x7f0a003d;
	public final static int list_small_item_height = 0x7f0a003e;
	/**
	 * A second jump follows, to 0x7f0a0059 and 0x7f0a005a.
	 */
	public final static int track_no_text_margin_right = 0x7f0a0059;
	public final static int track_no_text_min_width = 0x7f0a005a;

	/**
	 * These are resource ids, not the platform layout-parameter constants of the same names; their
	 * values fill the slots right after list_small_item_height (0x7f0a003e) and
	 * track_no_text_min_width (0x7f0a005a).
	 */
	public final static int match_parent = 0x7f0a003f;
	public final static int wrap_content = 0x7f0a005b;
}
