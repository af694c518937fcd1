/*
 * Holds eighty int constants whose names are in alphabetical order and whose values increase with
 * that order. The six android_*_or_later names take 2131230720 to 2131230725, and the remaining
 * seventy-four run without gaps from 2131230732 to 2131230805. All are public static final ints
 * with constant initializers, so Java compiles their values straight into any class that reads
 * them, and a changed value only takes effect there after that class is recompiled. Because
 * neighbouring values differ by one, a new name cannot be slotted in alphabetically without
 * renumbering everything after it.
 */
package com.h6ah4i.android.resources4;

/**
 * Values are unique across the class, so each can appear once as a case label in a switch over an
 * int.
 */
public final class BooleanDefaultIds {
    /**
     * These six form their own run ordered by spelling, so android_jb_or_later (2131230723)
     * follows android_jb_mr2_or_later (2131230722).
     */
    public static final int android_ics_or_later = 2131230720;
    public static final int android_jb_mr1_or_later = 2131230721;
    public static final int android_jb_mr2_or_later = 2131230722;
    public static final int android_jb_or_later = 2131230723;
    public static final int android_kitkat_or_later = 2131230724;
    public static final int android_lollipop_or_later = 2131230725;
    /**
     * The pref_default_value_ run starts here at 2131230732 and has seventy-two members, ending
     * with pref_default_value_workaround_enforce_global_audio_session = 2131230803; the n-th
     * member's value is 2131230731 + n.
     */
    public static final int pref_default_value_advanced_info = 2131230732;
    /**
     * The eight appwidget_show_ names occupy 2131230733 to 2131230740, one apart in the order
     * listed.
     */
    public static final int pref_default_value_appwidget_show_albumart = 2131230733;
    public static final int pref_default_value_appwidget_show_config_button = 2131230734;
    public static final int pref_default_value_appwidget_show_livewallpaper_switch_renderer_button = 2131230735;
    public static final int pref_default_value_appwidget_show_next_button = 2131230736;
    public static final int pref_default_value_appwidget_show_play_pause_button = 2131230737;
    public static final int pref_default_value_appwidget_show_previous_button = 2131230738;
    public static final int pref_default_value_appwidget_show_repeat_button = 2131230739;
    public static final int pref_default_value_appwidget_show_shuffle_button = 2131230740;
    /**
     * Worked example of the n-th rule: audioeffects_enabled is member ten, so 2131230731 + 10 =
     * 2131230741.
     */
    public static final int pref_default_value_audioeffects_enabled = 2131230741;
    public static final int pref_default_value_confirm_on_exit = 2131230742;
    public static final int pref_default_value_digital_clock_avoid_screen_burn_in = 2131230743;
    public static final int pref_default_value_digital_clock_enabled = 2131230744;
    public static final int pref_default_value_display_cover_art = 2131230745;
    public static final int pref_default_value_enable_blank_screen_renderer = 2131230746;
    public static final int pref_default_value_fullscreen = 2131230747;
    public static final int pref_default_value_inverse_horiz_gesture = 2131230748;
    public static final int pref_default_value_keep_backlight_on = 2131230749;
    /**
     * The four media_chooser_ names take 2131230750 to 2131230753, and
     * media_control_bar_is_visible at 2131230754 follows them as the next name alphabetically.
     */
    public static final int pref_default_value_media_chooser_auto_open_on_app_startup = 2131230750;
    public static final int pref_default_value_media_chooser_enqueue_as_default = 2131230751;
    public static final int pref_default_value_media_chooser_fullscreen = 2131230752;
    public static final int pref_default_value_media_chooser_tabs_on_bottom = 2131230753;
    public static final int pref_default_value_media_control_bar_is_visible = 2131230754;
    public static final int pref_default_value_media_info_layer_is_visible = 2131230755;
    public static final int pref_default_value_misc_albumart_prefer_same_dir_file = 2131230756;
    /**
     * The four notification_ names take 2131230757 to 2131230760.
     */
    public static final int pref_default_value_notification_expanded_show_albumart = 2131230757;
    public static final int pref_default_value_notification_normal_show_albumart = 2131230758;
    public static final int pref_default_value_notification_use_ticker_text = 2131230759;
    public static final int pref_default_value_notification_v21_show_albumart = 2131230760;
    /**
     * The thirty-six renderer_ names span 2131230761 to 2131230796; for instance
     * renderer_waveform_use_lpf is the thirty-fifth, giving 2131230761 + 34 = 2131230795.
     */
    public static final int pref_default_value_renderer_colorful_orb_use_custom_color = 2131230761;
    public static final int pref_default_value_renderer_digital_equalizer_enable_highlighting = 2131230762;
    public static final int pref_default_value_renderer_digital_equalizer_enable_reflection = 2131230763;
    public static final int pref_default_value_renderer_digital_equalizer_h_hue_mode = 2131230764;
    public static final int pref_default_value_renderer_digital_equalizer_highlight_hue_mode = 2131230765;
    public static final int pref_default_value_renderer_digital_equalizer_use_custom_color = 2131230766;
    public static final int pref_default_value_renderer_digital_equalizer_v_hue_mode = 2131230767;
    public static final int pref_default_value_renderer_energy_sphere_hue_mode = 2131230768;
    public static final int pref_default_value_renderer_energy_sphere_use_custom_color = 2131230769;
    public static final int pref_default_value_renderer_heart_beats_display_shock_waves = 2131230770;
    public static final int pref_default_value_renderer_heart_beats_use_custom_color_shape = 2131230771;
    public static final int pref_default_value_renderer_hex_tiles_camera_control = 2131230772;
    public static final int pref_default_value_renderer_hex_tiles_flat_mode = 2131230773;
    public static final int pref_default_value_renderer_hex_tiles_hue_mode = 2131230774;
    public static final int pref_default_value_renderer_hex_tiles_shape_star_shaped = 2131230775;
    public static final int pref_default_value_renderer_hex_tiles_use_custom_color = 2131230776;
    public static final int pref_default_value_renderer_laser_enable_strobe_light_effect = 2131230777;
    public static final int pref_default_value_renderer_laser_use_custom_color = 2131230778;
    public static final int pref_default_value_renderer_negative_color_mode = 2131230779;
    public static final int pref_default_value_renderer_noise_flow_color_interpolation_hsv = 2131230780;
    public static final int pref_default_value_renderer_noise_flow_hue_mode = 2131230781;
    public static final int pref_default_value_renderer_noise_flow_use_custom_color = 2131230782;
    public static final int pref_default_value_renderer_shiny_particles_color_interpolation_hsv = 2131230783;
    public static final int pref_default_value_renderer_shiny_particles_hue_mode = 2131230784;
    public static final int pref_default_value_renderer_shiny_particles_use_custom_color = 2131230785;
    public static final int pref_default_value_renderer_simple_bars_use_custom_color = 2131230786;
    public static final int pref_default_value_renderer_use_mipmap = 2131230787;
    /**
     * The nine renderer_waveform_ names fill 2131230788 to 2131230796.
     */
    public static final int pref_default_value_renderer_waveform_afterglow_color_hue_mode = 2131230788;
    public static final int pref_default_value_renderer_waveform_afterglow_color_interpolation_hsv = 2131230789;
    public static final int pref_default_value_renderer_waveform_base_color_hue_mode = 2131230790;
    public static final int pref_default_value_renderer_waveform_base_color_interpolation_hsv = 2131230791;
    public static final int pref_default_value_renderer_waveform_h_hue_mode = 2131230792;
    public static final int pref_default_value_renderer_waveform_scroll_mode = 2131230793;
    public static final int pref_default_value_renderer_waveform_use_custom_color = 2131230794;
    public static final int pref_default_value_renderer_waveform_use_lpf = 2131230795;
    public static final int pref_default_value_renderer_waveform_v_hue_mode = 2131230796;
    /**
     * After the renderer_ block the run continues with use_headset_controls at 2131230797, one
     * past renderer_waveform_v_hue_mode.
     */
    public static final int pref_default_value_use_headset_controls = 2131230797;
    public static final int pref_default_value_use_scrobbling = 2131230798;
    public static final int pref_default_value_vibration_feedback = 2131230799;
    public static final int pref_default_value_wallpaper_enable_alternative_image_scrolling = 2131230800;
    public static final int pref_default_value_wallpaper_use_alternative_image = 2131230801;
    public static final int pref_default_value_workaround_avoid_tunnel_player = 2131230802;
    public static final int pref_default_value_workaround_enforce_global_audio_session = 2131230803;
    /**
     * These two names sort after every pref_default_value_ name and continue the same run, taking
     * 2131230804 and 2131230805.
     */
    public static final int use_fixed_size_appwidget = 2131230804;
    public static final int use_resizable_appwidget = 2131230805;
}
