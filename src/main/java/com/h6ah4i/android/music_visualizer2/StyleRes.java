/*
 * Gives each listed style or theme name a fixed int identifier through static final int fields,
 * with no methods and no state. The values form two gapless runs. 2131623936 to 2131624008 covers
 * seventy-three names, and 2131624009 to 2131624025 covers the remaining seventeen. The
 * alphabetical listing order therefore does not match numeric order, yet no two fields share a
 * value.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * Each field is a compile-time constant, so classes that read it embed the number itself. Changing
 * a value here takes effect only in users that are recompiled.
 */
public final class StyleRes {
  /**
   * This opens the lower run. Later fields in the lower run each take the next number in listing
   * order and skip over the names that belong to the upper run.
   */
  public static final int AboutScreenCopyrightTextStyle = 2131623936;
  public static final int AboutScreenLabelTextStyle = 2131623937;
  public static final int AboutScreenLibraryLicenceTextStyle = 2131623938;
  public static final int AboutScreenLibraryLinkTextStyle = 2131623939;
  public static final int AboutScreenLibraryNameTextStyle = 2131623940;
  public static final int AboutScreenLibraryTextStyleBase = 2131623941;
  public static final int AboutScreenTextAreaStyle = 2131623942;
  public static final int AboutScreenVersionCodeTextStyle = 2131623943;
  public static final int AboutScreenWhatsNewTextStyle = 2131623944;
  public static final int AppGlobalTheme = 2131623945;
  public static final int AppGlobalTheme_Fullscreen = 2131623946;
  public static final int AppTheme_Dialog = 2131623947;
  public static final int AppTheme_Dialog_NoTitle = 2131623948;
  public static final int BottomTabPageIndicator = 2131623949;
  public static final int DragHandleStyle = 2131623950;
  public static final int DraggableListItemSmallStyle = 2131623951;
  public static final int ExpandableListItemDurationTimeTextStyle = 2131623952;
  public static final int ExpandableListItemMainTextStyle = 2131623953;
  public static final int ExpandableListItemSubTextStyle = 2131623954;
  public static final int ExpandableListItemTrackNoTextStyle = 2131623955;
  /**
   * ImageButton_StatusBar belongs to the upper run, so its value jumps to 2131624011. The next
   * field, ImagePreviewPreference, continues the lower run at 2131623956.
   */
  public static final int ImageButton_StatusBar = 2131624011;
  public static final int ImagePreviewPreference = 2131623956;
  public static final int InvisibleActionBar = 2131624012;
  public static final int ListItemDurationTimeTextStyle = 2131623957;
  public static final int ListItemLargeStyle = 2131623958;
  public static final int ListItemMediumStyle = 2131623959;
  public static final int ListItemSmallStyle = 2131623960;
  public static final int ListItemTrackNoTextStyle = 2131623961;
  public static final int ListMainTextStyle = 2131623962;
  public static final int ListMainTextStyleWithoutShadow = 2131623963;
  public static final int ListSubTextStyle = 2131623964;
  /**
   * NotificationText and NotificationTitle take the two lowest numbers of the upper run,
   * 2131624009 and 2131624010.
   */
  public static final int NotificationText = 2131624009;
  public static final int NotificationTitle = 2131624010;
  public static final int NumberPickerDownButton = 2131623965;
  /**
   * Each Light variant of the number picker styles sits in the upper run while its base name is in
   * the lower run, so the pairs are not numerically adjacent. For example, NumberPickerDownButton
   * is 2131623965 and NumberPickerDownButtonLight is 2131624013.
   */
  public static final int NumberPickerDownButtonLight = 2131624013;
  public static final int NumberPickerInputText = 2131623966;
  public static final int NumberPickerInputTextAppearance = 2131623967;
  public static final int NumberPickerInputTextLight = 2131624014;
  public static final int NumberPickerUnitsText = 2131623968;
  public static final int NumberPickerUpButton = 2131623969;
  public static final int NumberPickerUpButtonLight = 2131624015;
  public static final int SeekBarPreference = 2131623970;
  /**
   * The TextAppearance names run from 2131624016 to 2131624020 in listing order. The one exception
   * is the LargeView entry, which holds the top value of the upper run, 2131624025.
   */
  public static final int TextAppearance = 2131624016;
  public static final int TextAppearance_StatusBar = 2131624017;
  public static final int TextAppearance_StatusBar_EventContent = 2131624018;
  public static final int TextAppearance_StatusBar_EventContent_Info = 2131624019;
  public static final int TextAppearance_StatusBar_EventContent_Info_LargeView = 2131624025;
  public static final int TextAppearance_StatusBar_EventContent_Title = 2131624020;
  public static final int TextAppearance_TabPageIndicator = 2131623971;
  public static final int Theme_PageIndicatorBlack = 2131623972;
  public static final int Theme_PageIndicatorBottom = 2131623973;
  /**
   * Of the five page indicator themes, only the two Holo ones come from the upper run. The other
   * three take consecutive lower-run values 2131623972 to 2131623974.
   */
  public static final int Theme_PageIndicatorBottomHolo = 2131624021;
  public static final int Theme_PageIndicatorDefaults = 2131623974;
  public static final int Theme_PageIndicatorHolo = 2131624022;
  public static final int TransparentActionBar = 2131624023;
  public static final int Widget = 2131623975;
  public static final int Widget_TabPageIndicator = 2131623976;
  public static final int about_screen_activity_theme = 2131623977;
  public static final int appWidgetAlbumArtImageView = 2131623978;
  public static final int appWidgetButtonsContainerStyle = 2131623979;
  public static final int appWidgetTitleSeparatorBlack = 2131623980;
  public static final int appWidgetTitleSeparatorWhite = 2131623981;
  public static final int appWidgetTitleTextBase = 2131623982;
  public static final int appWidgetTitleTextBlack = 2131623983;
  public static final int appWidgetTitleTextCommon = 2131623984;
  public static final int appWidgetTitleTextWhite = 2131623985;
  public static final int audioeffect_textview_label = 2131623986;
  public static final int audioeffect_textview_label_base = 2131623987;
  public static final int audioeffect_title_textview = 2131623988;
  public static final int audioeffects_screen_activity_theme = 2131623989;
  /**
   * customActionBarOverFlowButton takes 2131624024 from the upper run. Its listed neighbours hold
   * the adjacent lower-run values 2131623989 and 2131623990.
   */
  public static final int customActionBarOverFlowButton = 2131624024;
  public static final int equalizer_band_container = 2131623990;
  public static final int equalizer_band_guide_text = 2131623991;
  public static final int equalizer_band_seekbar = 2131623992;
  public static final int main_activity_advance_info_layer = 2131623993;
  public static final int main_activity_cover_art_layer = 2131623994;
  public static final int main_activity_cover_art_thumbnail_layer = 2131623995;
  public static final int main_activity_gesture_info_layer = 2131623996;
  public static final int main_activity_media_control_bar = 2131623997;
  public static final int main_activity_media_info_layer = 2131623998;
  public static final int main_activity_theme = 2131623999;
  public static final int main_activity_visualizer_view = 2131624000;
  public static final int main_activity_visualizer_view_alt = 2131624001;
  public static final int mediaInfoTextStyle = 2131624002;
  public static final int media_chooser_no_pages_text = 2131624003;
  public static final int media_chooser_tabs_bottom_theme = 2131624004;
  public static final int media_chooser_theme = 2131624005;
  public static final int overlay_controls_base_style = 2131624006;
  public static final int playing_queue_editor_theme = 2131624007;
  /**
   * This is the highest value of the lower run, 2131623936 plus seventy-two.
   */
  public static final int startup_activity_theme = 2131624008;
}
