/*
 * Sixteen consecutive ids, 0x7f090009 to 0x7f090018, in alphabetical name order. The
 * draggable_list_item main_text and sub_text sets share the suffixes active, deletion, dragging
 * and normal, while the draggable_child set uses active, dragging, hover and normal.
 */
package com.h6ah4i.android.uiids;

public final class DraggableItemColorIds {
    public static final int draggable_child_list_item_state_active = 0x7f090009;

    public static final int draggable_child_list_item_state_dragging = 0x7f09000a;

    public static final int draggable_child_list_item_state_hover = 0x7f09000b;

    public static final int draggable_child_list_item_state_normal = 0x7f09000c;

    public static final int draggable_list_item_main_text_color_active = 0x7f09000d;

    public static final int draggable_list_item_main_text_color_deletion = 0x7f09000e;

    public static final int draggable_list_item_main_text_color_dragging = 0x7f09000f;

    public static final int draggable_list_item_main_text_color_normal = 0x7f090010;

    public static final int draggable_list_item_sub_text_color_active = 0x7f090011;

    public static final int draggable_list_item_sub_text_color_deletion = 0x7f090012;

    public static final int draggable_list_item_sub_text_color_dragging = 0x7f090013;

    public static final int draggable_list_item_sub_text_color_normal = 0x7f090014;

    /**
     * The last four ids pair a plain and a now_playing variant for main text and for sub text,
     * 0x7f090015 to 0x7f090018.
     */
    public static final int list_item_main_text = 0x7f090015;

    public static final int list_item_main_text_now_playing = 0x7f090016;

    public static final int list_item_sub_text = 0x7f090017;

    public static final int list_item_sub_text_now_playing = 0x7f090018;
}
