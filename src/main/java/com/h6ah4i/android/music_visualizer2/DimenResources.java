/*
 * Holds named int constants for sizes, paddings, margins and text sizes, with no methods or state.
 * The 111 fields take the values 2131361792 through 2131361902 and form prefix groups such as
 * appwidget_*, audioeffect_*, cached_albumart_*, cover_art_thumbnail_*, list_*, preference_*,
 * text_size_* and notification_*. Like the sibling constant classes, each value is a compile-time
 * constant inlined into every class that reads it.
 */
package com.h6ah4i.android.music_visualizer2;

public final class DimenResources {
    /**
     * Despite their names, match_parent (2131361855) and wrap_content (2131361883) are ordinary
     * int fields here. They are not equal to ViewGroup.LayoutParams.MATCH_PARENT (-1) or
     * WRAP_CONTENT (-2), so the two cannot be used in place of each other.
     */
    public static final int match_parent = 2131361855;
    public static final int wrap_content = 2131361883;
    /**
     * Within this pair the height (2131361858) is numbered one below the width (2131361859).
     */
    public static final int package_list_app_icon_width = 2131361859;
    public static final int package_list_app_icon_height = 2131361858;
    /**
     * The audioeffect_* constants fill 2131361796 to 2131361807, twelve values that follow the
     * alphabetical order of their names. They cover the control-panel padding and spacing, the
     * equalizer band panel height and the on/off button size.
     */
    public static final int audioeffect_control_panel_content_padding_vertical = 2131361799;
    public static final int audioeffect_control_panel_content_padding_horizontal = 2131361798;
    public static final int audioeffect_control_panel_column_space = 2131361797;
    public static final int audioeffect_control_panel_base_spacing = 2131361796;
    public static final int audioeffect_control_panel_padding_left = 2131361802;
    public static final int audioeffect_control_panel_padding_top = 2131361804;
    public static final int audioeffect_control_panel_padding_right = 2131361803;
    public static final int audioeffect_control_panel_padding_bottom = 2131361801;
    public static final int audioeffect_equalizer_band_panel_height = 2131361805;
    public static final int audioeffect_control_panel_next_content_spacing = 2131361800;
    public static final int audioeffect_on_off_button_width = 2131361807;
    public static final int audioeffect_on_off_button_height = 2131361806;
    /**
     * Only the large list item has padding for all four sides (2131361842 to 2131361845). The
     * medium and small items define left and right only, so vertical padding for them must come
     * from elsewhere.
     */
    public static final int list_item_large_default_right_padding = 2131361844;
    public static final int list_item_large_default_bottom_padding = 2131361842;
    public static final int list_item_large_default_top_padding = 2131361845;
    public static final int list_item_large_default_left_padding = 2131361843;
    /**
     * This draggable small-item left padding (2131361837) is a separate constant from
     * list_item_small_default_left_padding (2131361848). Changing one does not change the other.
     */
    public static final int draggable_list_item_small_default_left_padding = 2131361837;
    public static final int list_item_small_default_right_padding = 2131361849;
    public static final int list_item_small_default_left_padding = 2131361848;
    public static final int list_item_medium_default_right_padding = 2131361847;
    public static final int list_item_medium_default_left_padding = 2131361846;
    /**
     * Each large and medium item height is followed by its main_text_anchor_y: large 2131361850
     * and 2131361851, medium 2131361852 and 2131361853. The small item height, 2131361854, has no
     * anchor constant.
     */
    public static final int list_header_simple_height = 2131361841;
    public static final int list_large_item_height = 2131361850;
    public static final int list_medium_item_height = 2131361852;
    public static final int list_small_item_height = 2131361854;
    public static final int list_large_item_main_text_anchor_y = 2131361851;
    public static final int list_medium_item_main_text_anchor_y = 2131361853;
    /**
     * The bar has two heights, 2131361856 with a seekbar and 2131361857 without one. They are
     * adjacent, separate values.
     */
    public static final int media_control_bar_height = 2131361856;
    public static final int media_control_bar_height_no_seekbar = 2131361857;
    /**
     * The six preference_* constants take 2131361860 to 2131361865. They cover the icon minimum
     * width, side and inner item padding, preview image heights and widget width.
     */
    public static final int preference_icon_minWidth = 2131361860;
    public static final int preference_item_padding_side = 2131361862;
    public static final int preference_item_padding_inner = 2131361861;
    public static final int preference_widget_image_preview_height = 2131361864;
    public static final int preference_preview_image_height = 2131361863;
    public static final int preference_widget_width = 2131361865;
    public static final int list_albumart_thumbnail_width = 2131361840;
    public static final int list_albumart_thumbnail_height = 2131361839;
    /**
     * Each of the three album-art cache levels has a size plus a _max one higher: large 2131361808
     * and 2131361809, medium 2131361810 and 2131361811, thumbnail 2131361812 and 2131361813.
     */
    public static final int cached_albumart_size_large_max = 2131361809;
    public static final int cached_albumart_size_large = 2131361808;
    public static final int cached_albumart_size_medium_max = 2131361811;
    public static final int cached_albumart_size_medium = 2131361810;
    public static final int cached_albumart_size_thumbnail_max = 2131361813;
    public static final int cached_albumart_size_thumbnail = 2131361812;
    public static final int duration_text_width = 2131361838;
    public static final int track_no_text_min_width = 2131361882;
    public static final int track_no_text_margin_right = 2131361881;
    /**
     * notification_* dimensions occupy 2131361884 to 2131361902, the top of the range. Their
     * numbering does not follow plain alphabetical order: notification_title_text_size
     * (2131361893) comes before notification_large_album_art_height (2131361894).
     */
    public static final int notification_button_width_2 = 2131361888;
    public static final int notification_button_width_1 = 2131361886;
    public static final int notification_button_width_1_alt = 2131361887;
    public static final int notification_button_height_1 = 2131361884;
    public static final int notification_button_height_2 = 2131361885;
    public static final int notification_normal_album_art_height = 2131361889;
    public static final int notification_normal_album_art_width = 2131361890;
    public static final int notification_large_album_art_max_width = 2131361895;
    public static final int notification_large_album_art_height = 2131361894;
    public static final int notification_large_button_width_2 = 2131361898;
    public static final int notification_large_button_height_2 = 2131361897;
    public static final int notification_large_button_height_1 = 2131361896;
    public static final int notification_separator_thick_h = 2131361901;
    public static final int notification_separator_thick_v = 2131361902;
    public static final int notification_medium_album_art_width = 2131361900;
    public static final int notification_medium_album_art_height = 2131361899;
    public static final int notification_subtext_size = 2131361891;
    public static final int notification_text_size = 2131361892;
    public static final int notification_title_text_size = 2131361893;
    /**
     * The text sizes form three families of five, indexed 0 to 4: main 2131361866 to 2131361870,
     * sub 2131361871 to 2131361875, and time 2131361876 to 2131361880. Within a family, index n is
     * the family's first value plus n. For example, text_size_sub_3 is 2131361871 + 3 =
     * 2131361874.
     */
    public static final int text_size_main_0 = 2131361866;
    public static final int text_size_main_1 = 2131361867;
    public static final int text_size_main_2 = 2131361868;
    public static final int text_size_main_3 = 2131361869;
    public static final int text_size_main_4 = 2131361870;
    public static final int text_size_sub_0 = 2131361871;
    public static final int text_size_sub_1 = 2131361872;
    public static final int text_size_sub_2 = 2131361873;
    public static final int text_size_sub_3 = 2131361874;
    public static final int text_size_sub_4 = 2131361875;
    public static final int text_size_time_0 = 2131361876;
    public static final int text_size_time_1 = 2131361877;
    public static final int text_size_time_2 = 2131361878;
    public static final int text_size_time_3 = 2131361879;
    public static final int text_size_time_4 = 2131361880;
    /**
     * The default_*_indicator_* dimensions run from 2131361824 (circle radius) to 2131361836
     * (title top padding). The circle, line and title indicators each keep their own block inside
     * that run.
     */
    public static final int default_title_indicator_footer_indicator_height = 2131361830;
    public static final int default_title_indicator_footer_line_height = 2131361832;
    public static final int default_title_indicator_text_size = 2131361834;
    public static final int default_title_indicator_footer_padding = 2131361833;
    public static final int default_title_indicator_clip_padding = 2131361829;
    public static final int default_title_indicator_top_padding = 2131361836;
    public static final int default_title_indicator_footer_indicator_underline_padding = 2131361831;
    public static final int default_title_indicator_title_padding = 2131361835;
    public static final int default_circle_indicator_radius = 2131361824;
    public static final int default_circle_indicator_stroke_width = 2131361825;
    public static final int default_line_indicator_stroke_width = 2131361828;
    public static final int default_line_indicator_line_width = 2131361827;
    public static final int default_line_indicator_gap_width = 2131361826;
    /**
     * The four appwidget_* dimensions hold the lowest values in the class, 2131361792 to
     * 2131361795. Album-art height comes first and vertical container margin last.
     */
    public static final int appwidget_container_vertical_margin = 2131361795;
    public static final int appwidget_container_horizontal_margin = 2131361794;
    public static final int appwidget_album_art_width = 2131361793;
    public static final int appwidget_album_art_height = 2131361792;
    /**
     * There are five thumbnail sizes, and in each pair the height is numbered one below the width.
     * Large is 2131361818 and 2131361819, and small is 2131361822 and 2131361823. extra_large
     * (2131361814 and 2131361815) is lowest and small is highest, so the numbers do not follow the
     * size order.
     */
    public static final int cover_art_thumbnail_large_width = 2131361819;
    public static final int cover_art_thumbnail_large_height = 2131361818;
    public static final int cover_art_thumbnail_medium_width = 2131361821;
    public static final int cover_art_thumbnail_medium_height = 2131361820;
    public static final int cover_art_thumbnail_small_width = 2131361823;
    public static final int cover_art_thumbnail_small_height = 2131361822;
    public static final int cover_art_thumbnail_huge_width = 2131361817;
    public static final int cover_art_thumbnail_huge_height = 2131361816;
    public static final int cover_art_thumbnail_extra_large_width = 2131361815;
    public static final int cover_art_thumbnail_extra_large_height = 2131361814;
}
