/*
 * Re-exports R.color IDs for list text as static int constants, in three groups: plain lists,
 * draggable lists and draggable child lists. Each value is an ID, so callers resolve it with
 * Resources.getColor or getColorStateList before applying it to a TextView.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for text colors in lists
 */
public final class ListTextResources {
    // Text colors for normal lists
    public final static int list_item_main_text = R.color.list_item_main_text;
    public final static int list_item_sub_text = R.color.list_item_sub_text;
    public final static int list_item_main_text_now_playing = R.color.list_item_main_text_now_playing;
    public final static int list_item_sub_text_now_playing = R.color.list_item_sub_text_now_playing;

    // Text colors for draggable list
    public final static int draggable_list_item_main_text_color_normal = R.color.draggable_list_item_main_text_color_normal;
    /**
     * Draggable rows have four states, normal, active, deletion and dragging, with a main text and
     * a sub text ID for each, eight in all.
     */
    public final static int draggable_list_item_main_text_color_active = R.color.draggable_list_item_main_text_color_active;
    public final static int draggable_list_item_main_text_color_deletion = R.color.draggable_list_item_main_text_color_deletion;
    public final static int draggable_list_item_main_text_color_dragging = R.color.draggable_list_item_main_text_color_dragging;
    public final static int draggable_list_item_sub_text_color_normal = R.color.draggable_list_item_sub_text_color_normal;
    public final static int draggable_list_item_sub_text_color_active = R.color.draggable_list_item_sub_text_color_active;
    public final static int draggable_list_item_sub_text_color_deletion = R.color.draggable_list_item_sub_text_color_deletion;
    public final static int draggable_list_item_sub_text_color_dragging = R.color.draggable_list_item_sub_text_color_dragging;

    // Text colors for draggable child list
    public final static int draggable_child_list_item_state_normal = R.color.draggable_child_list_item_state_normal;
    /**
     * Child rows have a hover state instead of deletion, and one ID per state with no main and sub
     * split.
     */
    public final static int draggable_child_list_item_state_active = R.color.draggable_child_list_item_state_active;
    public final static int draggable_child_list_item_state_hover = R.color.draggable_child_list_item_state_hover;
    public final static int draggable_child_list_item_state_dragging = R.color.draggable_child_list_item_state_dragging;
}
