/*
 * Holds named int constants for colors, with no methods or state. The names fall into groups:
 * page-indicator defaults, draggable list items in several states, list and media-info text,
 * notification colors, vpi__ theme entries, and numbered pref_default_value_renderer_*_color_N
 * defaults. The 81 fields take the values 2131296256 through 2131296336, which do not overlap the
 * range used by BoolResources (2131230720 to 2131230805).
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * As in the other constant classes, every field is a static final int initialised from a literal.
 * Readers get the number inlined at compile time, so a changed value here is not seen by callers
 * that are not rebuilt.
 */
public final class ColorResources {
    /**
     * The default_*_indicator_* colors sit at the bottom of the range. circle fill is 2131296256
     * and underline selected is 2131296264, so this group holds the nine values 2131296256 to
     * 2131296264.
     */
    public static final int default_title_indicator_footer_color = 2131296261;
    public static final int default_title_indicator_text_color = 2131296263;
    public static final int default_title_indicator_selected_color = 2131296262;
    public static final int default_circle_indicator_page_color = 2131296257;
    public static final int default_circle_indicator_fill_color = 2131296256;
    public static final int default_circle_indicator_stroke_color = 2131296258;
    /**
     * The four child-item states are numbered active 2131296265, dragging 2131296266, hover
     * 2131296267 and normal 2131296268. They follow the name order rather than the declaration
     * order.
     */
    public static final int draggable_child_list_item_state_normal = 2131296268;
    public static final int draggable_child_list_item_state_active = 2131296265;
    public static final int draggable_child_list_item_state_hover = 2131296267;
    public static final int draggable_child_list_item_state_dragging = 2131296266;
    /**
     * The main and sub text colors each come in four states: deletion, dragging, normal and
     * active. Main text uses 2131296269 to 2131296272 and sub text uses 2131296273 to 2131296276.
     * The child-item states above have hover where these have deletion, so the two sets cannot be
     * swapped one for one.
     */
    public static final int draggable_list_item_main_text_color_deletion = 2131296270;
    public static final int draggable_list_item_main_text_color_dragging = 2131296271;
    public static final int draggable_list_item_main_text_color_normal = 2131296272;
    public static final int draggable_list_item_main_text_color_active = 2131296269;
    public static final int draggable_list_item_sub_text_color_deletion = 2131296274;
    public static final int draggable_list_item_sub_text_color_dragging = 2131296275;
    public static final int draggable_list_item_sub_text_color_normal = 2131296276;
    public static final int draggable_list_item_sub_text_color_active = 2131296273;
    /**
     * Each media_info color has a _negative partner exactly one higher: text 2131296281 with
     * 2131296282, and shadow 2131296283 with 2131296284. BoolResources also has
     * pref_default_value_renderer_negative_color_mode, which carries the same word.
     */
    public static final int media_info_text_color = 2131296281;
    public static final int media_info_text_color_negative = 2131296282;
    public static final int media_info_text_shadow_color = 2131296283;
    public static final int media_info_text_shadow_color_negative = 2131296284;
    /**
     * The two notification colors sit near the top of the range: separator at 2131296333 and large
     * background at 2131296334. They come after the vpi__ holo block and before vpi__dark_theme.
     */
    public static final int notification_large_background_color = 2131296334;
    public static final int notification_item_separator = 2131296333;
    public static final int default_line_indicator_selected_color = 2131296259;
    public static final int default_line_indicator_unselected_color = 2131296260;
    public static final int default_underline_indicator_selected_color = 2131296264;
    /**
     * The list_item text colors pair a plain and a _now_playing form: main 2131296277 and
     * 2131296278, then sub 2131296279 and 2131296280.
     */
    public static final int list_item_main_text = 2131296277;
    public static final int list_item_sub_text = 2131296279;
    public static final int list_item_main_text_now_playing = 2131296278;
    public static final int list_item_sub_text_now_playing = 2131296280;
    /**
     * vpi__dark_theme (2131296335) and vpi__light_theme (2131296336) hold the two highest values
     * in this class.
     */
    public static final int vpi__dark_theme = 2131296335;
    public static final int vpi__light_theme = 2131296336;
    /**
     * Renderer default colors are numbered from _1 upward, and the count differs by renderer.
     * colorful_orb has five (2131296287 to 2131296291), noise_flow has four, laser, simple_bars
     * and heart_beats have three each, and energy_sphere, hex_tiles and shiny_particles have two
     * each.
     */
    public static final int pref_default_value_renderer_colorful_orb_color_1 = 2131296287;
    public static final int pref_default_value_renderer_colorful_orb_color_2 = 2131296288;
    public static final int pref_default_value_renderer_colorful_orb_color_3 = 2131296289;
    public static final int pref_default_value_renderer_colorful_orb_color_4 = 2131296290;
    public static final int pref_default_value_renderer_colorful_orb_color_5 = 2131296291;
    /**
     * The digital_equalizer colors come in three pairs numbered h 2131296292 and 2131296293,
     * highlight 2131296294 and 2131296295, and v 2131296296 and 2131296297. The declaration order
     * interleaves them differently.
     */
    public static final int pref_default_value_renderer_digital_equalizer_h_color_1 = 2131296292;
    public static final int pref_default_value_renderer_digital_equalizer_v_color_1 = 2131296296;
    public static final int pref_default_value_renderer_digital_equalizer_h_color_2 = 2131296293;
    public static final int pref_default_value_renderer_digital_equalizer_v_color_2 = 2131296297;
    public static final int pref_default_value_renderer_digital_equalizer_highlight_color_1 = 2131296294;
    public static final int pref_default_value_renderer_digital_equalizer_highlight_color_2 = 2131296295;
    public static final int pref_default_value_renderer_energy_sphere_color_1 = 2131296298;
    public static final int pref_default_value_renderer_energy_sphere_color_2 = 2131296299;
    public static final int pref_default_value_renderer_laser_color_1 = 2131296305;
    public static final int pref_default_value_renderer_laser_color_2 = 2131296306;
    public static final int pref_default_value_renderer_laser_color_3 = 2131296307;
    public static final int pref_default_value_renderer_simple_bars_color_1 = 2131296314;
    public static final int pref_default_value_renderer_simple_bars_color_2 = 2131296315;
    public static final int pref_default_value_renderer_simple_bars_color_3 = 2131296316;
    public static final int pref_default_value_renderer_heart_beats_color_1 = 2131296300;
    public static final int pref_default_value_renderer_heart_beats_color_2 = 2131296301;
    public static final int pref_default_value_renderer_heart_beats_color_3 = 2131296302;
    public static final int pref_default_value_renderer_hex_tiles_color_1 = 2131296303;
    public static final int pref_default_value_renderer_hex_tiles_color_2 = 2131296304;
    public static final int pref_default_value_renderer_shiny_particles_color_1 = 2131296312;
    public static final int pref_default_value_renderer_shiny_particles_color_2 = 2131296313;
    public static final int pref_default_value_renderer_noise_flow_color_1 = 2131296308;
    public static final int pref_default_value_renderer_noise_flow_color_2 = 2131296309;
    public static final int pref_default_value_renderer_noise_flow_color_3 = 2131296310;
    public static final int pref_default_value_renderer_noise_flow_color_4 = 2131296311;
    public static final int pref_default_value_renderer_waveform_base_color_1 = 2131296319;
    public static final int pref_default_value_renderer_waveform_base_color_2 = 2131296320;
    public static final int pref_default_value_renderer_waveform_afterglow_color_1 = 2131296317;
    public static final int pref_default_value_renderer_waveform_afterglow_color_2 = 2131296318;
    public static final int pref_default_value_renderer_waveform_h_color_1 = 2131296321;
    public static final int pref_default_value_renderer_waveform_v_color_1 = 2131296323;
    public static final int pref_default_value_renderer_waveform_h_color_2 = 2131296322;
    public static final int pref_default_value_renderer_waveform_v_color_2 = 2131296324;
    /**
     * These two are declared last, but their values 2131296285 and 2131296286 are the lowest of
     * all the pref_default_value_* colors.
     */
    public static final int pref_default_value_digital_clock_color = 2131296285;
    public static final int pref_default_value_renderer_background_color = 2131296286;
    /**
     * The eight vpi__*_holo_* colors take 2131296325 to 2131296332. Each dark entry is immediately
     * followed by its light partner, for example background dark 2131296325 and light 2131296326,
     * and inverse dark 2131296331 and light 2131296332.
     */
    public static final int vpi__background_holo_dark = 2131296325;
    public static final int vpi__bright_foreground_holo_dark = 2131296329;
    public static final int vpi__background_holo_light = 2131296326;
    public static final int vpi__bright_foreground_holo_light = 2131296330;
    public static final int vpi__bright_foreground_disabled_holo_dark = 2131296327;
    public static final int vpi__bright_foreground_disabled_holo_light = 2131296328;
    public static final int vpi__bright_foreground_inverse_holo_dark = 2131296331;
    public static final int vpi__bright_foreground_inverse_holo_light = 2131296332;
}
