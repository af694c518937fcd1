/*
 * Nineteen 0x7f0d ids ascending in name order; PreferenceCompatIds' 0x7f0d0108 and 0x7f0d0109 fall
 * between them without clashing.
 */
package com.h6ah4i.android.uiids;

public final class StringIds {
    public static final int button_cancel = 0x7f0d0013;

    public static final int button_okay = 0x7f0d0015;

    /**
     * The fifteen enum_renderer ids run 0x7f0d0060 to 0x7f0d006e with no gaps, so subtracting
     * 0x7f0d0060 gives each one's alphabetical position 0 to 14, e.g. laser 0x7f0d0069 gives 9.
     */
    public static final int enum_renderer_albumart = 0x7f0d0060;

    public static final int enum_renderer_blank_screen = 0x7f0d0061;

    public static final int enum_renderer_colorful_orb = 0x7f0d0062;

    public static final int enum_renderer_digital_equalizer = 0x7f0d0063;

    public static final int enum_renderer_energy_sphere = 0x7f0d0064;

    public static final int enum_renderer_experiment1 = 0x7f0d0065;

    public static final int enum_renderer_experiment2 = 0x7f0d0066;

    public static final int enum_renderer_heart_beats = 0x7f0d0067;

    public static final int enum_renderer_hex_tiles = 0x7f0d0068;

    public static final int enum_renderer_laser = 0x7f0d0069;

    public static final int enum_renderer_noise_flow = 0x7f0d006a;

    public static final int enum_renderer_randomized_dummy = 0x7f0d006b;

    public static final int enum_renderer_shiny_particles = 0x7f0d006c;

    public static final int enum_renderer_simple_bars = 0x7f0d006d;

    public static final int enum_renderer_waveform = 0x7f0d006e;

    /**
     * renderer_experiment1 and renderer_experiment2 (0x7f0d0365, 0x7f0d0366) are separate ids from
     * enum_renderer_experiment1 and 2 (0x7f0d0065, 0x7f0d0066).
     */
    public static final int renderer_experiment1 = 0x7f0d0365;

    public static final int renderer_experiment2 = 0x7f0d0366;
}
