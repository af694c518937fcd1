/*
 * Holds a fixed table of named int values, each static final, sharing the 0x7F0A upper half, with
 * no two fields holding the same value. Most fields are initialised inline, making them
 * compile-time constants copied into callers. Three are blank finals assigned in the static block
 * and read at run time. Declaration order does not follow numeric order, so the next free value
 * cannot be found by reading only the last field.
 */
package com.h6ah4i.android.resources4;

/**
 * Has no methods and is final, so it is used only through its static fields.
 */
public final class DimensionResources {

    /**
     * The run from here through the thumbnail max field is unbroken, covering 0x7F0A0000 to
     * 0x7F0A0015 across twenty-two fields.
     */
    public static final int appwidget_album_art_height = 0x7F0A0000;
    public static final int appwidget_album_art_width = 0x7F0A0001;
    public static final int appwidget_container_horizontal_margin = 0x7F0A0002;
    public static final int appwidget_container_vertical_margin = 0x7F0A0003;
    public static final int audioeffect_control_panel_base_spacing = 0x7F0A0004;
    public static final int audioeffect_control_panel_column_space = 0x7F0A0005;
    public static final int audioeffect_control_panel_content_padding_horizontal = 0x7F0A0006;
    public static final int audioeffect_control_panel_content_padding_vertical = 0x7F0A0007;
    public static final int audioeffect_control_panel_next_content_spacing = 0x7F0A0008;
    public static final int audioeffect_control_panel_padding_bottom = 0x7F0A0009;
    public static final int audioeffect_control_panel_padding_left = 0x7F0A000A;
    public static final int audioeffect_control_panel_padding_right = 0x7F0A000B;
    public static final int audioeffect_control_panel_padding_top = 0x7F0A000C;
    public static final int audioeffect_equalizer_band_panel_height = 0x7F0A000D;
    public static final int audioeffect_on_off_button_height = 0x7F0A000E;
    public static final int audioeffect_on_off_button_width = 0x7F0A000F;
    public static final int cached_albumart_size_large = 0x7F0A0010;
    public static final int cached_albumart_size_large_max = 0x7F0A0011;
    public static final int cached_albumart_size_medium = 0x7F0A0012;
    public static final int cached_albumart_size_medium_max = 0x7F0A0013;
    public static final int cached_albumart_size_thumbnail = 0x7F0A0014;
    public static final int cached_albumart_size_thumbnail_max = 0x7F0A0015;
    /**
     * The values skip 0x7F0A0016 to 0x7F0A002C, then run unbroken from 0x7F0A002D to 0x7F0A003F.
     */
    public static final int draggable_list_item_small_default_left_padding = 0x7F0A002D;
    public static final int duration_text_width = 0x7F0A002E;
    public static final int list_albumart_thumbnail_height = 0x7F0A002F;
    public static final int list_albumart_thumbnail_width = 0x7F0A0030;
    public static final int list_header_simple_height = 0x7F0A0031;
    public static final int list_item_large_default_bottom_padding = 0x7F0A0032;
    public static final int list_item_large_default_left_padding = 0x7F0A0033;
    public static final int list_item_large_default_right_padding = 0x7F0A0034;
    public static final int list_item_large_default_top_padding = 0x7F0A0035;
    public static final int list_item_medium_default_left_padding = 0x7F0A0036;
    public static final int list_item_medium_default_right_padding = 0x7F0A0037;
    public static final int list_item_small_default_left_padding = 0x7F0A0038;
    public static final int list_item_small_default_right_padding = 0x7F0A0039;
    public static final int list_large_item_height = 0x7F0A003A;
    public static final int list_large_item_main_text_anchor_y = 0x7F0A003B;
    public static final int list_medium_item_height = 0x7F0A003C;
    public static final int list_medium_item_main_text_anchor_y = 0x7F0A003D;
    public static final int list_small_item_height = 0x7F0A003E;
    public static final int match_parent = 0x7F0A003F;
    /**
     * This group covers 0x7F0A005C to 0x7F0A006E and is numerically higher than the fields
     * declared after it.
     */
    public static final int notification_button_height_1 = 0x7F0A005C;
    public static final int notification_button_height_2 = 0x7F0A005D;
    public static final int notification_button_width_1 = 0x7F0A005E;
    public static final int notification_button_width_1_alt = 0x7F0A005F;
    public static final int notification_button_width_2 = 0x7F0A0060;
    public static final int notification_normal_album_art_height = 0x7F0A0061;
    public static final int notification_normal_album_art_width = 0x7F0A0062;
    public static final int notification_subtext_size = 0x7F0A0063;
    public static final int notification_text_size = 0x7F0A0064;
    public static final int notification_title_text_size = 0x7F0A0065;
    public static final int notification_large_album_art_height = 0x7F0A0066;
    public static final int notification_large_album_art_max_width = 0x7F0A0067;
    public static final int notification_large_button_height_1 = 0x7F0A0068;
    public static final int notification_large_button_height_2 = 0x7F0A0069;
    public static final int notification_large_button_width_2 = 0x7F0A006A;
    public static final int notification_medium_album_art_height = 0x7F0A006B;
    public static final int notification_medium_album_art_width = 0x7F0A006C;
    public static final int notification_separator_thick_h = 0x7F0A006D;
    public static final int notification_separator_thick_v = 0x7F0A006E;
    /**
     * The values drop back to 0x7F0A0044 here, resuming after the 0x7F0A0042 and 0x7F0A0043
     * assigned in the static block.
     */
    public static final int preference_icon_minWidth = 0x7F0A0044;
    public static final int preference_item_padding_inner = 0x7F0A0045;
    public static final int preference_item_padding_side = 0x7F0A0046;
    /**
     * These three values, 0x7F0A0059 to 0x7F0A005B, lead directly into the 0x7F0A005C group above,
     * so 0x7F0A0059 to 0x7F0A006E form one unbroken run.
     */
    public static final int track_no_text_margin_right = 0x7F0A0059;
    public static final int track_no_text_min_width = 0x7F0A005A;
    public static final int wrap_content = 0x7F0A005B;

    /**
     * These three are blank finals that fill the gaps at 0x7F0A0042, 0x7F0A0043 and 0x7F0A0047
     * between the inline constants.
     */
    public static final int package_list_app_icon_height;
    public static final int package_list_app_icon_width;
    public static final int preference_preview_image_height;
    /**
     * The two inline constants here, at 0x7F0A0048 and 0x7F0A0049, close the block that began at
     * 0x7F0A0042.
     */
    public static final int preference_widget_image_preview_height = 0x7F0A0048;
    public static final int preference_widget_width = 0x7F0A0049;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        // Each blank final is assigned exactly once here, and a missing assignment fails
        // compilation. Because these values are read at run time rather than copied, editing them
        // takes effect without recompiling callers.
        package_list_app_icon_height = 0x7F0A0042;
        package_list_app_icon_width = 0x7F0A0043;
        preference_preview_image_height = 0x7F0A0047;
    }
}
