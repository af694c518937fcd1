/*
 * Lists 22 integer ids with the 0x7f0a prefix, rising in the alphabetical order of the names. The
 * first nineteen, up to match_parent, run 0x7f0a002d to 0x7f0a003f one apart; the last three
 * continue at 0x7f0a0059.
 */
package com.h6ah4i.android.uiids;

// Dimension
public final class DimensionIds {
    public static final int draggable_list_item_small_default_left_padding = 0x7f0a002d;

    public static final int duration_text_width = 0x7f0a002e;

    public static final int list_albumart_thumbnail_height = 0x7f0a002f;

    public static final int list_albumart_thumbnail_width = 0x7f0a0030;

    public static final int list_header_simple_height = 0x7f0a0031;

    /**
     * The four list_item_large_default padding ids go bottom, left, right, top by spelling, not by
     * side order.
     */
    public static final int list_item_large_default_bottom_padding = 0x7f0a0032;

    public static final int list_item_large_default_left_padding = 0x7f0a0033;

    public static final int list_item_large_default_right_padding = 0x7f0a0034;

    public static final int list_item_large_default_top_padding = 0x7f0a0035;

    public static final int list_item_medium_default_left_padding = 0x7f0a0036;

    public static final int list_item_medium_default_right_padding = 0x7f0a0037;

    public static final int list_item_small_default_left_padding = 0x7f0a0038;

    public static final int list_item_small_default_right_padding = 0x7f0a0039;

    public static final int list_large_item_height = 0x7f0a003a;

    public static final int list_large_item_main_text_anchor_y = 0x7f0a003b;

    public static final int list_medium_item_height = 0x7f0a003c;

    public static final int list_medium_item_main_text_anchor_y = 0x7f0a003d;

    public static final int list_small_item_height = 0x7f0a003e;

    /**
     * match_parent and wrap_content here are ordinary 0x7f0a ids (0x7f0a003f and 0x7f0a005b), not
     * the -1 and -2 of ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    public static final int match_parent = 0x7f0a003f;

    public static final int track_no_text_margin_right = 0x7f0a0059;

    public static final int track_no_text_min_width = 0x7f0a005a;

    public static final int wrap_content = 0x7f0a005b;
}
