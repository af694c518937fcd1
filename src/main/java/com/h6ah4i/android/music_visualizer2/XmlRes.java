/*
 * Gives each listed name a fixed int identifier through forty static final int fields, with no
 * methods and no state. The values run without gaps from 2131034112 to 2131034151 in listing
 * order, which is alphabetical, so the fields never share a value.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * As compile-time constants, these values are copied into reading classes when those classes
 * compile, and they can serve as switch case labels. A changed number takes effect only where
 * dependents are recompiled.
 */
public final class XmlRes {
  public static final int daydream_mode = 2131034112;
  /**
   * The five preference_headers names take 2131034113 to 2131034117, directly after daydream_mode.
   */
  public static final int preference_headers = 2131034113;
  public static final int preference_headers_daydream = 2131034114;
  public static final int preference_headers_misc = 2131034115;
  public static final int preference_headers_notification = 2131034116;
  public static final int preference_headers_wallpaper = 2131034117;
  public static final int preferences_appwidget = 2131034118;
  public static final int preferences_audio = 2131034119;
  public static final int preferences_digital_clock = 2131034120;
  public static final int preferences_general = 2131034121;
  public static final int preferences_general_daydream = 2131034122;
  public static final int preferences_general_wallpaper = 2131034123;
  public static final int preferences_mediachooser = 2131034124;
  public static final int preferences_misc_albumart = 2131034125;
  public static final int preferences_misc_misc = 2131034126;
  public static final int preferences_misc_scrobbling = 2131034127;
  public static final int preferences_misc_tasker = 2131034128;
  public static final int preferences_notification = 2131034129;
  /**
   * The eleven preferences_renderer_ names occupy 2131034130 to 2131034140 in name order. For
   * example, simple_bars is the tenth, so its value is 2131034130 + 9 = 2131034139.
   */
  public static final int preferences_renderer_album_art = 2131034130;
  public static final int preferences_renderer_colorful_orb = 2131034131;
  public static final int preferences_renderer_digital_equalizer = 2131034132;
  public static final int preferences_renderer_energy_sphere = 2131034133;
  public static final int preferences_renderer_heart_beats = 2131034134;
  public static final int preferences_renderer_hex_tiles = 2131034135;
  public static final int preferences_renderer_laser = 2131034136;
  public static final int preferences_renderer_noise_flow = 2131034137;
  public static final int preferences_renderer_shiny_particles = 2131034138;
  public static final int preferences_renderer_simple_bars = 2131034139;
  public static final int preferences_renderer_waveform = 2131034140;
  public static final int preferences_renderers_common = 2131034141;
  public static final int preferences_renderers_individual = 2131034142;
  public static final int preferences_scrobbling = 2131034143;
  public static final int preferences_switcher = 2131034144;
  public static final int preferences_viewport = 2131034145;
  public static final int preferences_wallpaper_alternative_image_non_scrollable = 2131034146;
  public static final int preferences_wallpaper_alternative_image_scrollable = 2131034147;
  public static final int settings = 2131034148;
  public static final int wallpaper_mode = 2131034149;
  public static final int widget_provider_4x1 = 2131034150;
  /**
   * This is the highest value. The run covers 2131034151 - 2131034112 + 1 = 40 fields.
   */
  public static final int widget_provider_resizable = 2131034151;
}
