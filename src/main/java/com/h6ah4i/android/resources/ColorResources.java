/*
 * Holds named int constants in the 0x7f09 range; because they are static final with literal
 * values, each is inlined into the classes that use it and can serve as a switch case label.
 */
package com.h6ah4i.android.resources;

/**
 * Color resources
 */
public final class ColorResources {

    public static final int default_circle_indicator_fill_color = 0x7f090000;
    public static final int default_circle_indicator_page_color = 0x7f090001;
    public static final int default_circle_indicator_stroke_color = 0x7f090002;
    public static final int default_line_indicator_selected_color = 0x7f090003;
    public static final int default_line_indicator_unselected_color = 0x7f090004;
    public static final int default_title_indicator_footer_color = 0x7f090005;
    public static final int default_title_indicator_selected_color = 0x7f090006;
    public static final int default_title_indicator_text_color = 0x7f090007;
    public static final int default_underline_indicator_selected_color = 0x7f090008;

    /**
     * This block continues straight on from the one above, taking 0x7f090009 through 0x7f090014,
     * one step per line.
     */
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
     * The list entries end the contiguous run at 0x7f090018; after them, line order no longer
     * matches value order.
     */
    public static final int list_item_main_text = 0x7f090015;
    public static final int list_item_main_text_now_playing = 0x7f090016;
    public static final int list_item_sub_text = 0x7f090017;
    public static final int list_item_sub_text_now_playing = 0x7f090018;
    /**
     * The notification pair takes 0x7f09004d and 0x7f09004e, which lie above the eight entries
     * that follow.
     */
    public static final int notification_item_separator = 0x7f09004d;
    public static final int notification_large_background_color = 0x7f09004e;
    /**
     * Eight consecutive values, 0x7f090045 to 0x7f09004c, with names alternating between holo_dark
     * and holo_light.
     */
    public static final int vpi__background_holo_dark = 0x7f090045;
    public static final int vpi__background_holo_light = 0x7f090046;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f090047;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f090048;
    public static final int vpi__bright_foreground_holo_dark = 0x7f090049;
    public static final int vpi__bright_foreground_holo_light = 0x7f09004a;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f09004b;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f09004c;
    /**
     * These two resume after the notification pair at 0x7f09004e, so 0x7f090045 through 0x7f090050
     * are all used with no gap and no value repeated.
     */
    public static final int vpi__dark_theme = 0x7f09004f;
    public static final int vpi__light_theme = 0x7f090050;
}
