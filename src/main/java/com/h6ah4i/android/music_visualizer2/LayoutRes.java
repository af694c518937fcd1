/*
 * Gives each listed layout name a fixed int identifier through static final int fields, with no
 * methods and no instance state. The values run without gaps from 2130903040 to 2130903109, one
 * step per field in listing order, which is alphabetical by name. The seventy fields therefore
 * never share a value.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * Every field is a constant variable initialized with a literal, so the Java compiler copies the
 * number into each class that reads it. After a value changes here, every class that uses it must
 * be recompiled, or it keeps the old number.
 */
public final class LayoutRes {
  public static final int about_library_license_item = 2130903040;
  public static final int about_library_license_separator = 2130903041;
  public static final int about_screen_activity = 2130903042;
  public static final int advanced_info_layer = 2130903043;
  public static final int app_selector_list_item = 2130903044;
  public static final int app_selector_list_view = 2130903045;
  public static final int appwidget_config_trampoline = 2130903046;
  public static final int appwidget_config_trampoline_content = 2130903047;
  public static final int appwidget_layout_4x1_black_text = 2130903048;
  public static final int appwidget_layout_4x1_white_text = 2130903049;
  /**
   * Six of the audioeffect_ panel names, bassboost, equalizer, loudness_enhancer, preset_reverb,
   * virtualizer and volume, reappear with the subcontent_ prefix further down. The two groups sit
   * apart in the numbering because the run follows alphabetical order.
   */
  public static final int audioeffect_bassboost_panel = 2130903050;
  public static final int audioeffect_control_panel = 2130903051;
  public static final int audioeffect_equalizer_band = 2130903052;
  public static final int audioeffect_equalizer_panel = 2130903053;
  public static final int audioeffect_loudness_enhancer_panel = 2130903054;
  public static final int audioeffect_preset_reverb_panel = 2130903055;
  public static final int audioeffect_virtualizer_panel = 2130903056;
  public static final int audioeffect_volume_panel = 2130903057;
  public static final int cover_art_layer = 2130903058;
  public static final int cover_art_thumbnail_layer = 2130903059;
  public static final int dialog_color_picker = 2130903060;
  public static final int dialog_number_picker = 2130903061;
  public static final int draggable_expandable_list_view_layout = 2130903062;
  public static final int draggable_list_view_layout = 2130903063;
  public static final int expandable_list_item_album = 2130903064;
  public static final int expandable_list_item_playlist_child = 2130903065;
  public static final int expandable_list_item_playlist_group = 2130903066;
  public static final int expandable_list_item_track = 2130903067;
  public static final int expandable_list_view_layout = 2130903068;
  public static final int gesture_info_layer = 2130903069;
  public static final int gltest_view = 2130903070;
  public static final int layout_dream = 2130903071;
  public static final int layout_dream_digital_clock = 2130903072;
  public static final int list_item_header_classic = 2130903073;
  public static final int list_item_header_simple = 2130903074;
  public static final int list_item_normal = 2130903075;
  public static final int list_item_normal_simple = 2130903076;
  public static final int list_item_playing_queue = 2130903077;
  public static final int list_view_layout = 2130903078;
  /**
   * Worked example of the numbering: main_activity is the fortieth field, so its value is
   * 2130903040 + 39 = 2130903079.
   */
  public static final int main_activity = 2130903079;
  public static final int media_chooser_activity = 2130903080;
  public static final int media_chooser_activity_tabs_bottom = 2130903081;
  public static final int media_chooser_page_config_list_item = 2130903082;
  public static final int media_chooser_page_config_list_view = 2130903083;
  public static final int media_control_bar = 2130903084;
  public static final int media_info_layer = 2130903085;
  public static final int new_equalizer_preset_dialog = 2130903086;
  public static final int new_playlist_dialog = 2130903087;
  /**
   * The five notification_ names take 2130903088 to 2130903092 purely by their position in the
   * list. Their numbers carry no grouping beyond that position.
   */
  public static final int notification_large = 2130903088;
  public static final int notification_large_no_albumart = 2130903089;
  public static final int notification_medium = 2130903090;
  public static final int notification_normal = 2130903091;
  public static final int notification_normal_alt = 2130903092;
  public static final int number_picker = 2130903093;
  public static final int playing_queue_list_button_switcher = 2130903094;
  public static final int pref_number_picker = 2130903095;
  public static final int preference_layout_image_preview = 2130903096;
  public static final int preference_layout_seekbar = 2130903097;
  public static final int preference_widget_image_preview = 2130903098;
  public static final int preference_widget_seekbar = 2130903099;
  public static final int search_view = 2130903100;
  public static final int spinner_dropdown_item_with_icon = 2130903101;
  public static final int subcontent_bassboost_panel = 2130903102;
  public static final int subcontent_equalizer_panel = 2130903103;
  public static final int subcontent_loudness_enhancer_panel = 2130903104;
  public static final int subcontent_preset_reverb_panel = 2130903105;
  public static final int subcontent_virtualizer_panel = 2130903106;
  public static final int subcontent_volume_panel = 2130903107;
  public static final int visualizer_view = 2130903108;
  /**
   * This is the last and highest value in the run. The next unused number directly after it is
   * 2130903110, and reusing any listed number would make two names compare equal.
   */
  public static final int visualizer_view_alt = 2130903109;
}
