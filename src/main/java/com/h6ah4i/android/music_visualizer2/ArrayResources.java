/*
 * Holds integer ids of array resources, one constant per array, with values that run consecutively
 * in the alphabetical order of the names. Most names come in pairs that share a suffix: an entries
 * array and an entryvalues array. Some also have a default-values or summaries array. Code looks
 * up an array by passing one of these ids to the resources API, and nothing here checks that the
 * id matches the array a caller expects.
 */
package com.h6ah4i.android.music_visualizer2;

public final class ArrayResources {
    public static final int app_supported_locales = 0x7f070000;
    public static final int equalizer_band_stub_ids = 0x7f070001;
    /**
     * Pairs by name with strarray_audioeffect_entries_preset_reverb further down, but uses the
     * intarray prefix rather than strarray.
     */
    public static final int intarray_audioeffect_entryvalues_preset_reverb = 0x7f070002;
    /**
     * Shares its suffix with the media chooser page config entries and entryvalues arrays below.
     */
    public static final int pref_default_values_media_chooser_page_config = 0x7f070003;
    /**
     * Shares its suffix with pref_entries_switcher_renderer_selection and
     * pref_entry_values_switcher_renderer_selection below.
     */
    public static final int pref_default_values_switcher_renderer_selection = 0x7f070004;
    public static final int pref_entries_media_chooser_alphabet_separator_style = 0x7f070005;
    public static final int pref_entries_media_chooser_initial_page = 0x7f070006;
    public static final int pref_entries_switcher_renderer_selection = 0x7f070007;
    /**
     * This name is spelled entry_values, unlike the entryvalues arrays around it, so any lookup
     * has to use this exact spelling.
     */
    public static final int pref_entry_values_switcher_renderer_selection = 0x7f070008;
    public static final int pref_entryvalues_media_chooser_alphabet_separator_style = 0x7f070009;
    public static final int pref_entryvalues_media_chooser_initial_page = 0x7f07000a;
    /**
     * pref_logic_ids and pref_logic_menu_res are adjacent and share a prefix; this file shows
     * nothing about what they contain.
     */
    public static final int pref_logic_ids = 0x7f07000b;
    public static final int pref_logic_menu_res = 0x7f07000c;
    public static final int strarray_audioeffect_entries_preset_reverb = 0x7f07000d;
    public static final int strarray_pref_entries_appwidget_background_color = 0x7f07000e;
    public static final int strarray_pref_entries_appwidget_switch_renderer_button_behavior = 0x7f07000f;
    public static final int strarray_pref_entries_appwidget_text_button_color = 0x7f070010;
    public static final int strarray_pref_entries_audioeffects_manager_type = 0x7f070011;
    public static final int strarray_pref_entries_cover_art_thumbnail_position = 0x7f070012;
    public static final int strarray_pref_entries_cover_art_thumbnail_size = 0x7f070013;
    public static final int strarray_pref_entries_digital_clock_position = 0x7f070014;
    public static final int strarray_pref_entries_dotmap_shape_types = 0x7f070015;
    public static final int strarray_pref_entries_expanded_notification_size = 0x7f070016;
    public static final int strarray_pref_entries_ext_player_control_mode = 0x7f070017;
    public static final int strarray_pref_entries_media_chooser_page_config = 0x7f070018;
    public static final int strarray_pref_entries_notification_icon_background_style = 0x7f070019;
    public static final int strarray_pref_entries_operating_mode = 0x7f07001a;
    public static final int strarray_pref_entries_operating_mode_for_wallpaper_daydream = 0x7f07001b;
    public static final int strarray_pref_entries_renderer_album_art_camera_type = 0x7f07001c;
    /**
     * The digital equalizer and simple bars frequency resolution lists each have separate land and
     * port arrays. Their entryvalues arrays are split the same way.
     */
    public static final int strarray_pref_entries_renderer_digital_equalizer_freq_resolution_land = 0x7f07001d;
    public static final int strarray_pref_entries_renderer_digital_equalizer_freq_resolution_port = 0x7f07001e;
    public static final int strarray_pref_entries_renderer_hex_tiles_arrangement_grid = 0x7f07001f;
    public static final int strarray_pref_entries_renderer_simple_bars_freq_resolution_land = 0x7f070020;
    public static final int strarray_pref_entries_renderer_simple_bars_freq_resolution_port = 0x7f070021;
    public static final int strarray_pref_entries_renderer_texture_size = 0x7f070022;
    public static final int strarray_pref_entries_renderer_types = 0x7f070023;
    public static final int strarray_pref_entries_text_size = 0x7f070024;
    /**
     * Each of the 23 strarray_pref_entries arrays above has an entryvalues array with the same
     * suffix, listed here in the same order. Adding a list means adding both names.
     */
    public static final int strarray_pref_entryvalues_appwidget_background_color = 0x7f070025;
    public static final int strarray_pref_entryvalues_appwidget_switch_renderer_button_behavior = 0x7f070026;
    public static final int strarray_pref_entryvalues_appwidget_text_button_color = 0x7f070027;
    public static final int strarray_pref_entryvalues_audioeffects_manager_type = 0x7f070028;
    public static final int strarray_pref_entryvalues_cover_art_thumbnail_position = 0x7f070029;
    public static final int strarray_pref_entryvalues_cover_art_thumbnail_size = 0x7f07002a;
    public static final int strarray_pref_entryvalues_digital_clock_position = 0x7f07002b;
    public static final int strarray_pref_entryvalues_dotmap_shape_types = 0x7f07002c;
    public static final int strarray_pref_entryvalues_expanded_notification_size = 0x7f07002d;
    public static final int strarray_pref_entryvalues_ext_player_control_mode = 0x7f07002e;
    public static final int strarray_pref_entryvalues_media_chooser_page_config = 0x7f07002f;
    public static final int strarray_pref_entryvalues_notification_icon_background_style = 0x7f070030;
    public static final int strarray_pref_entryvalues_operating_mode = 0x7f070031;
    public static final int strarray_pref_entryvalues_operating_mode_for_wallpaper_daydream = 0x7f070032;
    public static final int strarray_pref_entryvalues_renderer_album_art_camera_type = 0x7f070033;
    public static final int strarray_pref_entryvalues_renderer_digital_equalizer_freq_resolution_land = 0x7f070034;
    public static final int strarray_pref_entryvalues_renderer_digital_equalizer_freq_resolution_port = 0x7f070035;
    public static final int strarray_pref_entryvalues_renderer_hex_tiles_arrangement_grid = 0x7f070036;
    public static final int strarray_pref_entryvalues_renderer_simple_bars_freq_resolution_land = 0x7f070037;
    public static final int strarray_pref_entryvalues_renderer_simple_bars_freq_resolution_port = 0x7f070038;
    public static final int strarray_pref_entryvalues_renderer_texture_size = 0x7f070039;
    public static final int strarray_pref_entryvalues_renderer_types = 0x7f07003a;
    public static final int strarray_pref_entryvalues_text_size = 0x7f07003b;
    /**
     * Only the two operating mode lists also have summaries arrays, alongside their entries and
     * entryvalues arrays.
     */
    public static final int strarray_pref_summaries_operating_mode = 0x7f07003c;
    public static final int strarray_pref_summaries_operating_mode_for_wallpaper_daydream = 0x7f07003d;
    /**
     * The three text_size arrays end the list and are not part of any entries and entryvalues
     * pair.
     */
    public static final int text_size_main = 0x7f07003e;
    public static final int text_size_sub = 0x7f07003f;
    public static final int text_size_time = 0x7f070040;
}
