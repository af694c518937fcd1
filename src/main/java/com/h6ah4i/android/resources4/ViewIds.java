/*
 * Maps view and menu-item names to fixed int ids in a holder class that cannot be subclassed and
 * is used only through its static fields. Most fields are compile-time constants that javac copies
 * into callers. Eight are blank finals filled in by the static block at the end, so their values
 * are read from this class when it is initialized. Fields are declared in character order of their
 * names, but unlike DrawableIds their values do not rise in that order, and no two fields share a
 * value.
 */
package com.h6ah4i.android.resources4;

/**
 * Class containing 'id' values of views and menu items
 *
 */
final public class ViewIds {
    /**
     * Declaration order does not follow value: albumArt is 2131427352 while albumArtContainer,
     * declared after it, is 2131427351. Names compare one character at a time, so albumArt1 ('1')
     * sorts before albumArtContainer ('C').
     */
    public static final int albumArt = 2131427352;
    public static final int albumArt1 = 2131427364;
    public static final int albumArt2 = 2131427365;
    public static final int albumArtContainer = 2131427351;
    /**
     * The first of eight blank finals in this class. Each is assigned in the static block, so it
     * is not a compile-time constant and cannot be used as a switch case label or annotation
     * value.
     */
    public static final int appSelectorListViewAppIcon;
    public static final int appSelectorListViewAppName;
    public static final int appSelectorListViewRadioButton;
    /**
     * Six effect fragments with consecutive values 2131427503 to 2131427508.
     */
    public static final int audioeffect_bassboost_panel_fragment = 2131427503;
    public static final int audioeffect_equalizer_panel_fragment = 2131427504;
    public static final int audioeffect_loudness_enhancer_panel_fragment = 2131427505;
    public static final int audioeffect_preset_reverb_panel_fragment = 2131427506;
    public static final int audioeffect_virtualizer_panel_fragment = 2131427507;
    public static final int audioeffect_volume_panel_fragment = 2131427508;
    public static final int buttonClose = 2131427485;
    public static final int buttonConfig = 2131427355;
    public static final int buttonLiveWallpaperSwitchRenderer = 2131427363;
    public static final int buttonNext = 2131427361;
    public static final int buttonPlayPause = 2131427360;
    /**
     * buttonPrev (2131427488) and buttonPrevious (2131427359) have different values, so one cannot
     * stand in for the other when looking up a view.
     */
    public static final int buttonPrev = 2131427488;
    public static final int buttonPrevious = 2131427359;
    public static final int buttonRepeat = 2131427362;
    public static final int buttonShuffle = 2131427358;
    public static final int button_equalizer_preset_menu = 2131427379;
    public static final int buttonsContainer = 2131427357;
    public static final int buttonsTextsSeparator = 2131427489;
    public static final int color_picker_view = 2131427415;
    public static final int compoundbutton_bassboost_enable = 2131427366;
    public static final int compoundbutton_equalizer_enable = 2131427376;
    public static final int compoundbutton_loudness_enhancer_enable = 2131427401;
    public static final int compoundbutton_preset_reverb_enable = 2131427405;
    public static final int compoundbutton_virtualizer_enable = 2131427410;
    public static final int container;
    public static final int containerAppWidget = 2131427350;
    public static final int decrement = 2131427494;
    public static final int dialog_edittext = 2131427479;
    public static final int equalizer_band_separator = 2131427370;
    public static final int equalizer_band_zero = 2131427371;
    public static final int equalizer_container_1 = 2131427375;
    public static final int equalizer_container_2 = 2131427380;
    public static final int equalizer_preset_label = 2131427377;
    /**
     * The band and stub fields pair up: each band id is its stub id plus 1. For example
     * euqlizer_band_stub_3 is 2131427385 and euqlizer_band_3 is 2131427386. Across bands 1 to 10
     * the stub values are 2131427381, 383, and so on up to 399, in steps of 2.
     */
    public static final int euqlizer_band_1 = 2131427382;
    /**
     * Band 10 is declared directly after band 1 because names compare one character at a time, but
     * its value 2131427400 is the highest of the band ids.
     */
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
    /**
     * The lowest value in the class, although it is declared well down the list.
     */
    public static final int expandable_list = 2131427329;
    public static final int hex_val = 2131427417;
    /**
     * DrawableIds has a field with the same name and a different value (2130837737), so a bare
     * "icon" is ambiguous when both classes are imported statically.
     */
    public static final int icon = 2131427483;
    public static final int iconTextCloseButtonContainer = 2131427481;
    public static final int imagePreviewPrefImage = 2131427498;
    public static final int imageView_dragHandle;
    public static final int increment = 2131427491;
    public static final int left_column = 2131427368;
    public static final int mediaChooserPageConfigListViewCheckBox;
    public static final int mediaChooserPageConfigText;
    /**
     * The five preset menu ids take 2131427514 to 2131427518, but in declaration order they are
     * 514, 516, 517, 515, 518, because rename sorts after lock while its value comes second.
     */
    public static final int menu_audioeffect_equalizer_preset_add_new = 2131427514;
    public static final int menu_audioeffect_equalizer_preset_delete = 2131427516;
    public static final int menu_audioeffect_equalizer_preset_lock = 2131427517;
    public static final int menu_audioeffect_equalizer_preset_rename = 2131427515;
    public static final int menu_audioeffect_equalizer_preset_unlock = 2131427518;
    public static final int menu_item_pref_reset;
    public static final int new_color_panel = 2131427419;
    public static final int notification_icon_bg = 2131427482;
    public static final int num_picker = 2131427420;
    public static final int numpicker_input = 2131427492;
    public static final int numpicker_units = 2131427493;
    public static final int old_color_panel = 2131427418;
    public static final int pref_num_picker = 2131427497;
    public static final int preset_reverb_container = 2131427403;
    public static final int preset_reverb_container1 = 2131427404;
    public static final int preset_reverb_container2 = 2131427408;
    public static final int preset_reverb_preset_label = 2131427406;
    public static final int right_column = 2131427369;
    public static final int seekBar = 2131427499;
    public static final int seekBarPrefUnits = 2131427501;
    public static final int seekBarPrefValue = 2131427500;
    public static final int seekbar_auxiliary_effect_sendlevel = 2131427409;
    public static final int seekbar_bassboost_strength = 2131427367;
    public static final int seekbar_equalizer_band = 2131427373;
    public static final int seekbar_loudness_enhancer_target_gain = 2131427402;
    public static final int seekbar_virtualizer_strength = 2131427411;
    public static final int seekbar_volume_level = 2131427412;
    public static final int spinner_equalizer_presets = 2131427378;
    public static final int spinner_preset_reverb_presets = 2131427407;
    public static final int status_bar_latest_event_content = 2131427480;
    public static final int text = 2131427487;
    public static final int text2 = 2131427490;
    public static final int textTitle = 2131427354;
    public static final int textView_Duration = 2131427428;
    public static final int textView_TrackNo = 2131427426;
    public static final int textView_TrackTitle = 2131427427;
    public static final int text_equalizer_band_freq = 2131427372;
    public static final int text_equalizer_band_gain = 2131427374;
    public static final int text_hex_wrapper = 2131427416;
    public static final int textsContainer = 2131427484;
    public static final int title = 2131427486;
    public static final int titleSeparator = 2131427356;
    public static final int title_config_container = 2131427353;

    static {
        // Runs once when the class is initialized and assigns each of the eight blank finals
        // exactly once. Java requires exactly one assignment for each before this block ends, so
        // removing a line or assigning twice is a compile error.
        appSelectorListViewAppIcon = 2131427346;
        appSelectorListViewAppName = 2131427347;
        appSelectorListViewRadioButton = 2131427348;
        container = 2131427349;
        imageView_dragHandle = 2131427425;
        mediaChooserPageConfigListViewCheckBox = 2131427465;
        mediaChooserPageConfigText = 2131427464;
        // The highest value in the class, 2131427519, one above the last preset menu id.
        menu_item_pref_reset = 2131427519;
    }
}
