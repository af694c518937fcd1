/*
 * Holds named int ids for views in appwidgets, notifications, audio-effect panels, equalizer
 * bands, list items and a dialog, all between 2131427350 and 2131427518. Most fields take literal
 * initializers and are compile-time constants that callers copy when compiled. Nineteen are blank
 * finals given values in the static block, so they are read at run time and cannot be switch case
 * labels. Fields are declared in textual name order, which often differs from value order.
 */
package com.h6ah4i.android.resources3;

public final class ViewIds {

    /**
     * Blank final; its value 2131427352 comes from the static block.
     */
    public static final int albumArt;
    public static final int albumArt1;
    public static final int albumArt2;
    public static final int albumArtContainer;
    /**
     * The six panel fragment ids are consecutive, 2131427503 to 2131427508.
     */
    public static final int audioeffect_bassboost_panel_fragment = 2131427503;
    public static final int audioeffect_equalizer_panel_fragment = 2131427504;
    public static final int audioeffect_loudness_enhancer_panel_fragment = 2131427505;
    public static final int audioeffect_preset_reverb_panel_fragment = 2131427506;
    public static final int audioeffect_virtualizer_panel_fragment = 2131427507;
    public static final int audioeffect_volume_panel_fragment = 2131427508;
    public static final int buttonClose;
    public static final int buttonConfig;
    public static final int buttonLiveWallpaperSwitchRenderer;
    public static final int buttonNext;
    public static final int buttonPlayPause;
    /**
     * buttonPrev (2131427488) and buttonPrevious (2131427359) are distinct ids, so one cannot
     * stand in for the other.
     */
    public static final int buttonPrev;
    public static final int buttonPrevious;
    public static final int buttonRepeat;
    public static final int buttonShuffle;
    public static final int button_equalizer_preset_menu = 2131427379;
    public static final int buttonsContainer = 2131427357;
    public static final int buttonsTextsSeparator = 2131427489;
    /**
     * Each of the bassboost, loudness enhancer and virtualizer enable ids is followed directly by
     * that effect's seekbar id, for example 2131427366 and 2131427367 for bassboost.
     */
    public static final int compoundbutton_bassboost_enable = 2131427366;
    public static final int compoundbutton_equalizer_enable = 2131427376;
    public static final int compoundbutton_loudness_enhancer_enable = 2131427401;
    public static final int compoundbutton_preset_reverb_enable = 2131427405;
    public static final int compoundbutton_virtualizer_enable = 2131427410;
    public static final int containerAppWidget;
    public static final int dialog_edittext = 2131427479;
    /**
     * The single-band ids form one run: separator 2131427370, zero 2131427371, frequency text
     * 2131427372, seekbar 2131427373, gain text 2131427374.
     */
    public static final int equalizer_band_separator = 2131427370;
    public static final int equalizer_band_zero = 2131427371;
    public static final int equalizer_container_1 = 2131427375;
    public static final int equalizer_container_2 = 2131427380;
    public static final int equalizer_preset_label = 2131427377;
    /**
     * Band and stub ids interleave, so band N is always stub N plus one, for example stub_1
     * 2131427381 and band_1 2131427382, up to stub_10 2131427399 and band_10 2131427400. Because
     * of textual order band_10 is declared second though it has the highest value, so code that
     * walks bands 1 to 10 needs its own ordered list of fields.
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
    public static final int icon = 2131427483;
    public static final int iconTextCloseButtonContainer = 2131427481;
    public static final int imageView_dragHandle = 2131427425;
    public static final int left_column = 2131427368;
    /**
     * Value order is add_new 2131427514, rename 2131427515, delete 2131427516, lock 2131427517,
     * unlock 2131427518, which differs from the order of declaration.
     */
    public static final int menu_audioeffect_equalizer_preset_add_new = 2131427514;
    public static final int menu_audioeffect_equalizer_preset_delete = 2131427516;
    public static final int menu_audioeffect_equalizer_preset_lock = 2131427517;
    public static final int menu_audioeffect_equalizer_preset_rename = 2131427515;
    public static final int menu_audioeffect_equalizer_preset_unlock = 2131427518;
    public static final int notification_icon_bg;
    /**
     * The preset reverb ids run from container 2131427403 to container2 2131427408, with the label
     * and spinner inside that range.
     */
    public static final int preset_reverb_container = 2131427403;
    public static final int preset_reverb_container1 = 2131427404;
    public static final int preset_reverb_container2 = 2131427408;
    public static final int preset_reverb_preset_label = 2131427406;
    public static final int right_column = 2131427369;
    public static final int seekbar_auxiliary_effect_sendlevel = 2131427409;
    public static final int seekbar_bassboost_strength = 2131427367;
    public static final int seekbar_equalizer_band = 2131427373;
    public static final int seekbar_loudness_enhancer_target_gain = 2131427402;
    public static final int seekbar_virtualizer_strength = 2131427411;
    public static final int seekbar_volume_level = 2131427412;
    public static final int spinner_equalizer_presets = 2131427378;
    public static final int spinner_preset_reverb_presets = 2131427407;
    /**
     * status_bar_latest_event_content is the lowest id in the notification run, which ends at
     * text2 (2131427490).
     */
    public static final int status_bar_latest_event_content = 2131427480;
    public static final int text;
    public static final int text2;
    public static final int textTitle;
    public static final int textView_Duration = 2131427428;
    public static final int textView_TrackNo = 2131427426;
    public static final int textView_TrackTitle = 2131427427;
    public static final int text_equalizer_band_freq = 2131427372;
    public static final int text_equalizer_band_gain = 2131427374;
    public static final int textsContainer = 2131427484;
    public static final int title;
    public static final int titleSeparator = 2131427356;
    public static final int title_config_container = 2131427353;

    static {
        // Each of the nineteen blank finals above must be assigned exactly once here, or the class
        // does not compile. The appwidget ids set here, containerAppWidget 2131427350 through
        // buttonLiveWallpaperSwitchRenderer 2131427363, interleave with literal ones such as
        // title_config_container 2131427353 and buttonsContainer 2131427357.
        albumArt = 2131427352;
        albumArt1 = 2131427364;
        albumArt2 = 2131427365;
        albumArtContainer = 2131427351;
        buttonClose = 2131427485;
        buttonConfig = 2131427355;
        buttonLiveWallpaperSwitchRenderer = 2131427363;
        buttonNext = 2131427361;
        buttonPlayPause = 2131427360;
        buttonPrev = 2131427488;
        buttonPrevious = 2131427359;
        buttonRepeat = 2131427362;
        buttonShuffle = 2131427358;
        containerAppWidget = 2131427350;
        // Values 2131427480 to 2131427490 form one run that mixes fields set in this block
        // (notification_icon_bg, buttonClose, title, text, buttonPrev, text2) with literal ones
        // (icon, textsContainer, buttonsTextsSeparator and others).
        notification_icon_bg = 2131427482;
        text = 2131427487;
        text2 = 2131427490;
        textTitle = 2131427354;
        title = 2131427486;
    }
}
