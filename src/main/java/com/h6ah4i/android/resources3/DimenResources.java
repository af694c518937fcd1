package com.h6ah4i.android.resources3;

public final class DimenResources { // NOPMD

    /**
     * The six cached album art fields get their values in the static block, not inline.
     */
    public static final int cached_albumart_size_large;
    public static final int cached_albumart_size_large_max;
    public static final int cached_albumart_size_medium;
    public static final int cached_albumart_size_medium_max;
    public static final int cached_albumart_size_thumbnail;
    public static final int cached_albumart_size_thumbnail_max;

    /**
     * Public int constants looked up by name, grouped by audio effect panel, list item,
     * notification, app widget and layout entries. Most are initialized inline and so are
     * compile-time constants that javac copies into the classes using them; changing one of those
     * values needs those classes recompiled. The eight fields assigned in the static block are not
     * constant expressions. They are read at run time and cannot be used as switch case labels or
     * annotation values.
     */
    public static final int audioeffect_control_panel_base_spacing      = 2131361796;
    public static final int audioeffect_control_panel_padding_left      = 2131361802;
    public static final int audioeffect_control_panel_padding_right     = 2131361803;
    public static final int audioeffect_control_panel_padding_top       = 2131361804;
    /**
     * Values do not follow declaration order: padding_bottom (2131361801) is lower than
     * padding_left (2131361802). Code should therefore never compute one constant from another by
     * offset.
     */
    public static final int audioeffect_control_panel_padding_bottom    = 2131361801;
    public static final int audioeffect_control_panel_next_content_spacing = 2131361800;
    public static final int audioeffect_control_panel_column_space      = 2131361797;
    public static final int audioeffect_control_panel_content_padding_horizontal = 2131361798;
    public static final int audioeffect_control_panel_content_padding_vertical = 2131361799;
    public static final int audioeffect_equalizer_band_panel_height     = 2131361805;
    public static final int audioeffect_on_off_button_width             = 2131361807;
    public static final int audioeffect_on_off_button_height            = 2131361806;

    public static final int draggable_list_item_small_default_left_padding = 2131361837;

    public static final int duration_text_width                         = 2131361838;
    public static final int track_no_text_margin_right                  = 2131361881;
    public static final int track_no_text_min_width                     = 2131361882;

    public static final int list_header_simple_height                   = 2131361841;
    public static final int list_item_large_default_left_padding        = 2131361843;
    public static final int list_item_large_default_right_padding       = 2131361844;
    public static final int list_item_large_default_top_padding         = 2131361845;
    public static final int list_item_large_default_bottom_padding      = 2131361842;
    public static final int list_item_small_default_left_padding        = 2131361848;
    public static final int list_item_small_default_right_padding       = 2131361849;   // NOPMD
    public static final int list_item_medium_default_left_padding       = 2131361846;
    public static final int list_item_medium_default_right_padding      = 2131361847;
    public static final int list_large_item_main_text_anchor_y          = 2131361851;
    public static final int list_large_item_height                      = 2131361850;
    public static final int list_medium_item_main_text_anchor_y         = 2131361853;
    public static final int list_medium_item_height                     = 2131361852;
    public static final int list_small_item_height                      = 2131361854;
    public static final int list_albumart_thumbnail_width               = 2131361840;
    public static final int list_albumart_thumbnail_height              = 2131361839;

    public static final int notification_button_width_1                 = 2131361886;
    public static final int notification_button_height_1                = 2131361884;
    public static final int notification_button_width_1_alt             = 2131361887;
    public static final int notification_button_width_2                 = 2131361888;
    public static final int notification_button_height_2                = 2131361885;
    public static final int notification_title_text_size                = 2131361893;
    public static final int notification_text_size                      = 2131361892;
    public static final int notification_subtext_size                   = 2131361891;
    /**
     * Both normal album art fields are given their values in the static block, not inline.
     */
    public static final int notification_normal_album_art_width;
    public static final int notification_normal_album_art_height;
    public static final int notification_large_album_art_max_width      = 2131361895;
    public static final int notification_large_album_art_height         = 2131361894;
    public static final int notification_large_button_width_2           = 2131361898;
    public static final int notification_large_button_height_2          = 2131361897;
    public static final int notification_large_button_height_1          = 2131361896;
    public static final int notification_separator_thick_v              = 2131361902;
    public static final int notification_separator_thick_h              = 2131361901;
    public static final int notification_medium_album_art_width         = 2131361900;
    public static final int notification_medium_album_art_height        = 2131361899;

    public static final int appwidget_container_horizontal_margin       = 2131361794;
    public static final int appwidget_container_vertical_margin         = 2131361795;
    public static final int appwidget_album_art_width                   = 2131361793;
    public static final int appwidget_album_art_height                  = 2131361792;

    /**
     * These are ordinary int constants holding 2131361855 and 2131361883, not the -1 and -2 of
     * ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT.
     */
    public static final int match_parent                                = 2131361855;
    public static final int wrap_content                                = 2131361883;

    static {
        cached_albumart_size_large = 2131361808;
        cached_albumart_size_large_max = 2131361809;
        cached_albumart_size_medium = 2131361810;
        cached_albumart_size_medium_max = 2131361811;
        cached_albumart_size_thumbnail = 2131361812;
        cached_albumart_size_thumbnail_max = 2131361813;
        // Height is assigned before width, the reverse of their declaration. The order has no
        // effect, because no assignment here reads another field.
        notification_normal_album_art_height = 2131361889;
        notification_normal_album_art_width = 2131361890;
    }

}
