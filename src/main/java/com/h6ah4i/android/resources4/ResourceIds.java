/*
 * Holds sixty-two int constants whose names are in alphabetical order and whose values run without
 * gaps from 2131165184 to 2131165245, so the n-th name holds 2131165183 + n. Many names come in
 * groups sharing a suffix, and each strarray_pref_entries_ name has a strarray_pref_entryvalues_
 * partner with the same suffix in the same order. Because the values are compile-time constants,
 * Java copies them into reading classes, which must be recompiled after any renumbering. Adding a
 * name anywhere but the end shifts the value of every name after it.
 */
package com.h6ah4i.android.resources4;

public final class ResourceIds {
    public static final int app_supported_locales = 2131165184;
    public static final int equalizer_band_stub_ids = 2131165185;
    public static final int intarray_audioeffect_entryvalues_preset_reverb = 2131165186;
    public static final int pref_default_values_media_chooser_page_config = 2131165187;
    public static final int pref_default_values_switcher_renderer_selection = 2131165188;
    /**
     * The media_chooser_ entries and entryvalues names are split by
     * pref_entries_switcher_renderer_selection, so alphabet_separator_style sits at 2131165189 and
     * 2131165193, four apart.
     */
    public static final int pref_entries_media_chooser_alphabet_separator_style = 2131165189;
    public static final int pref_entries_media_chooser_initial_page = 2131165190;
    public static final int pref_entries_switcher_renderer_selection = 2131165191;
    /**
     * This name is spelled pref_entry_values_ with an underscore, unlike pref_entryvalues_ below,
     * and sorts before them because the underscore precedes the letter v.
     */
    public static final int pref_entry_values_switcher_renderer_selection = 2131165192;
    public static final int pref_entryvalues_media_chooser_alphabet_separator_style = 2131165193;
    public static final int pref_entryvalues_media_chooser_initial_page = 2131165194;
    /**
     * pref_logic_ids is the twelfth name, giving 2131165183 + 12 = 2131165195.
     */
    public static final int pref_logic_ids = 2131165195;
    public static final int pref_logic_menu_res = 2131165196;
    /**
     * strarray_audioeffect_entries_preset_reverb shares its suffix with
     * intarray_audioeffect_entryvalues_preset_reverb at 2131165186, but the differing prefixes put
     * them eleven apart.
     */
    public static final int strarray_audioeffect_entries_preset_reverb = 2131165197;
    /**
     * The twenty-three strarray_pref_entries_ names span 2131165198 to 2131165220.
     */
    public static final int strarray_pref_entries_appwidget_background_color = 2131165198;
    public static final int strarray_pref_entries_appwidget_switch_renderer_button_behavior = 2131165199;
    public static final int strarray_pref_entries_appwidget_text_button_color = 2131165200;
    public static final int strarray_pref_entries_audioeffects_manager_type = 2131165201;
    public static final int strarray_pref_entries_cover_art_thumbnail_position = 2131165202;
    public static final int strarray_pref_entries_cover_art_thumbnail_size = 2131165203;
    public static final int strarray_pref_entries_digital_clock_position = 2131165204;
    public static final int strarray_pref_entries_dotmap_shape_types = 2131165205;
    public static final int strarray_pref_entries_expanded_notification_size = 2131165206;
    public static final int strarray_pref_entries_ext_player_control_mode = 2131165207;
    public static final int strarray_pref_entries_media_chooser_page_config = 2131165208;
    public static final int strarray_pref_entries_notification_icon_background_style = 2131165209;
    public static final int strarray_pref_entries_operating_mode = 2131165210;
    public static final int strarray_pref_entries_operating_mode_for_wallpaper_daydream = 2131165211;
    public static final int strarray_pref_entries_renderer_album_art_camera_type = 2131165212;
    public static final int strarray_pref_entries_renderer_digital_equalizer_freq_resolution_land = 2131165213;
    public static final int strarray_pref_entries_renderer_digital_equalizer_freq_resolution_port = 2131165214;
    public static final int strarray_pref_entries_renderer_hex_tiles_arrangement_grid = 2131165215;
    public static final int strarray_pref_entries_renderer_simple_bars_freq_resolution_land = 2131165216;
    public static final int strarray_pref_entries_renderer_simple_bars_freq_resolution_port = 2131165217;
    public static final int strarray_pref_entries_renderer_texture_size = 2131165218;
    public static final int strarray_pref_entries_renderer_types = 2131165219;
    public static final int strarray_pref_entries_text_size = 2131165220;
    /**
     * The twenty-three strarray_pref_entryvalues_ names use the same suffixes in the same order,
     * so each value is its entries partner plus 23, e.g. text_size 2131165220 + 23 = 2131165243;
     * adding a name to only one of the two lists breaks this offset.
     */
    public static final int strarray_pref_entryvalues_appwidget_background_color = 2131165221;
    public static final int strarray_pref_entryvalues_appwidget_switch_renderer_button_behavior = 2131165222;
    public static final int strarray_pref_entryvalues_appwidget_text_button_color = 2131165223;
    public static final int strarray_pref_entryvalues_audioeffects_manager_type = 2131165224;
    public static final int strarray_pref_entryvalues_cover_art_thumbnail_position = 2131165225;
    public static final int strarray_pref_entryvalues_cover_art_thumbnail_size = 2131165226;
    public static final int strarray_pref_entryvalues_digital_clock_position = 2131165227;
    public static final int strarray_pref_entryvalues_dotmap_shape_types = 2131165228;
    public static final int strarray_pref_entryvalues_expanded_notification_size = 2131165229;
    public static final int strarray_pref_entryvalues_ext_player_control_mode = 2131165230;
    public static final int strarray_pref_entryvalues_media_chooser_page_config = 2131165231;
    public static final int strarray_pref_entryvalues_notification_icon_background_style = 2131165232;
    /**
     * operating_mode shows the pattern across three lists: entries 2131165210, entryvalues
     * 2131165233 and, further down, summaries 2131165244.
     */
    public static final int strarray_pref_entryvalues_operating_mode = 2131165233;
    public static final int strarray_pref_entryvalues_operating_mode_for_wallpaper_daydream = 2131165234;
    public static final int strarray_pref_entryvalues_renderer_album_art_camera_type = 2131165235;
    public static final int strarray_pref_entryvalues_renderer_digital_equalizer_freq_resolution_land = 2131165236;
    public static final int strarray_pref_entryvalues_renderer_digital_equalizer_freq_resolution_port = 2131165237;
    public static final int strarray_pref_entryvalues_renderer_hex_tiles_arrangement_grid = 2131165238;
    public static final int strarray_pref_entryvalues_renderer_simple_bars_freq_resolution_land = 2131165239;
    public static final int strarray_pref_entryvalues_renderer_simple_bars_freq_resolution_port = 2131165240;
    public static final int strarray_pref_entryvalues_renderer_texture_size = 2131165241;
    public static final int strarray_pref_entryvalues_renderer_types = 2131165242;
    public static final int strarray_pref_entryvalues_text_size = 2131165243;
    /**
     * Only the two operating_mode suffixes have a strarray_pref_summaries_ name, and they close
     * the run at 2131165244 and 2131165245.
     */
    public static final int strarray_pref_summaries_operating_mode = 2131165244;
    public static final int strarray_pref_summaries_operating_mode_for_wallpaper_daydream = 2131165245;
}
