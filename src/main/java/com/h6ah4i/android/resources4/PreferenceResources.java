/*
 * Groups int constants for preference settings: seek bar min, max and interval triplets, default
 * values, pref_logic_ entries and a few standalone values. The triplets and standalone values are
 * set in their declarations, so they are compile-time constants that callers copy when they
 * compile. The pref_default_value_ and pref_logic_ fields are blank finals that the static block
 * fills when the class initializes, so callers read them from this class at run time. No
 * initializer reads another field, so declaration order affects no value.
 */
package com.h6ah4i.android.resources4;

public final class PreferenceResources {
    /**
     * First min, max and interval triplet. The values do not follow the order the names suggest:
     * min is 2131492949, max is 2131492948 and interval is 2131492947. The same downward step
     * holds in each triplet here, so code must not assume max is greater than min for these ints;
     * pick the field by its name.
     */
    public static final int pref_mic_input_bass_boost_strength_min = 2131492949;
    public static final int pref_mic_input_bass_boost_strength_max = 2131492948;
    public static final int pref_mic_input_bass_boost_strength_interval = 2131492947;
    /**
     * Blank final for the triplet above, and the static block must assign it exactly once. It is
     * not a constant expression, so it cannot be a switch case label or an annotation value. A
     * change to its value reaches callers without recompiling them.
     */
    public static final int pref_default_value_mic_input_bass_boost_strength;

    /**
     * This triplet has no pref_default_value_ field of its own in this class, unlike the groups
     * around it.
     */
    public static final int pref_seekbar_color_transition_min = 2131492961;
    public static final int pref_seekbar_color_transition_max = 2131492960;
    public static final int pref_seekbar_color_transition_interval = 2131492959;

    public static final int pref_seekbar_wallpaper_idle_detection_delay_min = 2131492994;
    public static final int pref_seekbar_wallpaper_idle_detection_delay_max = 2131492993;
    public static final int pref_seekbar_wallpaper_idle_detection_delay_interval = 2131492992;
    public static final int pref_default_value_wallpaper_idle_detection_delay;

    public static final int pref_seekbar_auto_metadata_display_duration_min = 2131492958;
    public static final int pref_seekbar_auto_metadata_display_duration_max = 2131492957;
    public static final int pref_seekbar_auto_metadata_display_duration_interval = 2131492956;
    public static final int pref_default_value_auto_metadata_display_duration;

    public static final int pref_seekbar_digital_clock_size_min = 2131492967;
    public static final int pref_seekbar_digital_clock_size_max = 2131492966;
    public static final int pref_seekbar_digital_clock_size_interval = 2131492965;
    public static final int pref_default_value_digital_clock_size;

    public static final int pref_seekbar_digital_clock_font_thickness_min = 2131492964;
    public static final int pref_seekbar_digital_clock_font_thickness_max = 2131492963;
    public static final int pref_seekbar_digital_clock_font_thickness_interval = 2131492962;
    public static final int pref_default_value_digital_clock_font_thickness;

    /**
     * This default and the next have no min, max and interval triplet here; like the other
     * pref_default_value_ fields, they get their values only in the static block.
     */
    public static final int pref_default_value_text_size;

    public static final int pref_default_value_cover_art_thumbnail_size;

    public static final int pref_seekbar_appwidget_background_corner_radius_min = 2131492952;
    public static final int pref_seekbar_appwidget_background_corner_radius_max = 2131492951;
    public static final int pref_seekbar_appwidget_background_corner_radius_interval = 2131492950;
    public static final int pref_default_value_appwidget_background_corner_radius;

    /**
     * These three enum_ corner radius constants are set inline, unlike the corner radius default
     * above. They are therefore compile-time constants and can be used as switch case labels,
     * which the blank-final default cannot.
     */
    public static final int enum_appwidget_background_corner_radius_0dp = 2131492870;
    public static final int enum_appwidget_background_corner_radius_2dp = 2131492871;
    public static final int enum_appwidget_background_corner_radius_5dp = 2131492872;

    public static final int pref_seekbar_appwidget_background_opacity_min = 2131492955;
    public static final int pref_seekbar_appwidget_background_opacity_max = 2131492954;
    public static final int pref_seekbar_appwidget_background_opacity_interval = 2131492953;
    public static final int pref_default_value_appwidget_background_opacity;

    public static final int pref_default_value_notification_expanded_size;

    /**
     * Eight viewport defaults: scale and offset for each of the two axes, each split into _port
     * and _land variants. A lookup must choose the suffix as well as the axis and the quantity.
     */
    public static final int pref_default_value_viewport_vertical_scale_port;
    public static final int pref_default_value_viewport_vertical_scale_land;
    public static final int pref_default_value_viewport_vertical_offset_port;
    public static final int pref_default_value_viewport_vertical_offset_land;
    public static final int pref_default_value_viewport_horizontal_scale_port;
    public static final int pref_default_value_viewport_horizontal_scale_land;
    public static final int pref_default_value_viewport_horizontal_offset_port;
    public static final int pref_default_value_viewport_horizontal_offset_land;

    /**
     * Switcher defaults for duration time and its fluctuation percentage; neither has a triplet
     * here.
     */
    public static final int pref_default_value_switcher_duration_time;
    public static final int pref_default_value_switcher_duration_fluctuation_percentage;

    public static final int pref_default_value_renderer_album_art_camera_type;
    public static final int pref_default_value_renderer_simple_bars_freq_resolution_port;
    public static final int pref_default_value_renderer_simple_bars_freq_resolution_land;

    /**
     * Declaration order differs from value order here: num_level_steps_port is 2131492886 but
     * freq_resolution_port is 2131492884. The static block, not the layout of these declarations,
     * decides each value.
     */
    public static final int pref_default_value_renderer_digital_equalizer_num_level_steps_port;
    public static final int pref_default_value_renderer_digital_equalizer_freq_resolution_port;
    public static final int pref_default_value_renderer_digital_equalizer_num_level_steps_land;
    public static final int pref_default_value_renderer_digital_equalizer_freq_resolution_land;

    /**
     * Seven hex tiles defaults with no triplets; max_diameter and min_diameter are separate
     * fields, and nothing in this class ties one to the other.
     */
    public static final int pref_default_value_renderer_hex_tiles_arrangement_grid;
    public static final int pref_default_value_renderer_hex_tiles_shape_num_points;
    public static final int pref_default_value_renderer_hex_tiles_shape_base_angle;
    public static final int pref_default_value_renderer_hex_tiles_shape_angular_offset;
    public static final int pref_default_value_renderer_hex_tiles_shape_spoke_ratio;
    public static final int pref_default_value_renderer_hex_tiles_shape_max_diameter;
    public static final int pref_default_value_renderer_hex_tiles_shape_min_diameter;

    /**
     * From here the default is declared before its triplet, the reverse of the earlier groups.
     * This changes no value: the triplet fields are fixed at compile time, and the default is
     * assigned in the static block either way.
     */
    public static final int pref_default_value_renderer_digital_equalizer_afterglow_duration;
    public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_min = 2131492970;
    public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_max = 2131492969;
    public static final int pref_seekbar_renderer_digital_equalizer_afterglow_duration_interval = 2131492968;

    public static final int pref_default_value_renderer_waveform_afterglow_duration;
    public static final int pref_seekbar_renderer_waveform_afterglow_duration_min = 2131492982;
    public static final int pref_seekbar_renderer_waveform_afterglow_duration_max = 2131492981;
    public static final int pref_seekbar_renderer_waveform_afterglow_duration_interval = 2131492980;

    public static final int pref_default_value_renderer_waveform_afterglow_v_stretch;
    public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_min = 2131492985;
    public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_max = 2131492984;
    public static final int pref_seekbar_renderer_waveform_afterglow_v_stretch_interval = 2131492983;

    public static final int pref_default_value_renderer_waveform_scroll_window_size;
    public static final int pref_seekbar_renderer_waveform_scroll_window_size_min = 2131492988;
    public static final int pref_seekbar_renderer_waveform_scroll_window_size_max = 2131492987;
    public static final int pref_seekbar_renderer_waveform_scroll_window_size_interval = 2131492986;

    /**
     * None of these five defaults has a triplet, so any bounds they need are not held in this
     * class.
     */
    public static final int pref_default_value_renderer_waveform_lpf_cutoff_freq;
    public static final int pref_default_value_renderer_waveform_base_color_transition_speed;
    public static final int pref_default_value_renderer_waveform_afterglow_color_transition_speed;
    public static final int pref_default_value_renderer_noise_flow_color_transition_speed;
    public static final int pref_default_value_renderer_shiny_particles_color_transition_speed;

    public static final int pref_default_value_renderer_energy_sphere_afterglow_duration;
    public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_min = 2131492973;
    public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_max = 2131492972;
    public static final int pref_seekbar_renderer_energy_sphere_afterglow_duration_interval = 2131492971;

    public static final int pref_default_value_renderer_hex_tiles_afterglow_duration;
    public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_min = 2131492979;
    public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_max = 2131492978;
    public static final int pref_seekbar_renderer_hex_tiles_afterglow_duration_interval = 2131492977;

    /**
     * The order flips back here: the triplet comes first, then its default.
     */
    public static final int pref_seekbar_renderer_energy_sphere_sphere_size_min = 2131492976;
    public static final int pref_seekbar_renderer_energy_sphere_sphere_size_max = 2131492975;
    public static final int pref_seekbar_renderer_energy_sphere_sphere_size_interval = 2131492974;
    public static final int pref_default_value_renderer_energy_sphere_sphere_size;

    public static final int pref_seekbar_renderer_waveform_stroke_width_min = 2131492991;
    public static final int pref_seekbar_renderer_waveform_stroke_width_max = 2131492990;
    public static final int pref_seekbar_renderer_waveform_stroke_width_interval = 2131492989;
    public static final int pref_default_value_renderer_waveform_stroke_width;

    /**
     * These fields spell out portrait and landscape instead of using the _port and _land suffixes
     * seen on the viewport and renderer defaults above.
     */
    public static final int pref_default_value_renderer_waveform_v_scale_portrait;
    public static final int pref_default_value_renderer_waveform_v_scale_landscape;

    /**
     * Upper-case names, but the same kind of field as the rest: set inline, so they are
     * compile-time constants. At 2131492864 and 2131492865, they are the lowest values in this
     * class.
     */
    public static final int COLOR_BLACK = 2131492864;
    public static final int COLOR_GREEN = 2131492865;

    /**
     * Standalone constant set inline, with no min, max, interval or default counterpart in this
     * class.
     */
    public static final int shared_config_on_drag_start_vibration_duration = 2131492995;

    /**
     * The pref_logic_ fields are blank finals like the defaults and are assigned in the static
     * block. Reading one of them triggers class initialization. Reading an inline constant does
     * not, because Java does not treat a reference to a constant variable as a use that
     * initializes the class.
     */
    public static final int pref_logic_appwidget;
    public static final int pref_logic_audio;
    public static final int pref_logic_general;
    public static final int pref_logic_general_wallpaper;
    public static final int pref_logic_general_daydream;
    public static final int pref_logic_media_chooser;
    public static final int pref_logic_misc;
    public static final int pref_logic_notification;
    public static final int pref_logic_scrobbling;
    public static final int pref_logic_wallpaper_alternatives;
    public static final int pref_logic_switcher;
    public static final int pref_logic_digital_clock;

    /**
     * Renderer-related pref_logic_ entries, kept apart from the general ones above but of the same
     * kind.
     */
    public static final int pref_logic_renderers;
    public static final int pref_logic_viewport;
    public static final int pref_logic_renderer_digital_equalizer;
    public static final int pref_logic_renderer_heart_beats;
    public static final int pref_logic_renderer_hex_tiles;
    public static final int pref_logic_renderer_simple_bars;
    public static final int pref_logic_renderer_noise_flow;
    public static final int pref_logic_renderer_colorful_orb;
    public static final int pref_logic_renderer_album_art;
    public static final int pref_logic_renderer_laser;
    public static final int pref_logic_renderer_waveform;
    public static final int pref_logic_renderer_shiny_particles;
    public static final int pref_logic_renderer_energy_sphere;

    static {
        // Runs once, on first initialization of this class, and must assign each blank final above
        // exactly once or the class will not compile. No line here reads another field, so
        // reordering these assignments changes no value. A new pref_default_value_ or pref_logic_
        // field needs its own line in this block.
        pref_default_value_mic_input_bass_boost_strength = 2131492879;
        pref_default_value_wallpaper_idle_detection_delay = 2131492921;
        pref_default_value_auto_metadata_display_duration = 2131492875;
        pref_default_value_digital_clock_size = 2131492878;
        pref_default_value_digital_clock_font_thickness = 2131492877;
        pref_default_value_text_size = 2131492912;
        pref_default_value_cover_art_thumbnail_size = 2131492876;
        pref_default_value_appwidget_background_corner_radius = 2131492873;
        pref_default_value_appwidget_background_opacity = 2131492874;
        pref_default_value_notification_expanded_size = 2131492880;
        pref_default_value_viewport_vertical_scale_port = 2131492920;
        pref_default_value_viewport_vertical_scale_land = 2131492919;
        pref_default_value_viewport_vertical_offset_port = 2131492918;
        pref_default_value_viewport_vertical_offset_land = 2131492917;
        pref_default_value_viewport_horizontal_scale_port = 2131492916;
        pref_default_value_viewport_horizontal_scale_land = 2131492915;
        pref_default_value_viewport_horizontal_offset_port = 2131492914;
        pref_default_value_viewport_horizontal_offset_land = 2131492913;
        pref_default_value_switcher_duration_time = 2131492911;
        pref_default_value_switcher_duration_fluctuation_percentage = 2131492910;
        pref_default_value_renderer_album_art_camera_type = 2131492881;
        pref_default_value_renderer_simple_bars_freq_resolution_port = 2131492900;
        pref_default_value_renderer_simple_bars_freq_resolution_land = 2131492899;
        pref_default_value_renderer_digital_equalizer_num_level_steps_port = 2131492886;
        pref_default_value_renderer_digital_equalizer_freq_resolution_port = 2131492884;
        pref_default_value_renderer_digital_equalizer_num_level_steps_land = 2131492885;
        pref_default_value_renderer_digital_equalizer_freq_resolution_land = 2131492883;
        pref_default_value_renderer_hex_tiles_arrangement_grid = 2131492890;
        pref_default_value_renderer_hex_tiles_shape_num_points = 2131492895;
        pref_default_value_renderer_hex_tiles_shape_base_angle = 2131492892;
        pref_default_value_renderer_hex_tiles_shape_angular_offset = 2131492891;
        pref_default_value_renderer_hex_tiles_shape_spoke_ratio = 2131492896;
        pref_default_value_renderer_hex_tiles_shape_max_diameter = 2131492893;
        pref_default_value_renderer_hex_tiles_shape_min_diameter = 2131492894;
        pref_default_value_renderer_digital_equalizer_afterglow_duration = 2131492882;
        pref_default_value_renderer_waveform_afterglow_duration = 2131492902;
        pref_default_value_renderer_waveform_afterglow_v_stretch = 2131492903;
        pref_default_value_renderer_waveform_scroll_window_size = 2131492906;
        pref_default_value_renderer_waveform_lpf_cutoff_freq = 2131492905;
        pref_default_value_renderer_waveform_base_color_transition_speed = 2131492904;
        pref_default_value_renderer_waveform_afterglow_color_transition_speed = 2131492901;
        pref_default_value_renderer_noise_flow_color_transition_speed = 2131492897;
        pref_default_value_renderer_shiny_particles_color_transition_speed = 2131492898;
        pref_default_value_renderer_energy_sphere_afterglow_duration = 2131492887;
        pref_default_value_renderer_hex_tiles_afterglow_duration = 2131492889;
        pref_default_value_renderer_energy_sphere_sphere_size = 2131492888;
        pref_default_value_renderer_waveform_stroke_width = 2131492907;
        pref_default_value_renderer_waveform_v_scale_portrait = 2131492909;
        pref_default_value_renderer_waveform_v_scale_landscape = 2131492908;

        // Assignments are not in value order: pref_logic_general_wallpaper gets 2131492927, while
        // pref_logic_general_daydream, assigned after it, gets 2131492926.
        pref_logic_appwidget = 2131492922;
        pref_logic_audio = 2131492923;
        pref_logic_general = 2131492925;
        pref_logic_general_wallpaper = 2131492927;
        pref_logic_general_daydream = 2131492926;
        pref_logic_media_chooser = 2131492928;
        pref_logic_misc = 2131492929;
        pref_logic_notification = 2131492930;
        pref_logic_scrobbling = 2131492943;
        pref_logic_wallpaper_alternatives = 2131492946;
        pref_logic_switcher = 2131492944;
        pref_logic_digital_clock = 2131492924;

        // Renderer pref_logic_ assignments; as above, each must appear exactly once for the class
        // to compile.
        pref_logic_renderers = 2131492942;
        pref_logic_viewport = 2131492945;
        pref_logic_renderer_digital_equalizer = 2131492933;
        pref_logic_renderer_heart_beats = 2131492935;
        pref_logic_renderer_hex_tiles = 2131492936;
        pref_logic_renderer_simple_bars = 2131492940;
        pref_logic_renderer_noise_flow = 2131492938;
        pref_logic_renderer_colorful_orb = 2131492932;
        pref_logic_renderer_album_art = 2131492931;
        pref_logic_renderer_laser = 2131492937;
        pref_logic_renderer_waveform = 2131492941;
        pref_logic_renderer_shiny_particles = 2131492939;
        pref_logic_renderer_energy_sphere = 2131492934;
    }

}
