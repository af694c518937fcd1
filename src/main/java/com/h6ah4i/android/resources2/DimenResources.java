/*
 * Maps the dimension resource IDs for the equalizer dialog and the list item layouts onto static
 * int constants, one for one with the generated R.dimen entries. Each field is only an ID; the
 * size itself comes from Resources.getDimension, getDimensionPixelSize or getDimensionPixelOffset,
 * which convert the resource unit into pixels for the current display. Each field needs a matching
 * dimen resource, because its initializer will not compile without that R.dimen name.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for dimension resources (defined in 'res/values/dimens.xml')
 */
public final class DimenResources {
    // Common
    public final static int match_parent = R.dimen.match_parent;
    public final static int wrap_content = R.dimen.wrap_content;

    // EqualizerDialog
    public final static int audioeffect_control_panel_base_spacing = R.dimen.audioeffect_control_panel_base_spacing;
    public final static int audioeffect_on_off_button_height = R.dimen.audioeffect_on_off_button_height;
    public final static int audioeffect_on_off_button_width = R.dimen.audioeffect_on_off_button_width;
    /**
     * The left, top, right and bottom padding IDs are resolved one by one, so a caller passing
     * them to View.setPadding must fetch all four and give them in that order.
     */
    public final static int audioeffect_control_panel_padding_left = R.dimen.audioeffect_control_panel_padding_left;
    public final static int audioeffect_control_panel_padding_top = R.dimen.audioeffect_control_panel_padding_top;
    public final static int audioeffect_control_panel_padding_right = R.dimen.audioeffect_control_panel_padding_right;
    public final static int audioeffect_control_panel_padding_bottom = R.dimen.audioeffect_control_panel_padding_bottom;
    public final static int audioeffect_control_panel_content_padding_horizontal = R.dimen.audioeffect_control_panel_content_padding_horizontal;
    public final static int audioeffect_control_panel_content_padding_vertical = R.dimen.audioeffect_control_panel_content_padding_vertical;
    public final static int audioeffect_control_panel_column_space = R.dimen.audioeffect_control_panel_column_space;
    public final static int audioeffect_control_panel_next_content_spacing = R.dimen.audioeffect_control_panel_next_content_spacing;
    public final static int audioeffect_equalizer_band_panel_height = R.dimen.audioeffect_equalizer_band_panel_height;

    // List
    public final static int list_item_large_default_left_padding = R.dimen.list_item_large_default_left_padding;
    /**
     * Large list items have a padding ID for all four sides, while the medium and small groups
     * below define only left and right.
     */
    public final static int list_item_large_default_right_padding = R.dimen.list_item_large_default_right_padding;
    public final static int list_item_large_default_top_padding = R.dimen.list_item_large_default_top_padding;
    public final static int list_item_large_default_bottom_padding = R.dimen.list_item_large_default_bottom_padding;

    public final static int list_item_medium_default_left_padding = R.dimen.list_item_medium_default_left_padding;
    public final static int list_item_medium_default_right_padding = R.dimen.list_item_medium_default_right_padding;

    public final static int list_item_small_default_left_padding = R.dimen.list_item_small_default_left_padding;
    public final static int list_item_small_default_right_padding = R.dimen.list_item_small_default_right_padding;

    /**
     * Draggable small items get only a left padding ID; no right padding is defined for them here.
     */
    public final static int draggable_list_item_small_default_left_padding = R.dimen.draggable_list_item_small_default_left_padding;

    public final static int list_header_simple_height = R.dimen.list_header_simple_height;

    /**
     * Item heights come in small, medium and large sizes; the medium and large groups also carry a
     * main_text_anchor_y ID that the small size lacks.
     */
    public final static int list_small_item_height = R.dimen.list_small_item_height;
    public final static int list_medium_item_height = R.dimen.list_medium_item_height;
    public final static int list_medium_item_main_text_anchor_y = R.dimen.list_medium_item_main_text_anchor_y;
    public final static int list_large_item_height = R.dimen.list_large_item_height;
    public final static int list_large_item_main_text_anchor_y = R.dimen.list_large_item_main_text_anchor_y;

    public final static int list_albumart_thumbnail_width = R.dimen.list_albumart_thumbnail_width;
    public final static int list_albumart_thumbnail_height = R.dimen.list_albumart_thumbnail_height;

    public final static int duration_text_width = R.dimen.duration_text_width;

    /**
     * The track number text has a minimum width and a right margin but no fixed width, unlike
     * duration_text_width above.
     */
    public final static int track_no_text_min_width = R.dimen.track_no_text_min_width;
    public final static int track_no_text_margin_right = R.dimen.track_no_text_margin_right;
}
