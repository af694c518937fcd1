/*
 * Fifteen 0x7f02 ids ascending in name order but not contiguous; none equals
 * miscids.DrawableIds.alt_albumart (0x7f020001), which shares the prefix.
 */
package com.h6ah4i.android.uiids;

public final class DrawableIds {
    public static final int bg_coverart_thumbnail = 0x7f02004a;

    public static final int bg_list_item_header = 0x7f02004c;

    /**
     * The four ic_list_draghandle ids form a run, 0x7f0200a7 to 0x7f0200aa, for the plain, delete,
     * dragging and now_playing variants.
     */
    public static final int ic_list_draghandle = 0x7f0200a7;

    public static final int ic_list_draghandle_delete = 0x7f0200a8;

    public static final int ic_list_draghandle_dragging = 0x7f0200a9;

    public static final int ic_list_draghandle_now_playing = 0x7f0200aa;

    public static final int ic_menu_action_overflow = 0x7f0200d3;

    public static final int ic_menu_audio_effect = 0x7f0200d4;

    public static final int ic_menu_enqueue_all = 0x7f0200d5;

    public static final int ic_menu_mediachooser = 0x7f0200d7;

    public static final int ic_menu_playing_queue = 0x7f0200d9;

    public static final int ic_menu_renderer = 0x7f0200dc;

    public static final int ic_menu_settings = 0x7f0200dd;

    /**
     * The two list_item_normal backgrounds sit one apart, 0x7f0200eb and 0x7f0200ec.
     */
    public static final int list_item_normal_background = 0x7f0200eb;

    public static final int list_item_normal_hot_background = 0x7f0200ec;
}
