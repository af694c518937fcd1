/*
 * Holds named int constants in the 0x7f0a range, grouped under the section comments below. Every
 * value is distinct, but line order follows the groups and names rather than the numbers, so each
 * constant has to be read by name. Being static final with literal values, each is copied at
 * compile time into the classes that read it.
 */
package com.h6ah4i.android.resources;

/**
 * Dimen resources
 */
public final class DimenResources {

    /**
     * The first entries are ordered by name, not value: the heights 0x7f0a003a, 003c and 003e
     * interleave with the anchor values 003b and 003d, so no entry follows from its neighbour's
     * value plus one.
     */
    public static final int list_large_item_height = 0x7f0a003a;
    public static final int list_medium_item_height = 0x7f0a003c;
    public static final int list_small_item_height = 0x7f0a003e;
    public static final int list_large_item_main_text_anchor_y = 0x7f0a003b;
    public static final int list_medium_item_main_text_anchor_y = 0x7f0a003d;
    public static final int list_header_simple_height = 0x7f0a0031;
    public static final int list_albumart_thumbnail_width = 0x7f0a0030;
    public static final int list_albumart_thumbnail_height = 0x7f0a002f;

    /**
     * 0x7f0a003f follows directly after the list block's highest value, 0x7f0a003e, while
     * 0x7f0a005b sits just below the notification block that starts at 0x7f0a005c.
     */
    public static final int match_parent = 0x7f0a003f;
    public static final int wrap_content = 0x7f0a005b;

    // cached album art size
    public static final int cached_albumart_size_thumbnail = 0x7f0a0014;
    public static final int cached_albumart_size_medium = 0x7f0a0012;
    public static final int cached_albumart_size_large = 0x7f0a0010;
    /**
     * Each _max entry is one above its base size: thumbnail 0x7f0a0014 and 0x7f0a0015, medium
     * 0x7f0a0012 and 0x7f0a0013, large 0x7f0a0010 and 0x7f0a0011.
     */
    public static final int cached_albumart_size_thumbnail_max = 0x7f0a0015;
    public static final int cached_albumart_size_medium_max = 0x7f0a0013;
    public static final int cached_albumart_size_large_max = 0x7f0a0011;
    /**
     * The large padding entries are written left, top, right, bottom, but their values run bottom
     * 0x7f0a0032, left 0033, right 0034, top 0035.
     */
    public static final int list_item_large_default_left_padding = 0x7f0a0033;
    public static final int list_item_large_default_top_padding = 0x7f0a0035;
    public static final int list_item_large_default_right_padding = 0x7f0a0034;
    public static final int list_item_large_default_bottom_padding = 0x7f0a0032;
    public static final int list_item_medium_default_left_padding = 0x7f0a0036;

    public static final int list_item_medium_default_right_padding = 0x7f0a0037;
    public static final int list_item_small_default_left_padding = 0x7f0a0038;

    public static final int list_item_small_default_right_padding = 0x7f0a0039;
    public static final int draggable_list_item_small_default_left_padding = 0x7f0a002d;

    public static final int duration_text_width = 0x7f0a002e;

    // App widget
    public static final int appwidget_container_horizontal_margin = 0x7f0a0002;
    public static final int appwidget_container_vertical_margin = 0x7f0a0003;
    /**
     * The album art height, 0x7f0a0000, is the lowest value in the class; together, the four
     * widget entries fill 0x7f0a0000 to 0x7f0a0003.
     */
    public static final int appwidget_album_art_width = 0x7f0a0001;
    public static final int appwidget_album_art_height = 0x7f0a0000;

    // Audio effect control panel
    public static final int audioeffect_equalizer_band_panel_height = 0x7f0a000d;
    /**
     * The panel entries fill 0x7f0a0004 through 0x7f0a000f without a gap, but in a different order
     * from the lines, so walking them by value would not follow the order written here.
     */
    public static final int audioeffect_on_off_button_height = 0x7f0a000e;
    public static final int audioeffect_on_off_button_width = 0x7f0a000f;
    public static final int audioeffect_control_panel_base_spacing = 0x7f0a0004;
    public static final int audioeffect_control_panel_next_content_spacing = 0x7f0a0008;
    public static final int audioeffect_control_panel_column_space = 0x7f0a0005;
    public static final int audioeffect_control_panel_content_padding_vertical = 0x7f0a0007;
    public static final int audioeffect_control_panel_content_padding_horizontal = 0x7f0a0006;
    public static final int audioeffect_control_panel_padding_top = 0x7f0a000c;
    public static final int audioeffect_control_panel_padding_right = 0x7f0a000b;
    public static final int audioeffect_control_panel_padding_bottom = 0x7f0a0009;
    public static final int audioeffect_control_panel_padding_left = 0x7f0a000a;

    // Track no. view
    public static final int track_no_text_margin_right = 0x7f0a0059;
    /**
     * The two track number values, 0x7f0a0059 and 0x7f0a005a, are consecutive and sit just below
     * wrap_content at 0x7f0a005b.
     */
    public static final int track_no_text_min_width = 0x7f0a005a;

    // Notification
    public static final int notification_button_height_1 = 0x7f0a005c;
    /**
     * The notification block runs from 0x7f0a005c to 0x7f0a006e in line order, with one exception:
     * the normal album art width, 0x7f0a0062, comes before its height, 0x7f0a0061.
     */
    public static final int notification_button_height_2 = 0x7f0a005d;
    public static final int notification_button_width_1 = 0x7f0a005e;
    public static final int notification_button_width_1_alt = 0x7f0a005f;
    public static final int notification_button_width_2 = 0x7f0a0060;
    public static final int notification_normal_album_art_width = 0x7f0a0062;
    public static final int notification_normal_album_art_height = 0x7f0a0061;
    public static final int notification_subtext_size = 0x7f0a0063;
    public static final int notification_text_size = 0x7f0a0064;
    public static final int notification_title_text_size = 0x7f0a0065;
    public static final int notification_large_album_art_height = 0x7f0a0066;
    public static final int notification_large_album_art_max_width = 0x7f0a0067;
    public static final int notification_large_button_height_1 = 0x7f0a0068;
    public static final int notification_large_button_height_2 = 0x7f0a0069;
    public static final int notification_large_button_width_2 = 0x7f0a006a;
    public static final int notification_medium_album_art_height = 0x7f0a006b;
    public static final int notification_medium_album_art_width = 0x7f0a006c;
    public static final int notification_separator_thick_h = 0x7f0a006d;
    public static final int notification_separator_thick_v = 0x7f0a006e;

    // Default attribute values of the page indicator widgets
    public static final int default_circle_indicator_radius = 0x7f0a0020;
    /**
     * Values 0x7f0a0020 through 0x7f0a002c cover this block, and line order departs from value
     * order in two places: the line gap width sits below the line width, and footer_line_height
     * holds 0x7f0a0028, above both footer_indicator entries.
     */
    public static final int default_circle_indicator_stroke_width = 0x7f0a0021;
    public static final int default_line_indicator_line_width = 0x7f0a0023;
    public static final int default_line_indicator_gap_width = 0x7f0a0022;
    public static final int default_line_indicator_stroke_width = 0x7f0a0024;
    public static final int default_title_indicator_clip_padding = 0x7f0a0025;
    public static final int default_title_indicator_footer_line_height = 0x7f0a0028;
    public static final int default_title_indicator_footer_indicator_height = 0x7f0a0026;
    public static final int default_title_indicator_footer_indicator_underline_padding = 0x7f0a0027;
    public static final int default_title_indicator_footer_padding = 0x7f0a0029;
    public static final int default_title_indicator_text_size = 0x7f0a002a;
    public static final int default_title_indicator_title_padding = 0x7f0a002b;
    public static final int default_title_indicator_top_padding = 0x7f0a002c;
}
