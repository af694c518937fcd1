/*
 * Holds 132 named int constants, each a public static final field set to a literal, so other
 * classes can refer to a number by name. The values run without a gap from 0x7f0c0000 for
 * COLOR_BLACK to 0x7f0c0083 for shared_config_on_drag_start_vibration_duration, in the same order
 * as the declarations, so no two entries share a value. The class has no methods and no instance
 * state; callers only read the static fields through the class name. The Java compiler copies each
 * value into every class that reads it, so a changed value reaches those classes only after they
 * are recompiled as well.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * Declared final and holding only static fields, so it is used purely as a name holder, for
 * example IntegerResources.COLOR_GREEN, which reads 0x7f0c0001.
 */
public final class IntegerResources {

	/**
	 * The first entry takes the lowest value of the run, and each following line adds one, so an
	 * entry's offset from 0x7f0c0000 equals its position counted from zero.
	 */
	public static final int COLOR_BLACK = 0x7f0c0000;
	public static final int COLOR_GREEN = 0x7f0c0001;
	/**
	 * The four default_ entries take 0x7f0c0002 through 0x7f0c0005 and sit between the colour pair
	 * and the enum_ group only because of name order.
	 */
	public static final int default_circle_indicator_orientation = 0x7f0c0002;
	public static final int default_title_indicator_footer_indicator_style = 0x7f0c0003;
	public static final int default_underline_indicator_fade_delay = 0x7f0c0004;
	public static final int default_underline_indicator_fade_length = 0x7f0c0005;
	/**
	 * The 0dp, 2dp and 5dp variants hold 0x7f0c0006, 0x7f0c0007 and 0x7f0c0008; the number in each
	 * name does not appear in its value, so code must not treat the value as a radius.
	 */
	public static final int enum_appwidget_background_corner_radius_0dp = 0x7f0c0006;
	public static final int enum_appwidget_background_corner_radius_2dp = 0x7f0c0007;
	public static final int enum_appwidget_background_corner_radius_5dp = 0x7f0c0008;
	/**
	 * The pref_default_value_ group spans 0x7f0c0009 to 0x7f0c0039, which is 49 entries, and each
	 * _land and _port pair takes neighbouring values, such as 0x7f0c0013 and 0x7f0c0014 just
	 * below.
	 */
	public static final int pref_default_value_appwidget_background_corner_radius = 0x7f0c0009;
	public static final int pref_default_value_appwidget_background_opacity = 0x7f0c000a;
	public static final int pref_default_value_auto_metadata_display_duration = 0x7f0c000b;
	public static final int pref_default_value_cover_art_thumbnail_size = 0x7f0c000c;
	public static final int pref_default_value_digital_clock_font_thickness = 0x7f0c000d;
	public static final int pref_default_value_digital_clock_size = 0x7f0c000e;
	public static final int pref_default_value_mic_input_bass_boost_strength = 0x7f0c000f;
	public static final int pref_default_value_notification_expanded_size = 0x7f0c0010;
	public static final int pref_default_value_renderer_album_art_camera_type = 0x7f0c0011;
	public static final int pref_default_value_renderer_digital_equalizer_afterglow_duration = 0x7f0c0012;
	public static final int pref_default_value_renderer_digital_equalizer_freq_resolution_land = 0x7f0c0013;
	public static final int pref_default_value_renderer_digital_equalizer_freq_resolution_port = 0x7f0c0014;
	public static final int pref_default_value_renderer_digital_equalizer_num_level_steps_land = 0x7f0c0015;
	public static final int pref_default_value_renderer_digital_equalizer_num_level_steps_port = 0x7f0c0016;
	public static final int pref_default_value_renderer_energy_sphere_afterglow_duration = 0x7f0c0017;
	public static final int pref_default_value_renderer_energy_sphere_sphere_size = 0x7f0c0018;
	public static final int pref_default_value_renderer_hex_tiles_afterglow_duration = 0x7f0c0019;
	public static final int pref_default_value_renderer_hex_tiles_arrangement_grid = 0x7f0c001a;
	public static final int pref_default_value_renderer_hex_tiles_shape_angular_offset = 0x7f0c001b;
	public static final int pref_default_value_renderer_hex_tiles_shape_base_angle = 0x7f0c001c;
	public static final int pref_default_value_renderer_hex_tiles_shape_max_diameter = 0x7f0c001d;
	public static final int pref_default_value_renderer_hex_tiles_shape_min_diameter = 0x7f0c001e;
	public static final int pref_default_value_renderer_hex_tiles_shape_num_points = 0x7f0c001f;
	public static final int pref_default_value_renderer_hex_tiles_shape_spoke_ratio = 0x7f0c0020;
	public static final int pref_default_value_renderer_noise_flow_color_transition_speed = 0x7f0c0021;
	public static final int pref_default_value_renderer_shiny_particles_color_transition_speed = 0x7f0c0022;
	public static final int pref_default_value_renderer_simple_bars_freq_resolution_land = 0x7f0c0023;
	public static final int pref_default_value_renderer_simple_bars_freq_resolution_port = 0x7f0c0024;
	public static final int pref_default_value_renderer_waveform_afterglow_color_transition_speed = 0x7f0c0025;
	public static final int pref_default_value_renderer_waveform_afterglow_duration = 0x7f0c0026;
	public static final int pref_default_value_renderer_waveform_afterglow_v_stretch = 0x7f0c0027;
	public static final int pref_default_value_renderer_waveform_base_color_transition_speed = 0x7f0c0028;
	public static final int pref_default_value_renderer_waveform_lpf_cutoff_freq = 0x7f0c0029;
	public static final int pref_default_value_renderer_waveform_scroll_window_size = 0x7f0c002a;
	public static final int pref_default_value_renderer_waveform_stroke_width = 0x7f0c002b;
	/**
	 * This pair uses the suffixes _landscape and _portrait instead of _land and _port, so a search
	 * for the shorter suffixes misses these two entries.
	 */
	public static final int pref_default_value_renderer_waveform_v_scale_landscape = 0x7f0c002c;
	public static final int pref_default_value_renderer_waveform_v_scale_portrait = 0x7f0c002d;
	public static final int pref_default_value_switcher_duration_fluctuation_percentage = 0x7f0c002e;
	public static final int pref_default_value_switcher_duration_time = 0x7f0c002f;
	public static final int pref_default_value_text_size = 0x7f0c0030;
	public static final int pref_default_value_viewport_horizontal_offset_land = 0x7f0c0031;
	public static final int pref_default_value_viewport_horizontal_offset_port = 0x7f0c0032;
	public static final int pref_default_value_viewport_horizontal_scale_land = 0x7f0c0033;
	public static final int pref_default_value_viewport_horizontal_scale_port = 0x7f0c0034;
	public static final int pref_default_value_viewport_vertical_offset_land = 0x7f0c0035;
	public static final int pref_default_value_viewport_vertical_offset_port = 0x7f0c0036;
	public static final int pref_default_value_viewport_vertical_scale_land = 0x7f0c0037;
	public static final int pref_default_value_viewport_vertical_scale_port = 0x7f0c0038;
	public static final int pref_default_value_wallpaper_idle_detection_delay = 0x7f0c0039;
	/**
	 * The pref_logic_ group holds 25 entries from 0x7f0c003a to 0x7f0c0052, one for each area
	 * named in the suffix.
	 */
	public static final int pref_logic_appwidget = 0x7f0c003a;
	public static final int pref_logic_audio = 0x7f0c003b;
	public static final int pref_logic_digital_clock = 0x7f0c003c;
	public static final int pref_logic_general = 0x7f0c003d;
	public static final int pref_logic_general_daydream = 0x7f0c003e;
	public static final int pref_logic_general_wallpaper = 0x7f0c003f;
	public static final int pref_logic_media_chooser = 0x7f0c0040;
	public static final int pref_logic_misc = 0x7f0c0041;
	public static final int pref_logic_notification = 0x7f0c0042;
	/**
	 * The per-renderer entries run alphabetically from album_art at 0x7f0c0043 to waveform at
	 * 0x7f0c004d, eleven values in all, and the plural pref_logic_renderers follows at 0x7f0c004e.
	 */
	public static final int pref_logic_renderer_album_art = 0x7f0c0043;
	public static final int pref_logic_renderer_colorful_orb = 0x7f0c0044;
	public static final int pref_logic_renderer_digital_equalizer = 0x7f0c0045;
	public static final int pref_logic_renderer_energy_sphere = 0x7f0c0046;
	public static final int pref_logic_renderer_heart_beats = 0x7f0c0047;
	public static final int pref_logic_renderer_hex_tiles = 0x7f0c0048;
	public static final int pref_logic_renderer_laser = 0x7f0c0049;
	public static final int pref_logic_renderer_noise_flow = 0x7f0c004a;
	public static final int pref_logic_renderer_shiny_particles = 0x7f0c004b;
	public static final int pref_logic_renderer_simple_bars = 0x7f0c004c;
	public static final int pref_logic_renderer_waveform = 0x7f0c004d;
	public static final int pref_logic_renderers = 0x7f0c004e;
	public static final int pref_logic_scrobbling = 0x7f0c004f;
	public static final int pref_logic_switcher = 0x7f0c0050;
	public static final int pref_logic_viewport = 0x7f0c0051;
	public static final int pref_logic_wallpaper_alternatives = 0x7f0c0052;
	/**
	 * The mic-input bass boost limits form an interval, max, min triple at 0x7f0c0053 to
	 * 0x7f0c0055; they follow the same pattern as the pref_seekbar_ triples but lack that prefix.
	 */
	public static final int pref_mic_input_bass_boost_strength_interval = 0x7f0c0053;
	public static final int pref_mic_input_bass_boost_strength_max = 0x7f0c0054;
	public static final int pref_mic_input_bass_boost_strength_min = 0x7f0c0055;
	/**
	 * Each pref_seekbar_ setting has three entries, ordered interval, max, min by name rather than
	 * by meaning. The 15 triples fill 0x7f0c0056 to 0x7f0c0082, so a triple's interval entry is
	 * always two below its min entry, for example 0x7f0c0056 and 0x7f0c0058.
	 */
	public static final int pref_seekbar_appwidget_background_corner_radius_interval = 0x7f0c0056;
	public static final int pref_seekbar_appwidget_background_corner_radius_max = 0x7f0c0057;
	public static final int pref_seekbar_appwidget_background_corner_radius_min = 0x7f0c0058;
	public static final int pref_seekbar_appwidget_background_opacity_interval = 0x7f0c0059;
	public static final int pref_seekbar_appwidget_background_opacity_max = 0x7f0c005a;
	public static final int pref_seekbar_appwidget_background_opacity_min = 0x7f0c005b;
	public static final int pref_seekbar_auto_metadata_display_duration_interval = 0x7f0c005c;
	public static final int pref_seekbar_auto_metadata_display_duration_max = 0x7f0c005d;
	public static final int pref_seekbar_auto_metadata_display_duration_min = 0x7f0c005e;
	/**
	 * This color_transition triple carries no renderer name, unlike the per-renderer
	 * color_transition_speed defaults earlier in the class.
	 */
	public static final int pref_seekbar_color_transition_interval = 0x7f0c005f;
	public static final int pref_seekbar_color_transition_max = 0x7f0c0060;
	public static final int pref_seekbar_color_transition_min = 0x7f0c0061;
	public static final int pref_seekbar_digital_clock_font_thickness_interval = 0x7f0c0062;
	public static final int pref_seekbar_digital_clock_font_thickness_max = 0x7f0c0063;
	public static final int pref_seekbar_digital_clock_font_thickness_min = 0x7f0c0064;
	public static final int pref_seekbar_digital_clock_size_interval = 0x7f0c0065;
	public static final int pref_seekbar_digital_clock_size_max = 0x7f0c0066;
	public static final int pref_seekbar_digital_clock_size_min = 0x7f0c0067;
	public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_interval = 0x7f0c0068;
	public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_max = 0x7f0c0069;
	public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_min = 0x7f0c006a;
	public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_interval = 0x7f0c006b;
	public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_max = 0x7f0c006c;
	public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_min = 0x7f0c006d;
	public static final int pref_seekbar_renderer_energy_sphere_sphere_size_interval = 0x7f0c006e;
	public static final int pref_seekbar_renderer_energy_sphere_sphere_size_max = 0x7f0c006f;
	public static final int pref_seekbar_renderer_energy_sphere_sphere_size_min = 0x7f0c0070;
	public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_interval = 0x7f0c0071;
	public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_max = 0x7f0c0072;
	public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_min = 0x7f0c0073;
	public static final int pref_seekbar_renderer_waveform_afterglow_duration_interval = 0x7f0c0074;
	public static final int pref_seekbar_renderer_waveform_afterglow_duration_max = 0x7f0c0075;
	public static final int pref_seekbar_renderer_waveform_afterglow_duration_min = 0x7f0c0076;
	public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_interval = 0x7f0c0077;
	public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_max = 0x7f0c0078;
	public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_min = 0x7f0c0079;
	public static final int pref_seekbar_renderer_waveform_scroll_window_size_interval = 0x7f0c007a;
	public static final int pref_seekbar_renderer_waveform_scroll_window_size_max = 0x7f0c007b;
	public static final int pref_seekbar_renderer_waveform_scroll_window_size_min = 0x7f0c007c;
	public static final int pref_seekbar_renderer_waveform_stroke_width_interval = 0x7f0c007d;
	public static final int pref_seekbar_renderer_waveform_stroke_width_max = 0x7f0c007e;
	public static final int pref_seekbar_renderer_waveform_stroke_width_min = 0x7f0c007f;
	/**
	 * The last triple ends at 0x7f0c0082, one below the final entry.
	 */
	public static final int pref_seekbar_wallpaper_idle_detection_delay_interval = 0x7f0c0080;
	public static final int pref_seekbar_wallpaper_idle_detection_delay_max = 0x7f0c0081;
	public static final int pref_seekbar_wallpaper_idle_detection_delay_min = 0x7f0c0082;
	/**
	 * The final entry holds 0x7f0c0083; 0x83 is 131, and with the run starting at offset 0 this
	 * gives the 132 constants declared here.
	 */
	public static final int shared_config_on_drag_start_vibration_duration = 0x7f0c0083;

}
