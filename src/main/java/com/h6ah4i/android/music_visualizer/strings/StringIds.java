/*
 * Holds a fixed table of named int constants and nothing else: no methods, no mutable fields, and
 * no code in this class that reads them. Each name is bound once to a literal, so every reader
 * sees the same value and there is no setup, teardown or call order to respect. The names fall
 * into families by prefix, such as menu titles, preference categories, preference items with on
 * and off summaries, list items, renderer names and plugin items. Values rise strictly in
 * declaration order, from 2131558400 to 2131559315, with gaps between some families.
 */
package com.h6ah4i.android.music_visualizer.strings;

/**
 * Only static final int fields are declared, so entries are read by qualified name, e.g.
 * StringIds.menu_item_play, and nothing depends on an instance. Each field is a constant variable
 * initialised from a literal, so javac copies its value into every class that reads it. A changed
 * number reaches those classes only after they are recompiled, and an older class file keeps the
 * old value without any error. Being final, the class cannot be extended to add or shadow entries.
 */
public final class StringIds {
    /**
     * Every value in the class is distinct, so any of them can serve as a case label in one switch
     * statement without a duplicate-label compile error. A new entry needs a value not used
     * anywhere else here: a repeated value would still compile, but the two names could no longer
     * be told apart by any code that compares ids.
     */
    public static final int about_announcements = 2131558400;
    public static final int about_announcements_label = 2131558401;
    public static final int about_whats_new_label = 2131558402;
    public static final int app_copyright = 2131558403;
    public static final int app_fail_message = 2131558404;
    public static final int app_librarys_label = 2131558405;
    /**
     * The value after app_librarys_label's 2131558405 is 2131558407, not 2131558406, so no
     * constant can be derived from its neighbour by adding one. Gaps like this recur between
     * families, e.g. 2131558419 is skipped before button_close at 2131558420.
     */
    public static final int app_translators_label = 2131558407;

    /**
     * The two appwidget_config_trampoline_item constants are adjacent, 2131558408 and 2131558409,
     * and are the only entries with that prefix; a third would need a value unique across the
     * class, and 2131558410 is already taken by audio_chooser_name.
     */
    public static final int appwidget_config_trampoline_item_appwidget_config = 2131558408;
    public static final int appwidget_config_trampoline_item_livewallpaper_config = 2131558409;

    /**
     * A two-entry family. No text appears in this class: only names and numbers are held, so a
     * reader of audio_chooser_name gets the int 2131558410 and nothing more.
     */
    public static final int audio_chooser_name = 2131558410;
    public static final int audio_chooser_no_pages = 2131558411;

    /**
     * Six control panel titles, bassboost, equalizer, loudness_enhancer, reverb, virtualizer and
     * volume, take consecutive values 2131558412 through 2131558417 in alphabetical order of
     * suffix. A seventh effect placed alphabetically among them would need a value outside this
     * run, because 2131558418 is already audio_effects_preset_spinner_label.
     */
    public static final int audio_effects_control_panel_title_bassboost = 2131558412;
    public static final int audio_effects_control_panel_title_equalizer = 2131558413;
    public static final int audio_effects_control_panel_title_loudness_enhancer = 2131558414;
    public static final int audio_effects_control_panel_title_reverb = 2131558415;
    public static final int audio_effects_control_panel_title_virtualizer = 2131558416;
    public static final int audio_effects_control_panel_title_volume = 2131558417;

    public static final int audio_effects_preset_spinner_label = 2131558418;

    public static final int button_close = 2131558420;

    /**
     * Titles and failure messages are separate constants, so a caller showing both for one chooser
     * needs two ids, e.g. 2131558422 for the cropper title and 2131558424 for its failure message.
     */
    public static final int chooser_image_cropper_title = 2131558422;
    public static final int chooser_image_selector_title = 2131558423;
    public static final int chooser_message_failed_to_launch_image_cropper = 2131558424;
    public static final int chooser_message_failed_to_launch_image_picker = 2131558425;

    /**
     * Seven content_*_button constants follow at 2131558435 to 2131558441, one per button word:
     * config, next, play_pause, previous, repeat, shuffle and switch_renderer. The same words
     * reappear in pref_item_appwidget_show_*_button, where switch_renderer becomes
     * livewallpaper_switch_renderer. Nothing here links the two families, so changing one leaves
     * the other as it was.
     */
    public static final int confirm_on_back_key = 2131558434;
    public static final int content_config_button = 2131558435;
    public static final int content_next_button = 2131558436;
    public static final int content_play_pause_button = 2131558437;
    public static final int content_previous_button = 2131558438;
    public static final int content_repeat_button = 2131558439;
    public static final int content_shuffle_button = 2131558440;
    public static final int content_switch_renderer_button = 2131558441;

    /**
     * The dialog message run continues unbroken from 2131558443 to 2131558449 across the blank
     * line, while 2131558450 and 2131558451 are skipped before the dialog titles.
     */
    public static final int dialog_color_picker = 2131558443;
    public static final int dialog_message_confirm_clear_playing_queue = 2131558444;

    /**
     * Three delete confirmations and two enqueue_all messages. The deletes correspond by name to
     * actions further down, e.g. menu_item_audioeffect_equalizer_preset_delete at 2131558570 and
     * menu_item_delete_media_file at 2131558574, but the confirmation and the action are separate
     * values.
     */
    public static final int dialog_message_confirm_delete_equalizer_preset = 2131558445;
    public static final int dialog_message_confirm_delete_media_file = 2131558446;
    public static final int dialog_message_confirm_delete_playlist = 2131558447;
    public static final int dialog_message_confirm_enqueue_all = 2131558448;
    public static final int dialog_message_progress_enqueue_all = 2131558449;

    /**
     * Three dialog titles at 2131558452 to 2131558454. new_playlist shares its root with
     * menu_item_new_playlist at 2131558579 and menu_title_new_playlist at 2131558596, yet all
     * three are independent constants with different values.
     */
    public static final int dialog_title_new_equalizer_preset = 2131558452;
    public static final int dialog_title_new_playlist = 2131558453;
    public static final int dialog_title_select_playlist = 2131558454;
    /**
     * Four dotmap_shape constants, circle, diamond, heart and star, run from 2131558455 to
     * 2131558458. The value order matches the alphabetical order of the suffix and no other order
     * defined here.
     */
    public static final int dotmap_shape_circle = 2131558455;
    public static final int dotmap_shape_diamond = 2131558456;
    public static final int dotmap_shape_heart = 2131558457;
    public static final int dotmap_shape_star = 2131558458;
    public static final int dream_service_label = 2131558459;

    /**
     * The equalizer_default_preset run begins at 2131558511, a jump of 52 above
     * dream_service_label at 2131558459. The values in between are not declared in this class, so
     * no name here resolves to them.
     */
    public static final int equalizer_default_preset_bass = 2131558511;
    public static final int equalizer_default_preset_clear_sound = 2131558512;
    public static final int equalizer_default_preset_custom = 2131558513;
    public static final int equalizer_default_preset_flat = 2131558514;
    public static final int equalizer_default_preset_treble = 2131558515;

    /**
     * Six indicator_title constants, albums, artists, genres, playing_queue, playlists and songs,
     * run 2131558517 to 2131558522 with no gap across the blank line. item_media_chooser_page_*
     * below covers the same topics, with queue in place of playing_queue and last_opened added,
     * each with its own value.
     */
    public static final int indicator_title_albums = 2131558517;
    public static final int indicator_title_artists = 2131558518;

    public static final int indicator_title_genres = 2131558519;
    public static final int indicator_title_playing_queue = 2131558520;
    public static final int indicator_title_playlists = 2131558521;
    public static final int indicator_title_songs = 2131558522;

    public static final int info_unknown = 2131558523;
    /**
     * Background and text-button colours each offer exactly black and white: background at
     * 2131558524 and 2131558525, text button at 2131558529 and 2131558530, with the three
     * switch_renderer_button_behavior entries between them.
     */
    public static final int item_appwidget_background_color_black = 2131558524;

    public static final int item_appwidget_background_color_white = 2131558525;
    /**
     * The behaviours random, sequential and show_dialog match by name
     * tasker_plugin_item_switch_renderer_switch_randomly, switch_sequentially and open_dialog near
     * the end of the class. They are distinct values, e.g. 2131558526 here against 2131559310 for
     * random, so one cannot stand in for the other in a comparison.
     */
    public static final int item_appwidget_switch_renderer_button_behavior_random = 2131558526;
    public static final int item_appwidget_switch_renderer_button_behavior_sequential = 2131558527;
    public static final int item_appwidget_switch_renderer_button_behavior_show_dialog = 2131558528;
    public static final int item_appwidget_text_button_color_black = 2131558529;
    public static final int item_appwidget_text_button_color_white = 2131558530;

    /**
     * Two manager types, built_in and system, at 2131558531 and 2131558532.
     * pref_dialog_select_audioeffects_manager_type and pref_item_audioeffects_manager_type later
     * carry the same name root.
     */
    public static final int item_audioeffects_manager_type_built_in = 2131558531;
    public static final int item_audioeffects_manager_type_system = 2131558532;
    /**
     * Four ext_player_control_mode items at 2131558533 to 2131558536, with disabled as the lowest
     * value. The constants are plain ints and carry no other data about the modes they name.
     */
    public static final int item_ext_player_control_mode_disabled = 2131558533;
    public static final int item_ext_player_control_mode_google_play_music = 2131558534;
    public static final int item_ext_player_control_mode_headset_button_emulation = 2131558535;
    public static final int item_ext_player_control_mode_poweramp = 2131558536;

    /**
     * Three alphabet_separator_style items, classic, disabled and simple, then seven
     * media_chooser_page items. Together they fill 2131558537 to 2131558546 without a gap, so the
     * styles and pages are told apart only by name, not by any value boundary.
     */
    public static final int item_media_chooser_alphabet_separator_style_classic = 2131558537;
    public static final int item_media_chooser_alphabet_separator_style_disabled = 2131558538;
    public static final int item_media_chooser_alphabet_separator_style_simple = 2131558539;
    public static final int item_media_chooser_page_albums = 2131558540;
    public static final int item_media_chooser_page_artists = 2131558541;
    public static final int item_media_chooser_page_genres = 2131558542;
    public static final int item_media_chooser_page_last_opened = 2131558543;
    public static final int item_media_chooser_page_playlists = 2131558544;
    public static final int item_media_chooser_page_queue = 2131558545;
    public static final int item_media_chooser_page_songs = 2131558546;
    /**
     * item_units pairs a multiple and a single form for albums and for songs, four values
     * 2131558547 to 2131558550. In each pair the multiple form has the lower value, which follows
     * the alphabetical order of the suffix rather than any count.
     */
    public static final int item_units_album_multiple = 2131558547;
    public static final int item_units_album_single = 2131558548;
    public static final int item_units_song_multiple = 2131558549;
    public static final int item_units_song_single = 2131558550;

    public static final int language_locale_name = 2131558551;

    /**
     * Six list_empty_text constants, 2131558552 to 2131558557, match the indicator_title topics by
     * name except that audio_track stands where songs does there.
     */
    public static final int list_empty_text_album = 2131558552;

    public static final int list_empty_text_artist = 2131558553;
    public static final int list_empty_text_audio_track = 2131558554;
    public static final int list_empty_text_genre = 2131558555;
    public static final int list_empty_text_playing_queue = 2131558556;
    public static final int list_empty_text_playlist = 2131558557;
    public static final int list_section_alphabet = 2131558558;
    public static final int localization_contributors_name = 2131558559;
    /**
     * Eight media_control constants, 2131558560 to 2131558567. play, pause and play_pause are
     * three separate values, so a check for a play control has to name the one it means.
     */
    public static final int media_control_next = 2131558560;
    public static final int media_control_pause = 2131558561;
    public static final int media_control_play = 2131558562;
    public static final int media_control_play_pause = 2131558563;
    public static final int media_control_previous = 2131558564;
    public static final int media_control_repeat = 2131558565;
    public static final int media_control_shuffle = 2131558566;
    public static final int media_control_stop = 2131558567;
    public static final int menu_item_add_to_playlist = 2131558568;

    /**
     * Five equalizer-preset actions, add_new, delete, lock, rename and unlock, at 2131558569 to
     * 2131558573. lock and unlock are separate values rather than one entry toggled between
     * states.
     */
    public static final int menu_item_audioeffect_equalizer_preset_add_new = 2131558569;
    public static final int menu_item_audioeffect_equalizer_preset_delete = 2131558570;
    public static final int menu_item_audioeffect_equalizer_preset_lock = 2131558571;
    public static final int menu_item_audioeffect_equalizer_preset_rename = 2131558572;
    public static final int menu_item_audioeffect_equalizer_preset_unlock = 2131558573;
    public static final int menu_item_delete_media_file = 2131558574;
    public static final int menu_item_enqueue = 2131558575;
    public static final int menu_item_modify_playlist_name = 2131558576;
    public static final int menu_item_more_by_album = 2131558577;
    public static final int menu_item_more_by_artist = 2131558578;
    public static final int menu_item_new_playlist = 2131558579;
    public static final int menu_item_play = 2131558580;
    public static final int menu_item_remove_from_queue = 2131558581;
    /**
     * From here to save_as_playlist, each menu_title_X is directly followed by
     * menu_title_X_condensed with a value one higher, e.g. about_screen at 2131558582 and its
     * condensed form at 2131558583. The eleven pairs run without a break to 2131558603. Nothing in
     * the class ties one to the other, so renaming or renumbering one side does not update its
     * partner.
     */
    public static final int menu_title_about_screen = 2131558582;
    public static final int menu_title_about_screen_condensed = 2131558583;
    public static final int menu_title_audio_effects = 2131558584;
    public static final int menu_title_audio_effects_condensed = 2131558585;
    public static final int menu_title_choose_media = 2131558586;
    public static final int menu_title_choose_media_condensed = 2131558587;
    public static final int menu_title_choose_renderer = 2131558588;
    public static final int menu_title_choose_renderer_condensed = 2131558589;
    public static final int menu_title_clear_playing_queue = 2131558590;
    public static final int menu_title_clear_playing_queue_condensed = 2131558591;
    public static final int menu_title_enqueue_all = 2131558592;
    public static final int menu_title_enqueue_all_condensed = 2131558593;
    public static final int menu_title_filter_list_item = 2131558594;
    public static final int menu_title_filter_list_item_condensed = 2131558595;
    public static final int menu_title_new_playlist = 2131558596;
    public static final int menu_title_new_playlist_condensed = 2131558597;
    public static final int menu_title_playing_queue = 2131558598;
    public static final int menu_title_playing_queue_condensed = 2131558599;
    public static final int menu_title_preference = 2131558600;
    public static final int menu_title_preference_condensed = 2131558601;
    public static final int menu_title_save_as_playlist = 2131558602;
    public static final int menu_title_save_as_playlist_condensed = 2131558603;
    /**
     * Seven music_visualizer constants, 2131558604 to 2131558610. Three of the names contain
     * prefernce, and Java resolves fields only by exact name, so references must use that spelling
     * as declared.
     */
    public static final int music_visualizer_about_screen_name = 2131558604;
    public static final int music_visualizer_app_description = 2131558605;
    public static final int music_visualizer_app_name = 2131558606;
    public static final int music_visualizer_dream_prefernce_name = 2131558607;
    public static final int music_visualizer_prefernce_name = 2131558608;
    public static final int music_visualizer_wallpaper_prefernce_name = 2131558609;
    public static final int music_visualizer_widget_config_name = 2131558610;
    /**
     * Four background styles, dark, holo, light and transparent, run 2131558611 to 2131558614
     * across the blank line in alphabetical order of suffix.
     * pref_dialog_select_notification_icon_background_style and
     * pref_item_notification_icon_background_style share the same name root.
     */
    public static final int notification_icon_background_style_dark = 2131558611;

    public static final int notification_icon_background_style_holo = 2131558612;
    public static final int notification_icon_background_style_light = 2131558613;
    public static final int notification_icon_background_style_transparent = 2131558614;
    /**
     * Three notification_player_service constants, text, ticker and title, at 2131558615 to
     * 2131558617 are followed by two message constants. playing_queue_list then jumps to
     * 2131558627, leaving 2131558620 to 2131558626 with no name in this class.
     */
    public static final int notification_player_service_text = 2131558615;
    public static final int notification_player_service_ticker = 2131558616;
    public static final int notification_player_service_title = 2131558617;
    public static final int on_first_time_message = 2131558618;
    public static final int on_verup_message = 2131558619;
    public static final int playing_queue_list = 2131558627;

    /**
     * The pref_category family spans 2131558629 to 2131558663 with one hole, 2131558642 to
     * 2131558644, between horizontal_color and landscape_settings. landscape_settings at
     * 2131558645 and portrait_settings at 2131558653 are the only orientation-named categories,
     * while orientation-specific items elsewhere use _land and _port suffixes.
     */
    public static final int pref_category_afterglow_color = 2131558629;
    public static final int pref_category_albumart = 2131558630;
    public static final int pref_category_appwidget_background_settings = 2131558631;
    public static final int pref_category_appwidget_switch_renderer_button = 2131558632;

    public static final int pref_category_appwidget_text_button = 2131558633;
    public static final int pref_category_appwidget_visibility_control = 2131558634;
    public static final int pref_category_audioeffects = 2131558635;
    public static final int pref_category_base_color = 2131558636;
    public static final int pref_category_color = 2131558637;
    public static final int pref_category_common = 2131558638;
    public static final int pref_category_general = 2131558639;
    public static final int pref_category_highlgiht_color = 2131558640;
    public static final int pref_category_horizontal_color = 2131558641;
    public static final int pref_category_landscape_settings = 2131558645;

    public static final int pref_category_mic_input_mode = 2131558646;

    public static final int pref_category_misc = 2131558647;

    public static final int pref_category_mode = 2131558648;
    public static final int pref_category_notification = 2131558649;
    public static final int pref_category_notification_expanded = 2131558650;
    public static final int pref_category_notification_normal = 2131558651;
    public static final int pref_category_other = 2131558652;

    public static final int pref_category_portrait_settings = 2131558653;
    public static final int pref_category_renderer_individual = 2131558654;
    public static final int pref_category_screen = 2131558655;
    public static final int pref_category_scrobbling = 2131558656;
    public static final int pref_category_scroll_mode = 2131558657;
    public static final int pref_category_switcher_duration = 2131558658;

    public static final int pref_category_switcher_renderer_selection = 2131558659;
    public static final int pref_category_tasker = 2131558660;
    public static final int pref_category_tile_shape_settings = 2131558661;
    public static final int pref_category_vertical_color = 2131558662;
    public static final int pref_category_wallpaper_alternative_image = 2131558663;
    /**
     * pref_dialog values start at 2131558695, 32 above pref_category_wallpaper_alternative_image
     * at 2131558663. From there the dialog titles run without a break through
     * pref_dialog_select_text_size at 2131558716, twenty-two entries sorted by name.
     */
    public static final int pref_dialog_media_chooser_alphabet_separator_style = 2131558695;
    public static final int pref_dialog_media_chooser_initial_page = 2131558696;

    public static final int pref_dialog_media_chooser_page_config = 2131558697;
    public static final int pref_dialog_select_arrangement_mode = 2131558698;
    public static final int pref_dialog_select_audioeffects_manager_type = 2131558699;
    public static final int pref_dialog_select_background_color = 2131558700;
    public static final int pref_dialog_select_camera_type = 2131558701;
    public static final int pref_dialog_select_cover_art_thumbnail_position = 2131558702;
    public static final int pref_dialog_select_cover_art_thumbnail_size = 2131558703;
    public static final int pref_dialog_select_digital_clock_position = 2131558704;

    public static final int pref_dialog_select_expanded_notification_size = 2131558705;

    public static final int pref_dialog_select_ext_player_control_mode = 2131558706;
    public static final int pref_dialog_select_frequency_resolution = 2131558707;
    public static final int pref_dialog_select_notification_icon_background_style = 2131558708;
    public static final int pref_dialog_select_operating_mode = 2131558709;
    public static final int pref_dialog_select_renderer_texture_size = 2131558710;
    public static final int pref_dialog_select_renderer_type = 2131558711;
    public static final int pref_dialog_select_shape_type = 2131558712;
    public static final int pref_dialog_select_switch_renderer_button_behavior = 2131558713;
    public static final int pref_dialog_select_switch_renders = 2131558714;
    public static final int pref_dialog_select_text_button_color = 2131558715;
    public static final int pref_dialog_select_text_size = 2131558716;
    /**
     * Three expanded notification sizes, disabled, large and medium, at 2131558717 to 2131558719.
     * There is no small entry and disabled has the lowest value, so none of these numbers encodes
     * a size by magnitude.
     */
    public static final int pref_expanded_notification_size_disabled = 2131558717;
    public static final int pref_expanded_notification_size_large = 2131558718;
    public static final int pref_expanded_notification_size_medium = 2131558719;

    /**
     * Nine pref_header_title constants at 2131558721 to 2131558729, after 2131558720 is skipped.
     * Several share a word with a pref_category name but not a value: general is 2131558723 here
     * and 2131558639 as a category.
     */
    public static final int pref_header_title_audio = 2131558721;
    public static final int pref_header_title_digital_clock = 2131558722;
    public static final int pref_header_title_general = 2131558723;
    public static final int pref_header_title_media_chooser = 2131558724;
    public static final int pref_header_title_misc = 2131558725;
    public static final int pref_header_title_notification = 2131558726;
    public static final int pref_header_title_renderers = 2131558727;
    public static final int pref_header_title_switcher = 2131558728;
    public static final int pref_header_title_wallpaper_alternatives = 2131558729;
    /**
     * pref_item values run unbroken from advanced_info at 2131558730 to
     * workaround_enforce_global_audio_session at 2131558867, 138 entries sorted by name. Every
     * blank line in this stretch falls inside the run rather than marking a gap in the values.
     */
    public static final int pref_item_advanced_info = 2131558730;
    public static final int pref_item_afterglow_color1 = 2131558731;
    public static final int pref_item_afterglow_color2 = 2131558732;
    public static final int pref_item_appwidget_background_color = 2131558733;

    public static final int pref_item_appwidget_background_corner_radius = 2131558734;
    public static final int pref_item_appwidget_background_opacity = 2131558735;

    public static final int pref_item_appwidget_show_albumart = 2131558736;
    public static final int pref_item_appwidget_show_config_button = 2131558737;
    public static final int pref_item_appwidget_show_livewallpaper_switch_renderer_button = 2131558738;

    public static final int pref_item_appwidget_show_next_button = 2131558739;
    public static final int pref_item_appwidget_show_play_pause_button = 2131558740;

    public static final int pref_item_appwidget_show_previous_button = 2131558741;
    public static final int pref_item_appwidget_show_repeat_button = 2131558742;
    public static final int pref_item_appwidget_show_shuffle_button = 2131558743;
    public static final int pref_item_appwidget_switch_renderer_button_behavior = 2131558744;
    public static final int pref_item_appwidget_text_button_color = 2131558745;

    public static final int pref_item_audioeffects_enabled = 2131558746;

    public static final int pref_item_audioeffects_manager_type = 2131558747;

    public static final int pref_item_auto_metadata_display_duration = 2131558748;
    /**
     * Colour items come as numbered sets of different sizes: base_color, h_color, highlight_color,
     * v_color and afterglow_color have 1 and 2, and color has 1 to 5. The digit is only part of
     * the name, so code that walks color1 to color5 must list all five fields, since Java cannot
     * build a field reference from a number without reflection.
     */
    public static final int pref_item_base_color1 = 2131558749;
    public static final int pref_item_base_color2 = 2131558750;
    public static final int pref_item_color1 = 2131558751;
    public static final int pref_item_color2 = 2131558752;
    public static final int pref_item_color3 = 2131558753;
    public static final int pref_item_color4 = 2131558754;
    public static final int pref_item_color5 = 2131558755;
    public static final int pref_item_color_interpolation_hsv = 2131558756;

    public static final int pref_item_color_transition_speed = 2131558757;
    public static final int pref_item_confirm_on_exit = 2131558758;
    public static final int pref_item_cover_art_thumbnail_position = 2131558759;
    public static final int pref_item_cover_art_thumbnail_size = 2131558760;
    public static final int pref_item_digital_clock_avoid_screen_burn_in = 2131558761;
    public static final int pref_item_digital_clock_color = 2131558762;
    public static final int pref_item_digital_clock_enabled = 2131558763;
    public static final int pref_item_digital_clock_font_thickness = 2131558764;
    public static final int pref_item_digital_clock_position = 2131558765;
    public static final int pref_item_digital_clock_size = 2131558766;

    /**
     * The freq_resolution and num_level_steps items each come as a _land and _port pair with
     * adjacent values, land first, e.g. 2131558769 and 2131558770. simple_bars_freq_resolution
     * follows the same land-then-port pattern at 2131558841 and 2131558842.
     */
    public static final int pref_item_digital_equalizer_afterglow_duration = 2131558767;
    public static final int pref_item_digital_equalizer_enable_reflection = 2131558768;
    public static final int pref_item_digital_equalizer_freq_resolution_land = 2131558769;
    public static final int pref_item_digital_equalizer_freq_resolution_port = 2131558770;
    public static final int pref_item_digital_equalizer_num_level_steps_land = 2131558771;
    public static final int pref_item_digital_equalizer_num_level_steps_port = 2131558772;

    public static final int pref_item_display_cover_art = 2131558773;
    public static final int pref_item_display_shock_wave = 2131558774;

    public static final int pref_item_enable_blank_screen_renderer = 2131558775;
    public static final int pref_item_enable_strobe_light_effect = 2131558776;

    public static final int pref_item_energy_sphere_afterglow_duration = 2131558777;

    public static final int pref_item_ext_player_app = 2131558778;
    public static final int pref_item_ext_player_control_mode = 2131558779;
    public static final int pref_item_fullscreen = 2131558780;
    public static final int pref_item_h_color1 = 2131558781;
    public static final int pref_item_h_color2 = 2131558782;
    public static final int pref_item_h_hue_mode = 2131558783;

    /**
     * Ten hex_tiles items at 2131558784 to 2131558793, seven of them under shape. Six shape items
     * have a plain pref_summary_hex_tiles_shape_* entry at 2131559141 to 2131559146, while
     * star_shaped instead has summary_on and summary_off entries.
     */
    public static final int pref_item_hex_tiles_afterglow_duration = 2131558784;
    public static final int pref_item_hex_tiles_camera_control = 2131558785;
    public static final int pref_item_hex_tiles_flat_mode = 2131558786;
    public static final int pref_item_hex_tiles_shape_angular_offset = 2131558787;
    public static final int pref_item_hex_tiles_shape_base_angle = 2131558788;
    public static final int pref_item_hex_tiles_shape_max_diameter = 2131558789;
    public static final int pref_item_hex_tiles_shape_min_diameter = 2131558790;
    public static final int pref_item_hex_tiles_shape_num_points = 2131558791;
    public static final int pref_item_hex_tiles_shape_spoke_ratio = 2131558792;
    public static final int pref_item_hex_tiles_shape_star_shaped = 2131558793;
    public static final int pref_item_highlight_color1 = 2131558794;

    public static final int pref_item_highlight_color2 = 2131558795;
    public static final int pref_item_highlight_hue_mode = 2131558796;

    public static final int pref_item_horizontal_offset = 2131558797;
    public static final int pref_item_horizontal_scale = 2131558798;
    public static final int pref_item_hue_mode = 2131558799;
    public static final int pref_item_inverse_horiz_gesture = 2131558800;
    public static final int pref_item_keep_backlight_on = 2131558801;
    public static final int pref_item_media_chooser_alphabet_separator_style = 2131558802;
    public static final int pref_item_media_chooser_auto_open_on_app_startup = 2131558803;
    public static final int pref_item_media_chooser_enqueue_as_default = 2131558804;
    public static final int pref_item_media_chooser_fullscreen = 2131558805;

    public static final int pref_item_media_chooser_initial_page = 2131558806;
    public static final int pref_item_media_chooser_page_config = 2131558807;
    public static final int pref_item_media_chooser_tabs_on_bottom = 2131558808;
    public static final int pref_item_mic_input_bass_boost_strength = 2131558809;

    public static final int pref_item_misc_albumart_prefer_same_dir_file = 2131558810;
    public static final int pref_item_music_visualizer_tasker_plugin_status = 2131558811;

    public static final int pref_item_notification_expanded_show_albumart = 2131558812;

    public static final int pref_item_notification_expanded_size = 2131558813;
    public static final int pref_item_notification_icon_background_style = 2131558814;
    public static final int pref_item_notification_normal_show_albumart = 2131558815;

    public static final int pref_item_notification_use_ticker_text = 2131558816;

    public static final int pref_item_notification_v21_show_albumart = 2131558817;
    public static final int pref_item_open_official_lastfm_app_link = 2131558818;
    public static final int pref_item_open_simple_lastfm_scrobbler_link = 2131558819;
    public static final int pref_item_operating_mode = 2131558820;
    public static final int pref_item_renderer_album_art_camera_type = 2131558821;
    public static final int pref_item_renderer_background_color = 2131558822;
    public static final int pref_item_renderer_digital_equalizer_enable_highlighting = 2131558823;
    public static final int pref_item_renderer_energy_sphere_sphere_size = 2131558824;
    public static final int pref_item_renderer_hex_tiles_arrangement_grid = 2131558825;

    public static final int pref_item_renderer_negative_color_mode = 2131558826;
    public static final int pref_item_renderer_texture_size = 2131558827;
    public static final int pref_item_renderer_type = 2131558828;
    public static final int pref_item_renderer_use_mipmap = 2131558829;
    public static final int pref_item_renderer_viewport = 2131558830;
    public static final int pref_item_renderer_waveform_afterglow_v_stretch = 2131558831;

    public static final int pref_item_renderer_waveform_lpf_cutoff_freq = 2131558832;
    public static final int pref_item_renderer_waveform_scroll_mode = 2131558833;
    public static final int pref_item_renderer_waveform_scroll_window_size = 2131558834;
    public static final int pref_item_renderer_waveform_v_scale = 2131558835;
    public static final int pref_item_renderer_waveform_waveform_use_lpf = 2131558836;
    public static final int pref_item_scrobbling = 2131558837;
    public static final int pref_item_shape1 = 2131558838;

    public static final int pref_item_shape2 = 2131558839;
    public static final int pref_item_shape3 = 2131558840;

    public static final int pref_item_simple_bars_freq_resolution_land = 2131558841;
    public static final int pref_item_simple_bars_freq_resolution_port = 2131558842;

    public static final int pref_item_switcher_duration_fluctuation_percentage = 2131558843;
    public static final int pref_item_switcher_duration_time = 2131558844;
    public static final int pref_item_switcher_renderer_selection = 2131558845;
    public static final int pref_item_system_notification_access = 2131558846;
    public static final int pref_item_text_size = 2131558847;
    public static final int pref_item_use_custom_color = 2131558848;
    public static final int pref_item_use_custom_color_shape = 2131558849;
    public static final int pref_item_use_headset_controls = 2131558850;
    public static final int pref_item_use_scrobbling = 2131558851;

    public static final int pref_item_v_color1 = 2131558852;
    public static final int pref_item_v_color2 = 2131558853;

    public static final int pref_item_v_hue_mode = 2131558854;
    public static final int pref_item_vertical_offset = 2131558855;
    public static final int pref_item_vertical_scale = 2131558856;
    public static final int pref_item_vibration_feedback = 2131558857;
    public static final int pref_item_wallpaper_alternative_image_landscape = 2131558858;
    public static final int pref_item_wallpaper_alternative_image_portrait = 2131558859;
    public static final int pref_item_wallpaper_alternative_image_scrollable = 2131558860;
    public static final int pref_item_wallpaper_enable_alternative_image_scrolling = 2131558861;
    public static final int pref_item_wallpaper_idle_detection_delay = 2131558862;
    public static final int pref_item_wallpaper_use_alternative_image = 2131558863;
    public static final int pref_item_waveform_afterglow_duration = 2131558864;
    public static final int pref_item_waveform_stroke_width = 2131558865;
    public static final int pref_item_workaround_avoid_tunnel_player = 2131558866;
    public static final int pref_item_workaround_enforce_global_audio_session = 2131558867;
    /**
     * pref_list_item values start at 2131559064, 197 above the last pref_item value of 2131558867.
     * Names ending in a digit count from 0 and their values rise by one per step, so camera type
     * _0 is 2131559064 and _3 is 2131559067.
     */
    public static final int pref_list_item_album_art_camera_type_0 = 2131559064;
    public static final int pref_list_item_album_art_camera_type_1 = 2131559065;
    public static final int pref_list_item_album_art_camera_type_2 = 2131559066;
    public static final int pref_list_item_album_art_camera_type_3 = 2131559067;

    /**
     * Four thumbnail positions named by corner, bottom_left, bottom_right, top_left and top_right,
     * at 2131559068 to 2131559071. The clock positions below reuse the four corner names and add
     * center, each with its own value.
     */
    public static final int pref_list_item_cover_art_thumbnail_position_bottom_left = 2131559068;
    public static final int pref_list_item_cover_art_thumbnail_position_bottom_right = 2131559069;
    public static final int pref_list_item_cover_art_thumbnail_position_top_left = 2131559070;
    public static final int pref_list_item_cover_art_thumbnail_position_top_right = 2131559071;

    /**
     * Five thumbnail sizes numbered _0 to _4 at 2131559072 to 2131559076. The digit suffix is the
     * only ordering the names give; pref_list_item_text_size uses the same _0 to _4 scheme at
     * 2131559119 to 2131559123.
     */
    public static final int pref_list_item_cover_art_thumbnail_size_0 = 2131559072;
    public static final int pref_list_item_cover_art_thumbnail_size_1 = 2131559073;
    public static final int pref_list_item_cover_art_thumbnail_size_2 = 2131559074;
    public static final int pref_list_item_cover_art_thumbnail_size_3 = 2131559075;
    public static final int pref_list_item_cover_art_thumbnail_size_4 = 2131559076;

    /**
     * Five clock positions at 2131559077 to 2131559081. center sits between the bottom and top
     * pairs because the suffixes are sorted: bottom_left, bottom_right, center, top_left,
     * top_right.
     */
    public static final int pref_list_item_digital_clock_position_bottom_left = 2131559077;

    public static final int pref_list_item_digital_clock_position_bottom_right = 2131559078;

    public static final int pref_list_item_digital_clock_position_center = 2131559079;

    public static final int pref_list_item_digital_clock_position_top_left = 2131559080;

    public static final int pref_list_item_digital_clock_position_top_right = 2131559081;

    /**
     * Eight landscape entries, _0 to _7, at 2131559082 to 2131559089. Index n here has the value
     * 2131559082 plus n, e.g. _5 is 2131559087. There is no _8, so an index above 7 has no
     * constant to refer to.
     */
    public static final int pref_list_item_digital_equalizer_freq_resolution_land_0 = 2131559082;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_1 = 2131559083;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_2 = 2131559084;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_3 = 2131559085;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_4 = 2131559086;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_5 = 2131559087;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_6 = 2131559088;

    public static final int pref_list_item_digital_equalizer_freq_resolution_land_7 = 2131559089;

    /**
     * The portrait run continues directly from the landscape one: _0 is 2131559090, exactly 8
     * above landscape _0, and _7 is 2131559097. Index n has land value 2131559082 + n and port
     * value 2131559090 + n, but these sums hold only for the values as written and are not checked
     * anywhere.
     */
    public static final int pref_list_item_digital_equalizer_freq_resolution_port_0 = 2131559090;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_1 = 2131559091;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_2 = 2131559092;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_3 = 2131559093;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_4 = 2131559094;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_5 = 2131559095;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_6 = 2131559096;

    public static final int pref_list_item_digital_equalizer_freq_resolution_port_7 = 2131559097;

    /**
     * Two grid arrangements, honeycomb and rectangular, at 2131559098 and 2131559099.
     * pref_dialog_select_arrangement_mode and pref_item_renderer_hex_tiles_arrangement_grid are
     * the other constants whose names refer to this choice.
     */
    public static final int pref_list_item_hex_tiles_grid_honeycomb = 2131559098;
    public static final int pref_list_item_hex_tiles_grid_rectangular = 2131559099;
    /**
     * pref_item_operating_mode at 2131558820 has three list items, microphone, normal and snoop,
     * at 2131559100 to 2131559102, and three matching pref_summary_operating_mode_* values at
     * 2131559230 to 2131559232. In both runs the suffixes are sorted, so normal is the middle
     * value and not the first.
     */
    public static final int pref_list_item_operating_mode_microphone = 2131559100;
    public static final int pref_list_item_operating_mode_normal = 2131559101;
    public static final int pref_list_item_operating_mode_snoop = 2131559102;
    /**
     * simple_bars repeats the eight-land, eight-port layout: land _0 to _7 at 2131559103 to
     * 2131559110, port _0 to _7 at 2131559111 to 2131559118. The two families never share a value;
     * land_3 is 2131559085 for digital_equalizer and 2131559106 here.
     */
    public static final int pref_list_item_simple_bars_freq_resolution_land_0 = 2131559103;
    public static final int pref_list_item_simple_bars_freq_resolution_land_1 = 2131559104;
    public static final int pref_list_item_simple_bars_freq_resolution_land_2 = 2131559105;
    public static final int pref_list_item_simple_bars_freq_resolution_land_3 = 2131559106;
    public static final int pref_list_item_simple_bars_freq_resolution_land_4 = 2131559107;
    public static final int pref_list_item_simple_bars_freq_resolution_land_5 = 2131559108;
    public static final int pref_list_item_simple_bars_freq_resolution_land_6 = 2131559109;
    public static final int pref_list_item_simple_bars_freq_resolution_land_7 = 2131559110;
    public static final int pref_list_item_simple_bars_freq_resolution_port_0 = 2131559111;

    public static final int pref_list_item_simple_bars_freq_resolution_port_1 = 2131559112;

    public static final int pref_list_item_simple_bars_freq_resolution_port_2 = 2131559113;

    public static final int pref_list_item_simple_bars_freq_resolution_port_3 = 2131559114;

    public static final int pref_list_item_simple_bars_freq_resolution_port_4 = 2131559115;

    public static final int pref_list_item_simple_bars_freq_resolution_port_5 = 2131559116;

    public static final int pref_list_item_simple_bars_freq_resolution_port_6 = 2131559117;

    public static final int pref_list_item_simple_bars_freq_resolution_port_7 = 2131559118;

    /**
     * Five text sizes, _0 to _4, at 2131559119 to 2131559123, matching by name
     * pref_dialog_select_text_size and pref_item_text_size. pref_menu_reset follows at 2131559124
     * with no gap.
     */
    public static final int pref_list_item_text_size_0 = 2131559119;
    public static final int pref_list_item_text_size_1 = 2131559120;
    public static final int pref_list_item_text_size_2 = 2131559121;
    public static final int pref_list_item_text_size_3 = 2131559122;
    public static final int pref_list_item_text_size_4 = 2131559123;
    public static final int pref_menu_reset = 2131559124;
    /**
     * This summary pair puts off and on after the renderer words rather than after pref_summary_,
     * and the second name begins pref_renderere_ exactly as declared. The values 2131559125 and
     * 2131559126 are adjacent, off first.
     */
    public static final int pref_renderer_digital_equalizer_summary_off_enable_highlighting = 2131559125;
    public static final int pref_renderere_digital_equalizer_summary_on_enable_highlighting = 2131559126;
    /**
     * 2131559127 and 2131559128 are skipped before this entry. It is a separate value from
     * pref_units_seconds at 2131559254, so the two seconds labels are not interchangeable in a
     * comparison.
     */
    public static final int pref_seekbar_unit_seconds = 2131559129;
    /**
     * The plain pref_summary entries, those without on or off, run here in name order. Most share
     * a suffix with a pref_item, e.g. pref_summary_horizontal_offset at 2131559147 and
     * pref_item_horizontal_offset at 2131558797, but the two values of such a pair are unrelated.
     */
    public static final int pref_summary_appwidget_background_corner_radius = 2131559130;
    public static final int pref_summary_appwidget_background_opacity = 2131559131;
    public static final int pref_summary_auto_metadata_display_duration = 2131559132;
    public static final int pref_summary_color_transition_speed = 2131559133;

    public static final int pref_summary_digital_clock_font_thickness = 2131559134;
    public static final int pref_summary_digital_clock_size = 2131559135;
    public static final int pref_summary_digital_equalizer_afterglow_duration = 2131559136;
    public static final int pref_summary_digital_equalizer_num_level_steps_land = 2131559137;
    public static final int pref_summary_digital_equalizer_num_level_steps_port = 2131559138;
    public static final int pref_summary_energy_sphere_afterglow_duration = 2131559139;
    public static final int pref_summary_hex_tiles_afterglow_duration = 2131559140;
    public static final int pref_summary_hex_tiles_shape_angular_offset = 2131559141;
    public static final int pref_summary_hex_tiles_shape_base_angle = 2131559142;
    public static final int pref_summary_hex_tiles_shape_max_diameter = 2131559143;
    public static final int pref_summary_hex_tiles_shape_min_diameter = 2131559144;
    public static final int pref_summary_hex_tiles_shape_num_points = 2131559145;
    public static final int pref_summary_hex_tiles_shape_spoke_ratio = 2131559146;
    public static final int pref_summary_horizontal_offset = 2131559147;
    public static final int pref_summary_horizontal_scale = 2131559148;
    public static final int pref_summary_mic_input_bass_boost_strength = 2131559149;

    /**
     * The plugin-status item has two summaries, installed at 2131559150 and not_installed at
     * 2131559151, instead of an on and off pair.
     */
    public static final int pref_summary_music_visualizer_tasker_plugin_installed = 2131559150;

    public static final int pref_summary_music_visualizer_tasker_plugin_not_installed = 2131559151;

    /**
     * The 38 summary_off entries run 2131559152 to 2131559189, and the 38 summary_on entries that
     * follow, 2131559190 to 2131559227, name the same settings in the same order. Each on value is
     * therefore its off value plus 38; for advanced_info, 2131559152 + 38 = 2131559190. A setting
     * added to only one list would break that correspondence, so a pair is best picked by name
     * rather than by offset.
     */
    public static final int pref_summary_off_advanced_info = 2131559152;
    public static final int pref_summary_off_appwidget_show_config_button = 2131559153;
    public static final int pref_summary_off_appwidget_show_livewallpaper_switch_renderer_button = 2131559154;

    public static final int pref_summary_off_audioeffects_enabled = 2131559155;
    public static final int pref_summary_off_color_interpolation_hsv = 2131559156;

    public static final int pref_summary_off_confirm_on_exit = 2131559157;
    public static final int pref_summary_off_digital_clock_avoid_screen_burn_in = 2131559158;
    public static final int pref_summary_off_digital_clock_enabled = 2131559159;
    public static final int pref_summary_off_digital_equalizer_enable_reflection = 2131559160;

    public static final int pref_summary_off_display_cover_art = 2131559161;
    public static final int pref_summary_off_enable_blank_screen_renderer = 2131559162;

    public static final int pref_summary_off_fullscreen = 2131559163;
    public static final int pref_summary_off_hex_tiles_camera_control = 2131559164;
    public static final int pref_summary_off_hex_tiles_flat_mode = 2131559165;
    public static final int pref_summary_off_hex_tiles_shape_star_shaped = 2131559166;

    public static final int pref_summary_off_hue_mode = 2131559167;

    public static final int pref_summary_off_inverse_horiz_gesture = 2131559168;
    public static final int pref_summary_off_keep_backlight_on = 2131559169;
    public static final int pref_summary_off_media_chooser_auto_open_on_app_startup = 2131559170;
    public static final int pref_summary_off_media_chooser_enqueue_as_default = 2131559171;
    public static final int pref_summary_off_media_chooser_fullscreen = 2131559172;
    public static final int pref_summary_off_media_chooser_tabs_on_bottom = 2131559173;

    public static final int pref_summary_off_misc_albumart_prefer_same_dir_file = 2131559174;

    public static final int pref_summary_off_notification_expanded_show_albumart = 2131559175;

    public static final int pref_summary_off_notification_normal_show_albumart = 2131559176;
    public static final int pref_summary_off_notification_use_ticker_text = 2131559177;

    public static final int pref_summary_off_notification_v21_show_albumart = 2131559178;
    public static final int pref_summary_off_renderer_negative_color_mode = 2131559179;

    public static final int pref_summary_off_renderer_use_mipmap = 2131559180;
    public static final int pref_summary_off_renderer_waveform_scroll_mode = 2131559181;
    public static final int pref_summary_off_renderer_waveform_waveform_use_lpf = 2131559182;

    public static final int pref_summary_off_system_notification_access = 2131559183;
    public static final int pref_summary_off_use_headset_controls = 2131559184;
    public static final int pref_summary_off_use_scrobbling = 2131559185;

    public static final int pref_summary_off_vibration_feedback = 2131559186;
    public static final int pref_summary_off_wallpaper_enable_alternative_image_scrolling = 2131559187;

    public static final int pref_summary_off_workaround_avoid_tunnel_player = 2131559188;

    public static final int pref_summary_off_workaround_enforce_global_audio_session = 2131559189;
    /**
     * First of the summary_on run. Each of its 38 settings also appears as a pref_item with the
     * same suffix, e.g. pref_item_advanced_info at 2131558730, so every on and off pair has an
     * item constant to go with it.
     */
    public static final int pref_summary_on_advanced_info = 2131559190;
    public static final int pref_summary_on_appwidget_show_config_button = 2131559191;
    public static final int pref_summary_on_appwidget_show_livewallpaper_switch_renderer_button = 2131559192;

    public static final int pref_summary_on_audioeffects_enabled = 2131559193;
    public static final int pref_summary_on_color_interpolation_hsv = 2131559194;
    public static final int pref_summary_on_confirm_on_exit = 2131559195;
    public static final int pref_summary_on_digital_clock_avoid_screen_burn_in = 2131559196;
    public static final int pref_summary_on_digital_clock_enabled = 2131559197;
    public static final int pref_summary_on_digital_equalizer_enable_reflection = 2131559198;
    public static final int pref_summary_on_display_cover_art = 2131559199;
    public static final int pref_summary_on_enable_blank_screen_renderer = 2131559200;
    public static final int pref_summary_on_fullscreen = 2131559201;
    public static final int pref_summary_on_hex_tiles_camera_control = 2131559202;
    public static final int pref_summary_on_hex_tiles_flat_mode = 2131559203;
    public static final int pref_summary_on_hex_tiles_shape_star_shaped = 2131559204;
    public static final int pref_summary_on_hue_mode = 2131559205;
    public static final int pref_summary_on_inverse_horiz_gesture = 2131559206;
    public static final int pref_summary_on_keep_backlight_on = 2131559207;
    public static final int pref_summary_on_media_chooser_auto_open_on_app_startup = 2131559208;
    public static final int pref_summary_on_media_chooser_enqueue_as_default = 2131559209;
    public static final int pref_summary_on_media_chooser_fullscreen = 2131559210;
    public static final int pref_summary_on_media_chooser_tabs_on_bottom = 2131559211;
    public static final int pref_summary_on_misc_albumart_prefer_same_dir_file = 2131559212;

    public static final int pref_summary_on_notification_expanded_show_albumart = 2131559213;

    public static final int pref_summary_on_notification_normal_show_albumart = 2131559214;

    public static final int pref_summary_on_notification_use_ticker_text = 2131559215;

    public static final int pref_summary_on_notification_v21_show_albumart = 2131559216;

    public static final int pref_summary_on_renderer_negative_color_mode = 2131559217;
    public static final int pref_summary_on_renderer_use_mipmap = 2131559218;
    public static final int pref_summary_on_renderer_waveform_scroll_mode = 2131559219;
    public static final int pref_summary_on_renderer_waveform_waveform_use_lpf = 2131559220;
    public static final int pref_summary_on_system_notification_access = 2131559221;
    public static final int pref_summary_on_use_headset_controls = 2131559222;
    public static final int pref_summary_on_use_scrobbling = 2131559223;
    public static final int pref_summary_on_vibration_feedback = 2131559224;
    public static final int pref_summary_on_wallpaper_enable_alternative_image_scrolling = 2131559225;

    public static final int pref_summary_on_workaround_avoid_tunnel_player = 2131559226;

    public static final int pref_summary_on_workaround_enforce_global_audio_session = 2131559227;

    public static final int pref_summary_open_official_lastfm_app_link = 2131559228;
    public static final int pref_summary_open_simple_lastfm_scrobbler_link = 2131559229;
    public static final int pref_summary_operating_mode_microphone = 2131559230;
    public static final int pref_summary_operating_mode_normal = 2131559231;
    public static final int pref_summary_operating_mode_snoop = 2131559232;
    public static final int pref_summary_renderer_energy_sphere_sphere_size = 2131559233;
    public static final int pref_summary_scrobbling = 2131559234;
    public static final int pref_summary_switcher_duration_fluctuation_percentage = 2131559235;
    public static final int pref_summary_switcher_duration_time = 2131559236;
    public static final int pref_summary_switcher_renderer_selection = 2131559237;
    public static final int pref_summary_vertical_offset = 2131559238;
    public static final int pref_summary_vertical_scale = 2131559239;
    public static final int pref_summary_wallpaper_alternative_image_landscape = 2131559240;
    public static final int pref_summary_wallpaper_alternative_image_portrait = 2131559241;
    public static final int pref_summary_wallpaper_alternative_image_scrollable = 2131559242;
    public static final int pref_summary_wallpaper_idle_detection_delay = 2131559243;
    public static final int pref_summary_waveform_afterglow_duration = 2131559244;
    public static final int pref_summary_waveform_afterglow_v_stretch = 2131559245;

    public static final int pref_summary_waveform_lpf_cutoff_freq = 2131559246;
    public static final int pref_summary_waveform_scroll_window_size = 2131559247;
    public static final int pref_summary_waveform_stroke_width = 2131559248;
    public static final int pref_summary_waveform_v_scale = 2131559249;
    /**
     * Six unit constants, degrees, hertz, percent, points, seconds and steps, at 2131559250 to
     * 2131559255. A summary and its unit are separate ids, e.g.
     * pref_summary_waveform_lpf_cutoff_freq at 2131559246 and pref_units_hertz at 2131559251, so
     * code needing both must hold both.
     */
    public static final int pref_units_degrees = 2131559250;
    public static final int pref_units_hertz = 2131559251;
    public static final int pref_units_percent = 2131559252;
    public static final int pref_units_points = 2131559253;
    public static final int pref_units_seconds = 2131559254;
    public static final int pref_units_steps = 2131559255;
    /**
     * Seven reverb preset names at 2131559256 to 2131559262, including none at 2131559260. Because
     * the suffixes are sorted, none lies in the middle of the run rather than first, so its value
     * cannot be read as a zero or default index.
     */
    public static final int preset_reverb_name_large_hall = 2131559256;
    public static final int preset_reverb_name_large_room = 2131559257;
    public static final int preset_reverb_name_medium_hall = 2131559258;
    public static final int preset_reverb_name_medium_room = 2131559259;
    public static final int preset_reverb_name_none = 2131559260;
    public static final int preset_reverb_name_plate = 2131559261;
    public static final int preset_reverb_name_small_room = 2131559262;
    public static final int press_color_to_apply = 2131559263;
    /**
     * The renderer constants run 2131559264 to 2131559278 with a hole at 2131559269 and 2131559270
     * before heart_beats, so the thirteen renderer names do not fill the fifteen values of that
     * range.
     */
    public static final int renderer_albumart = 2131559264;

    public static final int renderer_blank_screen = 2131559265;

    public static final int renderer_colorful_orb = 2131559266;
    public static final int renderer_digital_equalizer = 2131559267;
    public static final int renderer_energy_sphere = 2131559268;

    public static final int renderer_heart_beats = 2131559271;

    public static final int renderer_hex_tiles = 2131559272;
    public static final int renderer_laser = 2131559273;
    public static final int renderer_noise_flow = 2131559274;

    public static final int renderer_randomized_dummy = 2131559275;
    public static final int renderer_shiny_particles = 2131559276;

    public static final int renderer_simple_bars = 2131559277;
    public static final int renderer_waveform = 2131559278;
    public static final int snoop_mode_title = 2131559279;
    /**
     * The plugin category constants head the items below. wallpaper_switch_renderer has a
     * _condensed partner one value higher, 2131559283 and 2131559284, the same pattern as the
     * menu_title pairs.
     */
    public static final int tasker_plugin_category_general_controls = 2131559280;
    public static final int tasker_plugin_category_repeat = 2131559281;
    public static final int tasker_plugin_category_shuffle = 2131559282;
    public static final int tasker_plugin_category_wallpaper_switch_renderer = 2131559283;
    public static final int tasker_plugin_category_wallpaper_switch_renderer_condensed = 2131559284;
    /**
     * Play controls next, pause, play and previous sit at 2131559285 to 2131559288. stop and
     * togglepause sit apart at 2131559308 and 2131559312 because the names are sorted and the
     * renderer, repeat and shuffle items fall between.
     */
    public static final int tasker_plugin_item_next = 2131559285;
    public static final int tasker_plugin_item_pause = 2131559286;
    public static final int tasker_plugin_item_play = 2131559287;
    public static final int tasker_plugin_item_previous = 2131559288;
    /**
     * Twelve renderer items at 2131559289 to 2131559300, one per renderer_ name except
     * blank_screen, with randomized where the renderer list has randomized_dummy. The distance
     * between a renderer_ value and its plugin item is not constant, 25 for albumart and 22 for
     * laser (2131559273 against 2131559295), so no offset maps one family onto the other.
     */
    public static final int tasker_plugin_item_renderer_albumart = 2131559289;

    public static final int tasker_plugin_item_renderer_colorful_orb = 2131559290;
    public static final int tasker_plugin_item_renderer_digital_equalizer = 2131559291;

    public static final int tasker_plugin_item_renderer_energy_sphere = 2131559292;

    public static final int tasker_plugin_item_renderer_heart_beats = 2131559293;
    public static final int tasker_plugin_item_renderer_hex_tiles = 2131559294;

    public static final int tasker_plugin_item_renderer_laser = 2131559295;
    public static final int tasker_plugin_item_renderer_noise_flow = 2131559296;
    public static final int tasker_plugin_item_renderer_randomized = 2131559297;

    public static final int tasker_plugin_item_renderer_shiny_particles = 2131559298;
    public static final int tasker_plugin_item_renderer_simple_bars = 2131559299;
    public static final int tasker_plugin_item_renderer_waveform = 2131559300;
    /**
     * Repeat has four items, all, off, one and rotate, and shuffle has three, off, on and toggle,
     * at 2131559301 to 2131559307. rotate and toggle are values of their own beside the fixed
     * states, not combinations of them.
     */
    public static final int tasker_plugin_item_repeat_all = 2131559301;
    public static final int tasker_plugin_item_repeat_off = 2131559302;
    public static final int tasker_plugin_item_repeat_one = 2131559303;
    public static final int tasker_plugin_item_repeat_rotate = 2131559304;
    public static final int tasker_plugin_item_shuffle_off = 2131559305;
    public static final int tasker_plugin_item_shuffle_on = 2131559306;
    public static final int tasker_plugin_item_shuffle_toggle = 2131559307;
    public static final int tasker_plugin_item_stop = 2131559308;
    public static final int tasker_plugin_item_switch_renderer_open_dialog = 2131559309;
    public static final int tasker_plugin_item_switch_renderer_switch_randomly = 2131559310;
    public static final int tasker_plugin_item_switch_renderer_switch_sequentially = 2131559311;
    public static final int tasker_plugin_item_togglepause = 2131559312;
    public static final int wallpaper_description = 2131559313;
    public static final int wallpaper_service_label = 2131559314;
    /**
     * The highest value in the class. Every value stays below Integer.MAX_VALUE, 2147483647, but
     * the sum of any two overflows: 2131559315 + 2131558400 wraps to -31849581, so these ids
     * cannot be combined by addition into a single int key.
     */
    public static final int warn_message_cant_play_specified_media_on_except_normal_mode = 2131559315;
}
