/*
 * Two integer ids with the 0x7f03 prefix, 0x7f030017 and 0x7f030025.
 */
package com.h6ah4i.android.uiids;

// layout
public final class LayoutIds {
    public static final int draggable_list_view_layout = 0x7f030017;

    public static final int list_item_playing_queue = 0x7f030025;
}
