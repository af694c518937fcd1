/*
 * Maps names to fixed int values, with no methods or shared state. Most fields are initialized
 * inline and are compile-time constants copied into any class that reads them. Twenty-two are
 * blank finals that get their values in the static initializer and are read from this class at run
 * time. Fields are ordered by name but values are not; related names instead tend to share runs of
 * consecutive values.
 */
package com.h6ah4i.android.resources;

public final class Ids {

    /**
     * The albumArt fields belong to a run of 16 consecutive values, 2131427350 to 2131427365, that
     * also holds containerAppWidget, buttonConfig, buttonLiveWallpaperSwitchRenderer, buttonNext,
     * buttonPlayPause, buttonPrevious, buttonRepeat, buttonShuffle, buttonsContainer, textTitle,
     * titleSeparator and title_config_container.
     */
    public static final int albumArt = 2131427352;
    public static final int albumArt1 = 2131427364;
    public static final int albumArt2 = 2131427365;
    public static final int albumArtContainer = 2131427351;
    /**
     * anchor starts eight consecutive values; the other seven are static-block fields,
     * imageView_AlbumArt 2131427422 through textView_Duration 2131427428.
     */
    public static final int anchor = 2131427421;
    /**
     * The six panel fragment values, 2131427503 to 2131427508, are followed directly by the ten
     * menu values from 2131427509.
     */
    public static final int audioeffect_bassboost_panel_fragment = 2131427503;
    public static final int audioeffect_equalizer_panel_fragment = 2131427504;
    public static final int audioeffect_loudness_enhancer_panel_fragment = 2131427505;
    public static final int audioeffect_preset_reverb_panel_fragment = 2131427506;
    public static final int audioeffect_virtualizer_panel_fragment = 2131427507;
    public static final int audioeffect_volume_panel_fragment = 2131427508;
    /**
     * buttonClose (2131427485) sits in a run of twelve values, 2131427479 to 2131427490, with
     * dialog_edittext, status_bar_latest_event_content, iconTextCloseButtonContainer,
     * notification_icon_bg, icon, textsContainer, title, text, buttonPrev, buttonsTextsSeparator
     * and text2.
     */
    public static final int buttonClose = 2131427485;
    public static final int buttonConfig = 2131427355;
    public static final int buttonLiveWallpaperSwitchRenderer = 2131427363;
    public static final int buttonNext = 2131427361;
    public static final int buttonPlayPause = 2131427360;
    /**
     * buttonPrev (2131427488) and buttonPrevious (2131427359) are different values from different
     * runs, so one cannot stand in for the other.
     */
    public static final int buttonPrev = 2131427488;
    public static final int buttonPrevious = 2131427359;
    public static final int buttonRepeat = 2131427362;
    public static final int buttonShuffle = 2131427358;
    public static final int button_equalizer_preset_menu = 2131427379;
    public static final int buttonsContainer = 2131427357;
    public static final int buttonsTextsSeparator = 2131427489;
    public static final int chooser_switcher_shadow = 2131427462;
    /**
     * A run of 47 consecutive values, 2131427366 to 2131427412, holds every compoundbutton_,
     * seekbar_, spinner_, equalizer_, euqlizer_, text_equalizer_ and preset_reverb_ field, the two
     * column fields and button_equalizer_preset_menu.
     */
    public static final int compoundbutton_bassboost_enable = 2131427366;
    public static final int compoundbutton_equalizer_enable = 2131427376;
    public static final int compoundbutton_loudness_enhancer_enable = 2131427401;
    public static final int compoundbutton_preset_reverb_enable = 2131427405;
    public static final int compoundbutton_virtualizer_enable = 2131427410;
    public static final int containerAppWidget = 2131427350;
    /**
     * A blank final: the static block must assign it exactly once, it is not a constant
     * expression, and it cannot be a switch case label.
     */
    public static final int dialog_edittext;
    public static final int emptyText;
    public static final int equalizer_band_separator = 2131427370;
    public static final int equalizer_band_zero = 2131427371;
    public static final int equalizer_container_1 = 2131427375;
    public static final int equalizer_container_2 = 2131427380;
    public static final int equalizer_preset_label = 2131427377;
    /**
     * Band and stub values interleave, each euqlizer_band_N being its euqlizer_band_stub_N plus 1,
     * from stub_1 at 2131427381 to band_10 at 2131427400; band_10 sorts between band_1 and band_2
     * by name only.
     */
    public static final int euqlizer_band_1 = 2131427382;
    public static final int euqlizer_band_10 = 2131427400;
    public static final int euqlizer_band_2 = 2131427384;
    public static final int euqlizer_band_3 = 2131427386;
    public static final int euqlizer_band_4 = 2131427388;
    public static final int euqlizer_band_5 = 2131427390;
    public static final int euqlizer_band_6 = 2131427392;
    public static final int euqlizer_band_7 = 2131427394;
    public static final int euqlizer_band_8 = 2131427396;
    public static final int euqlizer_band_9 = 2131427398;
    public static final int euqlizer_band_stub_1 = 2131427381;
    public static final int euqlizer_band_stub_10 = 2131427399;
    public static final int euqlizer_band_stub_2 = 2131427383;
    public static final int euqlizer_band_stub_3 = 2131427385;
    public static final int euqlizer_band_stub_4 = 2131427387;
    public static final int euqlizer_band_stub_5 = 2131427389;
    public static final int euqlizer_band_stub_6 = 2131427391;
    public static final int euqlizer_band_stub_7 = 2131427393;
    public static final int euqlizer_band_stub_8 = 2131427395;
    public static final int euqlizer_band_stub_9 = 2131427397;
    public static final int expandable_list = 2131427329;
    public static final int icon = 2131427483;
    public static final int iconTextCloseButtonContainer = 2131427481;
    public static final int imageView_AlbumArt;
    public static final int imageView_dragHandle;
    public static final int indicator;
    public static final int left_column = 2131427368;
    /**
     * The five preset menu values run add_new 2131427514, rename 2131427515, delete 2131427516,
     * lock 2131427517, unlock 2131427518, an order that differs from their name order.
     */
    public static final int menu_audioeffect_equalizer_preset_add_new = 2131427514;
    public static final int menu_audioeffect_equalizer_preset_delete = 2131427516;
    public static final int menu_audioeffect_equalizer_preset_lock = 2131427517;
    public static final int menu_audioeffect_equalizer_preset_rename = 2131427515;
    public static final int menu_audioeffect_equalizer_preset_unlock = 2131427518;
    public static final int menu_clear_playing_queue;
    public static final int menu_enqueueAll;
    public static final int menu_filter;
    public static final int menu_newPlaylist;
    public static final int menu_saveAsPlaylist;
    /**
     * none, triangle and underline hold 2131427331 to 2131427333; with expandable_list at
     * 2131427329 these are the lowest values in the class.
     */
    public static final int none = 2131427331;
    public static final int notification_icon_bg = 2131427482;
    public static final int pager;
    /**
     * The container fields are not adjacent in value: container1 is 2131427404 and container2 is
     * 2131427408, with the enable, label and spinner values in between.
     */
    public static final int preset_reverb_container = 2131427403;
    public static final int preset_reverb_container1 = 2131427404;
    public static final int preset_reverb_container2 = 2131427408;
    public static final int preset_reverb_preset_label = 2131427406;
    public static final int right_column = 2131427369;
    public static final int search_box;
    public static final int search_box_shadow;
    public static final int search_src_text;
    public static final int seekbar_auxiliary_effect_sendlevel = 2131427409;
    public static final int seekbar_bassboost_strength = 2131427367;
    public static final int seekbar_equalizer_band = 2131427373;
    public static final int seekbar_loudness_enhancer_target_gain = 2131427402;
    public static final int seekbar_virtualizer_strength = 2131427411;
    public static final int seekbar_volume_level = 2131427412;
    public static final int spinner_equalizer_presets = 2131427378;
    public static final int spinner_preset_reverb_presets = 2131427407;
    public static final int status_bar_latest_event_content = 2131427480;
    /**
     * text (2131427487), text2 (2131427490), textMain (2131427445) and textView_TextMain
     * (2131427423) are all different values, so these similar names are not interchangeable.
     */
    public static final int text = 2131427487;
    public static final int text2 = 2131427490;
    public static final int textMain;
    public static final int textSub;
    public static final int textTitle = 2131427354;
    public static final int textView_Duration;
    public static final int textView_HeaderValue;
    public static final int textView_TextMain;
    public static final int textView_TextSub;
    public static final int textView_TrackNo;
    public static final int textView_TrackTitle;
    public static final int text_equalizer_band_freq = 2131427372;
    public static final int text_equalizer_band_gain = 2131427374;
    public static final int textsContainer = 2131427484;
    public static final int title = 2131427486;
    public static final int titleSeparator = 2131427356;
    public static final int title_config_container = 2131427353;
    /**
     * top_shadow and chooser_switcher_shadow close a run from 2131427457 whose other five members,
     * indicator, search_box, emptyText, pager and search_box_shadow, are static-block fields.
     */
    public static final int top_shadow = 2131427463;
    public static final int triangle = 2131427332;
    public static final int underline = 2131427333;

    static {
        // Each line gives a blank final its only value, once, during class initialization; a read
        // of any of these 22 fields triggers that, while a read of an inline constant does not.
        dialog_edittext = 2131427479;
        emptyText = 2131427459;
        imageView_AlbumArt = 2131427422;
        imageView_dragHandle = 2131427425;
        indicator = 2131427457;
        // Assignment order follows the names, not the values: menu_filter holds the lowest menu
        // value, 2131427509, and menu_enqueueAll the highest of these five, 2131427513.
        menu_clear_playing_queue = 2131427512;
        menu_enqueueAll = 2131427513;
        menu_filter = 2131427509;
        menu_newPlaylist = 2131427510;
        menu_saveAsPlaylist = 2131427511;
        pager = 2131427460;
        search_box = 2131427458;
        search_box_shadow = 2131427461;
        search_src_text = 2131427502;
        // textMain and textSub follow textView_HeaderValue (2131427444) as three consecutive
        // values.
        textMain = 2131427445;
        textSub = 2131427446;
        // The track values run textView_TrackNo 2131427426, textView_TrackTitle 2131427427 and
        // textView_Duration 2131427428, closing the run begun by anchor.
        textView_Duration = 2131427428;
        textView_HeaderValue = 2131427444;
        textView_TextMain = 2131427423;
        textView_TextSub = 2131427424;
        textView_TrackNo = 2131427426;
        textView_TrackTitle = 2131427427;
    }
}
