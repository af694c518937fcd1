/*
 * Holds a fixed table of named int values, each declared static final, with no methods or other
 * logic. Most fields are initialised inline and so are constant variables that the compiler copies
 * into any class that reads them. The rest are blank finals that the static block assigns once,
 * when the class is first initialised, so readers fetch them at run time. Every value shares the
 * 0x7F09 upper half, and no two fields in this class hold the same value.
 */
package com.h6ah4i.android.resources4;

/**
 * Has only static members and is final, so it is used through its fields and never extended.
 */
public final class ColorResources {
    /**
     * A blank final like this must be assigned exactly once in the static block below; leaving out
     * or repeating that assignment is a compile error.
     */
    public static final int draggable_child_list_item_state_active;
    public static final int draggable_child_list_item_state_dragging;
    public static final int draggable_child_list_item_state_hover;
    public static final int draggable_child_list_item_state_normal;
    public static final int draggable_list_item_main_text_color_active;
    /**
     * Initialised inline, unlike its main-text siblings, which get 0x7F09000D, 0x7F09000F and
     * 0x7F090010 in the static block; together they form the unbroken run 0x7F09000D to
     * 0x7F090010.
     */
    public static final int draggable_list_item_main_text_color_deletion = 0x7F09000E;
    public static final int draggable_list_item_main_text_color_dragging;
    public static final int draggable_list_item_main_text_color_normal;
    /**
     * Inline constants from here on are copied into calling classes at compile time, so changing
     * one of these values only reaches callers that are recompiled.
     */
    public static final int draggable_list_item_sub_text_color_active = 0x7F090011;
    public static final int draggable_list_item_sub_text_color_deletion = 0x7F090012;
    public static final int draggable_list_item_sub_text_color_dragging = 0x7F090013;
    public static final int draggable_list_item_sub_text_color_normal = 0x7F090014;
    /**
     * These sub-text and list-item values continue the run directly, so 0x7F090011 through
     * 0x7F090018 follow on with no gaps.
     */
    public static final int list_item_main_text = 0x7F090015;
    public static final int list_item_main_text_now_playing = 0x7F090016;
    public static final int list_item_sub_text = 0x7F090017;
    public static final int list_item_sub_text_now_playing = 0x7F090018;
    /**
     * The values jump from 0x7F090018 to 0x7F09004D here; 0x7F090019 to 0x7F09001C and 0x7F090045
     * to 0x7F09004C appear nowhere in this class.
     */
    public static final int notification_item_separator = 0x7F09004D;
    public static final int notification_large_background_color = 0x7F09004E;
    /**
     * Every field in this group is a blank final, so none of them can serve as a switch case label
     * or annotation element value, which require constant expressions.
     */
    public static final int pref_default_value_digital_clock_color;
    public static final int pref_default_value_renderer_background_color;
    public static final int pref_default_value_renderer_colorful_orb_color_1;
    public static final int pref_default_value_renderer_colorful_orb_color_2;
    public static final int pref_default_value_renderer_colorful_orb_color_3;
    public static final int pref_default_value_renderer_colorful_orb_color_4;
    public static final int pref_default_value_renderer_colorful_orb_color_5;
    public static final int pref_default_value_renderer_digital_equalizer_h_color_1;
    public static final int pref_default_value_renderer_digital_equalizer_h_color_2;
    public static final int pref_default_value_renderer_digital_equalizer_highlight_color_1;
    public static final int pref_default_value_renderer_digital_equalizer_highlight_color_2;
    public static final int pref_default_value_renderer_digital_equalizer_v_color_1;
    public static final int pref_default_value_renderer_digital_equalizer_v_color_2;
    public static final int pref_default_value_renderer_energy_sphere_color_1;
    public static final int pref_default_value_renderer_energy_sphere_color_2;
    public static final int pref_default_value_renderer_heart_beats_color_1;
    public static final int pref_default_value_renderer_heart_beats_color_2;
    public static final int pref_default_value_renderer_heart_beats_color_3;
    public static final int pref_default_value_renderer_hex_tiles_color_1;
    public static final int pref_default_value_renderer_hex_tiles_color_2;
    public static final int pref_default_value_renderer_laser_color_1;
    public static final int pref_default_value_renderer_laser_color_2;
    public static final int pref_default_value_renderer_laser_color_3;
    public static final int pref_default_value_renderer_noise_flow_color_1;
    public static final int pref_default_value_renderer_noise_flow_color_2;
    public static final int pref_default_value_renderer_noise_flow_color_3;
    public static final int pref_default_value_renderer_noise_flow_color_4;
    public static final int pref_default_value_renderer_shiny_particles_color_1;
    public static final int pref_default_value_renderer_shiny_particles_color_2;
    public static final int pref_default_value_renderer_simple_bars_color_1;
    public static final int pref_default_value_renderer_simple_bars_color_2;
    public static final int pref_default_value_renderer_simple_bars_color_3;
    public static final int pref_default_value_renderer_waveform_afterglow_color_1;
    public static final int pref_default_value_renderer_waveform_afterglow_color_2;
    public static final int pref_default_value_renderer_waveform_base_color_1;
    public static final int pref_default_value_renderer_waveform_base_color_2;
    public static final int pref_default_value_renderer_waveform_h_color_1;
    public static final int pref_default_value_renderer_waveform_h_color_2;
    public static final int pref_default_value_renderer_waveform_v_color_1;
    public static final int pref_default_value_renderer_waveform_v_color_2;

    // Assigned at class initialization, so these are not inlined as compile-time constants
    static {
        // The static block runs once during class initialisation, before any of these fields can
        // be read from another class. Its values rise by exactly one per assignment in declaration
        // order, which keeps them distinct.
        draggable_child_list_item_state_active = 0x7F090009;
        draggable_child_list_item_state_dragging = 0x7F09000A;
        draggable_child_list_item_state_hover = 0x7F09000B;
        draggable_child_list_item_state_normal = 0x7F09000C;
        draggable_list_item_main_text_color_active = 0x7F09000D;
        draggable_list_item_main_text_color_dragging = 0x7F09000F;
        draggable_list_item_main_text_color_normal = 0x7F090010;
        // The forty assignments from here down cover 0x7F09001D to 0x7F090044 with no gaps, in the
        // same order as the field declarations above.
        pref_default_value_digital_clock_color = 0x7F09001D;
        pref_default_value_renderer_background_color = 0x7F09001E;
        pref_default_value_renderer_colorful_orb_color_1 = 0x7F09001F;
        pref_default_value_renderer_colorful_orb_color_2 = 0x7F090020;
        pref_default_value_renderer_colorful_orb_color_3 = 0x7F090021;
        pref_default_value_renderer_colorful_orb_color_4 = 0x7F090022;
        pref_default_value_renderer_colorful_orb_color_5 = 0x7F090023;
        pref_default_value_renderer_digital_equalizer_h_color_1 = 0x7F090024;
        pref_default_value_renderer_digital_equalizer_h_color_2 = 0x7F090025;
        pref_default_value_renderer_digital_equalizer_highlight_color_1 = 0x7F090026;
        pref_default_value_renderer_digital_equalizer_highlight_color_2 = 0x7F090027;
        pref_default_value_renderer_digital_equalizer_v_color_1 = 0x7F090028;
        pref_default_value_renderer_digital_equalizer_v_color_2 = 0x7F090029;
        pref_default_value_renderer_energy_sphere_color_1 = 0x7F09002A;
        pref_default_value_renderer_energy_sphere_color_2 = 0x7F09002B;
        pref_default_value_renderer_heart_beats_color_1 = 0x7F09002C;
        pref_default_value_renderer_heart_beats_color_2 = 0x7F09002D;
        pref_default_value_renderer_heart_beats_color_3 = 0x7F09002E;
        pref_default_value_renderer_hex_tiles_color_1 = 0x7F09002F;
        pref_default_value_renderer_hex_tiles_color_2 = 0x7F090030;
        pref_default_value_renderer_laser_color_1 = 0x7F090031;
        pref_default_value_renderer_laser_color_2 = 0x7F090032;
        pref_default_value_renderer_laser_color_3 = 0x7F090033;
        pref_default_value_renderer_noise_flow_color_1 = 0x7F090034;
        pref_default_value_renderer_noise_flow_color_2 = 0x7F090035;
        pref_default_value_renderer_noise_flow_color_3 = 0x7F090036;
        pref_default_value_renderer_noise_flow_color_4 = 0x7F090037;
        pref_default_value_renderer_shiny_particles_color_1 = 0x7F090038;
        pref_default_value_renderer_shiny_particles_color_2 = 0x7F090039;
        pref_default_value_renderer_simple_bars_color_1 = 0x7F09003A;
        pref_default_value_renderer_simple_bars_color_2 = 0x7F09003B;
        pref_default_value_renderer_simple_bars_color_3 = 0x7F09003C;
        pref_default_value_renderer_waveform_afterglow_color_1 = 0x7F09003D;
        pref_default_value_renderer_waveform_afterglow_color_2 = 0x7F09003E;
        pref_default_value_renderer_waveform_base_color_1 = 0x7F09003F;
        pref_default_value_renderer_waveform_base_color_2 = 0x7F090040;
        pref_default_value_renderer_waveform_h_color_1 = 0x7F090041;
        pref_default_value_renderer_waveform_h_color_2 = 0x7F090042;
        pref_default_value_renderer_waveform_v_color_1 = 0x7F090043;
        // The last value, 0x7F090044, ends just before the unused 0x7F090045 to 0x7F09004C range
        // that precedes the notification values.
        pref_default_value_renderer_waveform_v_color_2 = 0x7F090044;
    }
}
