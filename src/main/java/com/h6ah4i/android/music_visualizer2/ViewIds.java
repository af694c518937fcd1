/*
 * Holds 198 named int constants whose names refer to views, layout containers, menu items, loaders
 * and stubs, each a public static final field set to a literal. Every value lies between
 * 0x7f0b0000 for current_state_loader and 0x7f0b00c5 for menu_about, so none can equal an
 * IntegerResources value, since those all start at 0x7f0c0000. The entries are listed roughly by
 * name while the values follow a different order, so neighbouring lines rarely hold neighbouring
 * numbers. Classes that read these fields get the numbers copied in at compile time and must be
 * recompiled when a value here changes.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * Final and holding only static fields; nothing in it is created or changed at run time.
 */
public final class ViewIds {

	/**
	 * aboutAppIconImage at 0x7f0b0009 and aboutAppLogoImage at 0x7f0b000a are adjacent, but
	 * aboutTranslatorsText jumps to 0x7f0b000e, so a shared prefix does not imply consecutive
	 * values.
	 */
	public static final int aboutAppIconImage = 0x7f0b0009;
	public static final int aboutAppLogoImage = 0x7f0b000a;
	public static final int aboutTranslatorsText = 0x7f0b000e;
	public static final int advanced_info_debug_message = 0x7f0b0010;
	public static final int advanced_info_fps = 0x7f0b0011;
	/**
	 * advancedInfoLayer sorts after the advanced_info_ entries by name, yet it holds 0x7f0b0080,
	 * far above their 0x7f0b0010 and 0x7f0b0011.
	 */
	public static final int advancedInfoLayer = 0x7f0b0080;
	public static final int albumArt = 0x7f0b0018;
	public static final int albumArt1 = 0x7f0b0024;
	public static final int albumArt2 = 0x7f0b0025;
	public static final int albumArtContainer = 0x7f0b0017;
	public static final int anchor = 0x7f0b005d;
	public static final int appSelectorListViewAppIcon = 0x7f0b0012;
	public static final int appSelectorListViewAppName = 0x7f0b0013;
	public static final int appSelectorListViewRadioButton = 0x7f0b0014;
	/**
	 * The six audioeffect_ panel entries take the consecutive run 0x7f0b00af to 0x7f0b00b4.
	 */
	public static final int audioeffect_bassboost_panel_fragment = 0x7f0b00af;
	public static final int audioeffect_equalizer_panel_fragment = 0x7f0b00b0;
	public static final int audioeffect_loudness_enhancer_panel_fragment = 0x7f0b00b1;
	public static final int audioeffect_preset_reverb_panel_fragment = 0x7f0b00b2;
	public static final int audioeffect_virtualizer_panel_fragment = 0x7f0b00b3;
	public static final int audioeffect_volume_panel_fragment = 0x7f0b00b4;
	public static final int buttonClose = 0x7f0b009d;
	public static final int buttonConfig = 0x7f0b001b;
	public static final int buttonLiveWallpaperSwitchRenderer = 0x7f0b0023;
	/**
	 * The shuffle, previous, play/pause, next and repeat buttons hold the ascending values
	 * 0x7f0b001e to 0x7f0b0022 in that order, though the lines list them by name.
	 */
	public static final int buttonNext = 0x7f0b0021;
	public static final int buttonPlayPause = 0x7f0b0020;
	/**
	 * buttonPrev at 0x7f0b00a0 and buttonPrevious at 0x7f0b001f are separate constants with
	 * different values, so one cannot stand in for the other.
	 */
	public static final int buttonPrev = 0x7f0b00a0;
	public static final int buttonPrevious = 0x7f0b001f;
	public static final int buttonRepeat = 0x7f0b0022;
	public static final int buttonShuffle = 0x7f0b001e;
	public static final int button_container = 0x7f0b008e;
	public static final int button_equalizer_preset_menu = 0x7f0b0033;
	public static final int buttonsContainer = 0x7f0b001d;
	public static final int buttonsTextsSeparator = 0x7f0b00a1;
	public static final int chooser_switcher_shadow = 0x7f0b0086;
	public static final int color_picker_view = 0x7f0b0057;
	public static final int compoundbutton_bassboost_enable = 0x7f0b0026;
	public static final int compoundbutton_equalizer_enable = 0x7f0b0030;
	public static final int compoundbutton_loudness_enhancer_enable = 0x7f0b0049;
	public static final int compoundbutton_preset_reverb_enable = 0x7f0b004d;
	public static final int compoundbutton_virtualizer_enable = 0x7f0b0052;
	public static final int container = 0x7f0b0015;
	public static final int containerAppWidget = 0x7f0b0016;
	public static final int container_library_licences = 0x7f0b000f;
	public static final int coverArtImage = 0x7f0b0055;
	public static final int coverArtLayer = 0x7f0b007f;
	public static final int coverArtThumbnailImage = 0x7f0b0056;
	public static final int coverArtThumbnailLayer = 0x7f0b007a;
	/**
	 * current_state_loader holds the lowest value, 0x7f0b0000, followed by expandable_list at
	 * 0x7f0b0001 and playing_queue_loader at 0x7f0b0002.
	 */
	public static final int current_state_loader = 0x7f0b0000;
	public static final int decrement = 0x7f0b00a6;
	public static final int dialog_edittext = 0x7f0b0097;
	/**
	 * Together with its container at 0x7f0b006e, the clock entries run as one consecutive block:
	 * digitalClock 0x7f0b006f, hour 0x7f0b0070, colon 0x7f0b0071, minute 0x7f0b0072 and second
	 * 0x7f0b0073.
	 */
	public static final int digitalClock = 0x7f0b006f;
	public static final int digitalClockColon = 0x7f0b0071;
	public static final int digitalClockContainer = 0x7f0b006e;
	public static final int digitalClockHour = 0x7f0b0070;
	public static final int digitalClockMin = 0x7f0b0072;
	public static final int digitalClockSec = 0x7f0b0073;
	public static final int emptyText = 0x7f0b0083;
	public static final int equalizer_band_separator = 0x7f0b002a;
	public static final int equalizer_band_zero = 0x7f0b002b;
	public static final int equalizer_container_1 = 0x7f0b002f;
	public static final int equalizer_container_2 = 0x7f0b0034;
	public static final int equalizer_preset_label = 0x7f0b0031;
	/**
	 * band_10 is listed before band_2 because the names sort as text. By value, each band follows
	 * its stub directly, with band_N equal to stub_N plus one, for example stub_1 at 0x7f0b0035
	 * and band_1 at 0x7f0b0036.
	 */
	public static final int euqlizer_band_1 = 0x7f0b0036;
	public static final int euqlizer_band_10 = 0x7f0b0048;
	public static final int euqlizer_band_2 = 0x7f0b0038;
	public static final int euqlizer_band_3 = 0x7f0b003a;
	public static final int euqlizer_band_4 = 0x7f0b003c;
	public static final int euqlizer_band_5 = 0x7f0b003e;
	public static final int euqlizer_band_6 = 0x7f0b0040;
	public static final int euqlizer_band_7 = 0x7f0b0042;
	public static final int euqlizer_band_8 = 0x7f0b0044;
	public static final int euqlizer_band_9 = 0x7f0b0046;
	/**
	 * The ten stubs take the odd values 0x7f0b0035 to 0x7f0b0047, and the bands take the even
	 * values between them, up to 0x7f0b0048.
	 */
	public static final int euqlizer_band_stub_1 = 0x7f0b0035;
	public static final int euqlizer_band_stub_10 = 0x7f0b0047;
	public static final int euqlizer_band_stub_2 = 0x7f0b0037;
	public static final int euqlizer_band_stub_3 = 0x7f0b0039;
	public static final int euqlizer_band_stub_4 = 0x7f0b003b;
	public static final int euqlizer_band_stub_5 = 0x7f0b003d;
	public static final int euqlizer_band_stub_6 = 0x7f0b003f;
	public static final int euqlizer_band_stub_7 = 0x7f0b0041;
	public static final int euqlizer_band_stub_8 = 0x7f0b0043;
	public static final int euqlizer_band_stub_9 = 0x7f0b0045;
	public static final int expandable_list = 0x7f0b0001;
	public static final int gestureInfoLayer = 0x7f0b007d;
	public static final int gesture_info_icon = 0x7f0b0065;
	public static final int glTestSurfaceView = 0x7f0b0068;
	public static final int hex_val = 0x7f0b0059;
	public static final int icon = 0x7f0b009b;
	public static final int iconTextCloseButtonContainer = 0x7f0b0099;
	public static final int imagePreviewPrefImage = 0x7f0b00aa;
	public static final int imageView_AlbumArt = 0x7f0b005e;
	public static final int imageView_dragHandle = 0x7f0b0061;
	public static final int increment = 0x7f0b00a3;
	public static final int indicator = 0x7f0b0081;
	public static final int info_album = 0x7f0b0096;
	public static final int info_artist = 0x7f0b0095;
	public static final int info_title = 0x7f0b0094;
	public static final int left_column = 0x7f0b0028;
	public static final int licenseText = 0x7f0b0008;
	public static final int linkText = 0x7f0b0007;
	public static final int mediaChooserPageConfigListViewCheckBox = 0x7f0b0089;
	public static final int mediaChooserPageConfigText = 0x7f0b0088;
	public static final int mediaControlBar = 0x7f0b007c;
	public static final int mediaInfoLayer = 0x7f0b007b;
	/**
	 * The media_control_ entries hold 0x7f0b008f to 0x7f0b0093 in the order shuffle, previous,
	 * play_pause, next, repeat, which matches the value order of the button entries above.
	 */
	public static final int media_control_next = 0x7f0b0092;
	public static final int media_control_play_pause = 0x7f0b0091;
	public static final int media_control_previous = 0x7f0b0090;
	public static final int media_control_repeat = 0x7f0b0093;
	public static final int media_control_shuffle = 0x7f0b008f;
	public static final int media_current_position = 0x7f0b008c;
	public static final int media_duration = 0x7f0b008d;
	public static final int media_seek_bar = 0x7f0b008b;
	/**
	 * Every menu_ entry lies in 0x7f0b00b5 to 0x7f0b00c5, the top of the range, and the 17 entries
	 * fill it without a gap, with menu_about taking the highest value.
	 */
	public static final int menu_about = 0x7f0b00c5;
	public static final int menu_audio_effects = 0x7f0b00c3;
	public static final int menu_audioeffect_equalizer_preset_add_new = 0x7f0b00ba;
	public static final int menu_audioeffect_equalizer_preset_delete = 0x7f0b00bc;
	public static final int menu_audioeffect_equalizer_preset_lock = 0x7f0b00bd;
	public static final int menu_audioeffect_equalizer_preset_rename = 0x7f0b00bb;
	public static final int menu_audioeffect_equalizer_preset_unlock = 0x7f0b00be;
	public static final int menu_choose_media = 0x7f0b00c0;
	public static final int menu_choose_renderer = 0x7f0b00c2;
	public static final int menu_clear_playing_queue = 0x7f0b00b8;
	public static final int menu_enqueueAll = 0x7f0b00b9;
	public static final int menu_filter = 0x7f0b00b5;
	public static final int menu_newPlaylist = 0x7f0b00b6;
	public static final int menu_saveAsPlaylist = 0x7f0b00b7;
	/**
	 * menu_item_pref_reset keeps the extra _item_ part in its name and holds 0x7f0b00bf, between
	 * the equalizer preset entries and menu_choose_media.
	 */
	public static final int menu_item_pref_reset = 0x7f0b00bf;
	public static final int menu_playing_queue = 0x7f0b00c1;
	public static final int menu_preferences = 0x7f0b00c4;
	public static final int musicVisualizerView = 0x7f0b006c;
	public static final int musicVisualizerView_Alt = 0x7f0b006a;
	public static final int nameText = 0x7f0b0006;
	public static final int new_color_panel = 0x7f0b005b;
	public static final int none = 0x7f0b0003;
	public static final int notification_icon_bg = 0x7f0b009a;
	public static final int num_picker = 0x7f0b005c;
	public static final int numpicker_input = 0x7f0b00a4;
	public static final int numpicker_units = 0x7f0b00a5;
	public static final int old_color_panel = 0x7f0b005a;
	public static final int pager = 0x7f0b0084;
	public static final int playing_queue_list_button = 0x7f0b00a8;
	public static final int playing_queue_list_button_alt = 0x7f0b00a7;
	public static final int playing_queue_list_button_switcher = 0x7f0b0078;
	public static final int playing_queue_loader = 0x7f0b0002;
	public static final int pref_num_picker = 0x7f0b00a9;
	public static final int preset_reverb_container = 0x7f0b004b;
	public static final int preset_reverb_container1 = 0x7f0b004c;
	public static final int preset_reverb_container2 = 0x7f0b0050;
	public static final int preset_reverb_preset_label = 0x7f0b004e;
	public static final int right_column = 0x7f0b0029;
	public static final int search_box = 0x7f0b0082;
	public static final int search_box_shadow = 0x7f0b0085;
	public static final int search_src_text = 0x7f0b00ae;
	public static final int seekBar = 0x7f0b00ab;
	public static final int seekBarPrefUnits = 0x7f0b00ad;
	public static final int seekBarPrefValue = 0x7f0b00ac;
	public static final int seekbar_auxiliary_effect_sendlevel = 0x7f0b0051;
	public static final int seekbar_bassboost_strength = 0x7f0b0027;
	public static final int seekbar_container = 0x7f0b008a;
	public static final int seekbar_equalizer_band = 0x7f0b002d;
	public static final int seekbar_loudness_enhancer_target_gain = 0x7f0b004a;
	public static final int seekbar_virtualizer_strength = 0x7f0b0053;
	public static final int seekbar_volume_level = 0x7f0b0054;
	public static final int spinner_equalizer_presets = 0x7f0b0032;
	public static final int spinner_preset_reverb_presets = 0x7f0b004f;
	public static final int status_bar_latest_event_content = 0x7f0b0098;
	/**
	 * Each stub_ entry is exactly one below the entry it names, for example stub_coverArtLayer
	 * 0x7f0b007e with coverArtLayer 0x7f0b007f, or stub_glTestSurfaceView 0x7f0b0067 with
	 * glTestSurfaceView 0x7f0b0068.
	 */
	public static final int stub_coverArtLayer = 0x7f0b007e;
	public static final int stub_coverArtThumbnailLayer = 0x7f0b0079;
	public static final int stub_digitalClockContainer = 0x7f0b006d;
	public static final int stub_glTestSurfaceView = 0x7f0b0067;
	public static final int stub_musicVisualizerView = 0x7f0b006b;
	public static final int stub_musicVisualizerView_Alt = 0x7f0b0069;
	public static final int stub_playing_queue_list_button_switcher = 0x7f0b0077;
	/**
	 * text at 0x7f0b009f and text2 at 0x7f0b00a2 are not adjacent, because buttonPrev and
	 * buttonsTextsSeparator take 0x7f0b00a0 and 0x7f0b00a1 between them.
	 */
	public static final int text = 0x7f0b009f;
	public static final int text2 = 0x7f0b00a2;
	public static final int textMain = 0x7f0b0075;
	public static final int textSub = 0x7f0b0076;
	public static final int textTitle = 0x7f0b001a;
	public static final int textView_Duration = 0x7f0b0064;
	public static final int textView_HeaderValue = 0x7f0b0074;
	public static final int textView_TextMain = 0x7f0b005f;
	public static final int textView_TextSub = 0x7f0b0060;
	public static final int textView_TrackNo = 0x7f0b0062;
	public static final int textView_TrackTitle = 0x7f0b0063;
	public static final int text_equalizer_band_freq = 0x7f0b002c;
	public static final int text_equalizer_band_gain = 0x7f0b002e;
	public static final int text_hex_wrapper = 0x7f0b0058;
	public static final int textsContainer = 0x7f0b009c;
	public static final int title = 0x7f0b009e;
	public static final int titleSeparator = 0x7f0b001c;
	public static final int title_config_container = 0x7f0b0019;
	public static final int top_shadow = 0x7f0b0087;
	public static final int triangle = 0x7f0b0004;
	public static final int underline = 0x7f0b0005;
	/**
	 * versionCodeLabel at 0x7f0b000b comes before versionCode at 0x7f0b000c by value, though it
	 * follows it by name.
	 */
	public static final int versionCode = 0x7f0b000c;
	public static final int versionCodeLabel = 0x7f0b000b;
	public static final int visualizerViewContainer = 0x7f0b0066;
	/**
	 * whatsNew at 0x7f0b000d is the last line but not the largest value; that is menu_about at
	 * 0x7f0b00c5.
	 */
	public static final int whatsNew = 0x7f0b000d;

}
