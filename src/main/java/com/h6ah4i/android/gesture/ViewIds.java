/*
 * Maps view and menu item names to int identifiers held as public static final constants. Every
 * value lies between 0x7f090000 and 0x7f09004c, and each of those seventy-seven values is used by
 * exactly one field. Declaration order does not follow numeric order, so the next free value must
 * be found by scanning the whole class rather than reading the last line. A new ID must avoid
 * every value already taken, or two names would resolve to the same number.
 */
package com.h6ah4i.android.gesture;

public final class ViewIds {
    /**
     * Values 0x7f090000 through 0x7f090019 are declared in ascending order; from the
     * glTestSurfaceView pair onward the order no longer matches the numbers.
     */
    public static final int none = 0x7f090000;
    public static final int triangle = 0x7f090001;
    public static final int underline = 0x7f090002;
    public static final int expandable_list = 0x7f090003;
    public static final int current_state_loader = 0x7f090004;
    public static final int playing_queue_loader = 0x7f090005;
    public static final int versionCode = 0x7f090006;
    public static final int advanced_info_debug_message = 0x7f090007;
    public static final int advanced_info_fps = 0x7f090008;
    public static final int coverArtImage = 0x7f090009;
    public static final int coverArtThumbnailImage = 0x7f09000a;
    public static final int color_picker_view = 0x7f09000b;
    public static final int old_color_panel = 0x7f09000c;
    public static final int new_color_panel = 0x7f09000d;
    public static final int imageView_AlbumArt = 0x7f09000e;
    public static final int textView_TextMain = 0x7f09000f;
    public static final int textView_TextSub = 0x7f090010;
    public static final int imageView_dragHandle = 0x7f090011;
    public static final int textView_TrackNo = 0x7f090012;
    public static final int textView_TrackTitle = 0x7f090013;
    public static final int textView_Duration = 0x7f090014;
    public static final int gesture_info_icon = 0x7f090015;
    public static final int textView_HeaderValue = 0x7f090016;
    public static final int textMain = 0x7f090017;
    public static final int textSub = 0x7f090018;
    public static final int visualizerViewContainer = 0x7f090019;
    /**
     * Each of the six stub_ fields holds a value exactly one below the field named after it. Here
     * stub_glTestSurfaceView is 0x7f09001a and glTestSurfaceView is 0x7f09001b, even though the
     * larger one is declared first.
     */
    public static final int glTestSurfaceView = 0x7f09001b;
    public static final int stub_glTestSurfaceView = 0x7f09001a;
    public static final int musicVisualizerView_Alt = 0x7f09001d;
    public static final int stub_musicVisualizerView_Alt = 0x7f09001c;
    public static final int musicVisualizerView = 0x7f09001f;
    public static final int stub_musicVisualizerView = 0x7f09001e;
    /**
     * Also the name of a LayoutIds field; the two are different numbers, 0x7f090021 here and
     * 0x7f030019 there.
     */
    public static final int playing_queue_list_button_switcher = 0x7f090021;
    public static final int stub_playing_queue_list_button_switcher = 0x7f090020;
    public static final int coverArtThumbnailLayer = 0x7f090023;
    public static final int stub_coverArtThumbnailLayer = 0x7f090022;
    /**
     * From here the five layer-related fields count down from 0x7f090029 to 0x7f090025 in reverse
     * declaration order, apart from mediaInfoLayer at 0x7f090024.
     */
    public static final int mediaInfoLayer = 0x7f090024;
    public static final int advancedInfoLayer = 0x7f090029;
    public static final int coverArtLayer = 0x7f090028;
    public static final int stub_coverArtLayer = 0x7f090027;
    public static final int gestureInfoLayer = 0x7f090026;
    public static final int mediaControlBar = 0x7f090025;
    /**
     * Values 0x7f090030 to 0x7f090039 run consecutively through the media controls, while the next
     * lines go back down to 0x7f09002a..0x7f09002f out of order.
     */
    public static final int seekbar_container = 0x7f090030;
    public static final int media_seek_bar = 0x7f090031;
    public static final int media_current_position = 0x7f090032;
    public static final int media_duration = 0x7f090033;
    public static final int button_container = 0x7f090034;
    public static final int media_control_shuffle = 0x7f090035;
    public static final int media_control_previous = 0x7f090036;
    public static final int media_control_play_pause = 0x7f090037;
    public static final int media_control_next = 0x7f090038;
    public static final int media_control_repeat = 0x7f090039;
    public static final int top_shadow = 0x7f09002f;
    public static final int chooser_switcher_shadow = 0x7f09002e;
    public static final int pager = 0x7f09002c;
    public static final int search_box = 0x7f09002b;
    public static final int indicator = 0x7f09002a;
    public static final int search_box_shadow = 0x7f09002d;
    /**
     * search_src_text takes 0x7f090043, and the menu_ group follows using 0x7f090044 to
     * 0x7f09004c; menu_saveAsPlaylist, at 0x7f090047, is declared ahead of the three lower menu
     * values.
     */
    public static final int search_src_text = 0x7f090043;
    public static final int menu_saveAsPlaylist = 0x7f090047;
    public static final int menu_filter = 0x7f090044;
    public static final int menu_clear_playing_queue = 0x7f090045;
    public static final int menu_newPlaylist = 0x7f090046;
    public static final int menu_choose_media = 0x7f090048;
    public static final int menu_playing_queue = 0x7f090049;
    public static final int menu_choose_renderer = 0x7f09004a;
    public static final int menu_preferences = 0x7f09004b;
    public static final int menu_about = 0x7f09004c;
    /**
     * The three info_ fields count down from 0x7f09003c to 0x7f09003a, filling the gap left
     * between the media controls and dialog_edittext.
     */
    public static final int info_album = 0x7f09003c;
    public static final int info_artist = 0x7f09003b;
    public static final int info_title = 0x7f09003a;
    public static final int dialog_edittext = 0x7f09003d;
    public static final int playing_queue_list_button_alt = 0x7f09003e;
    public static final int playing_queue_list_button = 0x7f09003f;
    /**
     * The last three fields take 0x7f090040 to 0x7f090042, sitting just below search_src_text;
     * 0x7f09004c, held by menu_about, is the highest value in use.
     */
    public static final int seekBar = 0x7f090040;
    public static final int seekBarPrefValue = 0x7f090041;
    public static final int seekBarPrefUnits = 0x7f090042;
}
