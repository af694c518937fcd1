/*
 * Public int constants looked up by name, grouped by list text, child list item and notification
 * colors. Every field is initialized inline, so each is a compile-time constant that javac copies
 * into classes that use it, and those classes must be recompiled when a value changes.
 */
package com.h6ah4i.android.resources3;

public final class ColorResources { // NOPMD

    /**
     * Values do not rise in the order of the state names: normal is 2131296272 while active is
     * 2131296269, so code should never rely on adjacency between states.
     */
    public static final int draggable_list_item_main_text_color_normal     = 2131296272;
    public static final int draggable_list_item_main_text_color_active     = 2131296269;
    public static final int draggable_list_item_main_text_color_deletion   = 2131296270;
    public static final int draggable_list_item_main_text_color_dragging   = 2131296271;
    public static final int draggable_list_item_sub_text_color_normal      = 2131296276;
    public static final int draggable_list_item_sub_text_color_active      = 2131296273;
    public static final int draggable_list_item_sub_text_color_deletion    = 2131296274;
    public static final int draggable_list_item_sub_text_color_dragging    = 2131296275;
    public static final int draggable_child_list_item_state_normal         = 2131296268;
    public static final int draggable_child_list_item_state_active         = 2131296265;
    public static final int draggable_child_list_item_state_hover          = 2131296267;
    public static final int draggable_child_list_item_state_dragging       = 2131296266;
    public static final int list_item_main_text                            = 2131296277;
    public static final int list_item_sub_text                             = 2131296279;
    public static final int list_item_main_text_now_playing                = 2131296278;
    public static final int list_item_sub_text_now_playing                 = 2131296280;

    public static final int notification_large_background_color            = 2131296334;
    public static final int notification_item_separator                    = 2131296333;

}
