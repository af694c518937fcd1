/*
 * Declares integer ids sharing the 0x7f05 prefix, one per name, rising in the alphabetical order
 * of the names. The names fall into preference_headers*, preferences_*, settings and
 * widget_provider_* groups; no array or index ties them together, so each value stands on its own.
 */
package com.h6ah4i.android.resources4;

public final class PreferenceXmlIds {
    /**
     * preference_headers entries sort ahead of every preferences_ name because '_' precedes 's',
     * which is why they take the lowest values 0x7f050001 to 0x7f050005.
     */
    public static final int preference_headers = 0x7f050001;

    public static final int preference_headers_daydream = 0x7f050002;

    public static final int preference_headers_misc = 0x7f050003;

    public static final int preference_headers_notification = 0x7f050004;

    public static final int preference_headers_wallpaper = 0x7f050005;

    public static final int preferences_appwidget = 0x7f050006;

    public static final int preferences_audio = 0x7f050007;

    public static final int preferences_digital_clock = 0x7f050008;

    public static final int preferences_general = 0x7f050009;

    public static final int preferences_general_daydream = 0x7f05000a;

    public static final int preferences_general_wallpaper = 0x7f05000b;

    public static final int preferences_mediachooser = 0x7f05000c;

    public static final int preferences_misc_albumart = 0x7f05000d;

    public static final int preferences_misc_misc = 0x7f05000e;

    public static final int preferences_misc_scrobbling = 0x7f05000f;

    public static final int preferences_misc_tasker = 0x7f050010;

    public static final int preferences_notification = 0x7f050011;

    /**
     * The eleven preferences_renderer_* ids run 0x7f050012 to 0x7f05001c one apart, in
     * alphabetical order of the renderer names.
     */
    public static final int preferences_renderer_album_art = 0x7f050012;

    public static final int preferences_renderer_colorful_orb = 0x7f050013;

    public static final int preferences_renderer_digital_equalizer = 0x7f050014;

    public static final int preferences_renderer_energy_sphere = 0x7f050015;

    public static final int preferences_renderer_heart_beats = 0x7f050016;

    public static final int preferences_renderer_hex_tiles = 0x7f050017;

    public static final int preferences_renderer_laser = 0x7f050018;

    public static final int preferences_renderer_noise_flow = 0x7f050019;

    public static final int preferences_renderer_shiny_particles = 0x7f05001a;

    public static final int preferences_renderer_simple_bars = 0x7f05001b;

    public static final int preferences_renderer_waveform = 0x7f05001c;

    /**
     * renderers_common and renderers_individual follow renderer_waveform for the same reason,
     * since "renderer_" sorts before "renderers".
     */
    public static final int preferences_renderers_common = 0x7f05001d;

    public static final int preferences_renderers_individual = 0x7f05001e;

    public static final int preferences_scrobbling = 0x7f05001f;

    public static final int preferences_switcher = 0x7f050020;

    public static final int preferences_viewport = 0x7f050021;

    public static final int preferences_wallpaper_alternative_image_non_scrollable = 0x7f050022;

    public static final int preferences_wallpaper_alternative_image_scrollable = 0x7f050023;

    public static final int settings = 0x7f050024;

    /**
     * From settings (0x7f050024) the values step by two to widget_provider_4x1 (0x7f050026), the
     * only break in the one-apart sequence.
     */
    public static final int widget_provider_4x1 = 0x7f050026;

    public static final int widget_provider_resizable = 0x7f050027;
}
