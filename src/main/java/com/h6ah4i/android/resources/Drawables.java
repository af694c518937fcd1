/*
 * Maps each name to a fixed int value, with no methods and no state beyond these public static
 * final fields. Most fields are initialized inline and are compile-time constants that the
 * compiler copies into callers. Five are blank finals assigned in the static initializer, so their
 * values are read from this class at run time. Fields are declared in name order, and their values
 * rise in that same order with occasional jumps, the static-block values included.
 */
package com.h6ah4i.android.resources;

public final class Drawables {

    public static final int appwidget_preview_4x1 = 2130837506;
    /**
     * The black background series takes 33 consecutive values from 2130837508 to 2130837540,
     * eleven opacities times three radii, with radius varying fastest, so radius_0, radius_2 and
     * radius_5 of one opacity always sit next to each other.
     */
    public static final int bg_appwidget_black_opacity_0_radius_0 = 2130837508;
    public static final int bg_appwidget_black_opacity_0_radius_2 = 2130837509;
    public static final int bg_appwidget_black_opacity_0_radius_5 = 2130837510;
    /**
     * Names sort as text, so opacity 100 comes right after opacity 0 rather than after 90:
     * opacity_0_radius_5 is 2130837510 and opacity_100_radius_0 is 2130837511, and value order
     * does not follow numeric opacity.
     */
    public static final int bg_appwidget_black_opacity_100_radius_0 = 2130837511;
    public static final int bg_appwidget_black_opacity_100_radius_2 = 2130837512;
    public static final int bg_appwidget_black_opacity_100_radius_5 = 2130837513;
    /**
     * From opacity 10 upward, each step of 10 adds 3 to the value: opacity_10_radius_0 is
     * 2130837514, opacity_20_radius_0 is 2130837517, and opacity_90_radius_0 is 2130837514 + 8 × 3
     * = 2130837538.
     */
    public static final int bg_appwidget_black_opacity_10_radius_0 = 2130837514;
    public static final int bg_appwidget_black_opacity_10_radius_2 = 2130837515;
    public static final int bg_appwidget_black_opacity_10_radius_5 = 2130837516;
    public static final int bg_appwidget_black_opacity_20_radius_0 = 2130837517;
    public static final int bg_appwidget_black_opacity_20_radius_2 = 2130837518;
    public static final int bg_appwidget_black_opacity_20_radius_5 = 2130837519;
    public static final int bg_appwidget_black_opacity_30_radius_0 = 2130837520;
    public static final int bg_appwidget_black_opacity_30_radius_2 = 2130837521;
    public static final int bg_appwidget_black_opacity_30_radius_5 = 2130837522;
    public static final int bg_appwidget_black_opacity_40_radius_0 = 2130837523;
    public static final int bg_appwidget_black_opacity_40_radius_2 = 2130837524;
    public static final int bg_appwidget_black_opacity_40_radius_5 = 2130837525;
    public static final int bg_appwidget_black_opacity_50_radius_0 = 2130837526;
    public static final int bg_appwidget_black_opacity_50_radius_2 = 2130837527;
    public static final int bg_appwidget_black_opacity_50_radius_5 = 2130837528;
    public static final int bg_appwidget_black_opacity_60_radius_0 = 2130837529;
    public static final int bg_appwidget_black_opacity_60_radius_2 = 2130837530;
    public static final int bg_appwidget_black_opacity_60_radius_5 = 2130837531;
    public static final int bg_appwidget_black_opacity_70_radius_0 = 2130837532;
    public static final int bg_appwidget_black_opacity_70_radius_2 = 2130837533;
    public static final int bg_appwidget_black_opacity_70_radius_5 = 2130837534;
    public static final int bg_appwidget_black_opacity_80_radius_0 = 2130837535;
    public static final int bg_appwidget_black_opacity_80_radius_2 = 2130837536;
    public static final int bg_appwidget_black_opacity_80_radius_5 = 2130837537;
    public static final int bg_appwidget_black_opacity_90_radius_0 = 2130837538;
    public static final int bg_appwidget_black_opacity_90_radius_2 = 2130837539;
    public static final int bg_appwidget_black_opacity_90_radius_5 = 2130837540;
    /**
     * This field takes 2130837541, between the last black value and the first white value, so the
     * white series starts one past it.
     */
    public static final int bg_appwidget_button = 2130837541;
    /**
     * The white series repeats the black layout exactly, and each white value is the black value
     * with the same opacity and radius plus 34, for example opacity_0_radius_0 goes from
     * 2130837508 to 2130837542 and opacity_90_radius_5 from 2130837540 to 2130837574.
     */
    public static final int bg_appwidget_white_opacity_0_radius_0 = 2130837542;
    public static final int bg_appwidget_white_opacity_0_radius_2 = 2130837543;
    public static final int bg_appwidget_white_opacity_0_radius_5 = 2130837544;
    public static final int bg_appwidget_white_opacity_100_radius_0 = 2130837545;
    public static final int bg_appwidget_white_opacity_100_radius_2 = 2130837546;
    public static final int bg_appwidget_white_opacity_100_radius_5 = 2130837547;
    public static final int bg_appwidget_white_opacity_10_radius_0 = 2130837548;
    public static final int bg_appwidget_white_opacity_10_radius_2 = 2130837549;
    public static final int bg_appwidget_white_opacity_10_radius_5 = 2130837550;
    public static final int bg_appwidget_white_opacity_20_radius_0 = 2130837551;
    public static final int bg_appwidget_white_opacity_20_radius_2 = 2130837552;
    public static final int bg_appwidget_white_opacity_20_radius_5 = 2130837553;
    public static final int bg_appwidget_white_opacity_30_radius_0 = 2130837554;
    public static final int bg_appwidget_white_opacity_30_radius_2 = 2130837555;
    public static final int bg_appwidget_white_opacity_30_radius_5 = 2130837556;
    public static final int bg_appwidget_white_opacity_40_radius_0 = 2130837557;
    public static final int bg_appwidget_white_opacity_40_radius_2 = 2130837558;
    public static final int bg_appwidget_white_opacity_40_radius_5 = 2130837559;
    public static final int bg_appwidget_white_opacity_50_radius_0 = 2130837560;
    public static final int bg_appwidget_white_opacity_50_radius_2 = 2130837561;
    public static final int bg_appwidget_white_opacity_50_radius_5 = 2130837562;
    public static final int bg_appwidget_white_opacity_60_radius_0 = 2130837563;
    public static final int bg_appwidget_white_opacity_60_radius_2 = 2130837564;
    public static final int bg_appwidget_white_opacity_60_radius_5 = 2130837565;
    public static final int bg_appwidget_white_opacity_70_radius_0 = 2130837566;
    public static final int bg_appwidget_white_opacity_70_radius_2 = 2130837567;
    public static final int bg_appwidget_white_opacity_70_radius_5 = 2130837568;
    public static final int bg_appwidget_white_opacity_80_radius_0 = 2130837569;
    public static final int bg_appwidget_white_opacity_80_radius_2 = 2130837570;
    public static final int bg_appwidget_white_opacity_80_radius_5 = 2130837571;
    public static final int bg_appwidget_white_opacity_90_radius_0 = 2130837572;
    public static final int bg_appwidget_white_opacity_90_radius_2 = 2130837573;
    public static final int bg_appwidget_white_opacity_90_radius_5 = 2130837574;
    /**
     * The two audio-effect backgrounds, bg_btn_holo and bg_coverart_thumbnail take 2130837575 to
     * 2130837578, and the next field jumps to 2130837580, so neighbouring names need not hold
     * neighbouring values.
     */
    public static final int bg_audioeffect_control_panel = 2130837575;
    public static final int bg_audioeffect_control_title = 2130837576;
    public static final int bg_btn_holo = 2130837577;
    public static final int bg_coverart_thumbnail = 2130837578;
    public static final int bg_list_item_header = 2130837580;
    /**
     * The bottom tab set is seven consecutive values from 2130837581: the plain indicator, then
     * selected and unselected states, each as focused, plain and pressed.
     */
    public static final int bottom_tab_indicator = 2130837581;
    public static final int bottom_tab_indicator_selected_focused_holo = 2130837582;
    public static final int bottom_tab_indicator_selected_holo = 2130837583;
    public static final int bottom_tab_indicator_selected_pressed_holo = 2130837584;
    public static final int bottom_tab_indicator_unselected_focused_holo = 2130837585;
    public static final int bottom_tab_indicator_unselected_holo = 2130837586;
    public static final int bottom_tab_indicator_unselected_pressed_holo = 2130837587;
    public static final int chooser_selector_bar_shadow = 2130837588;
    public static final int chooser_selector_bar_shadow_inverse = 2130837589;
    public static final int ic_appwidget_albumart_alt = 2130837591;
    /**
     * The config action has nine variants (active, alt and normal in black and white, plain black,
     * invisible and plain white) spanning 2130837592 to 2130837600; every other button action
     * below has six.
     */
    public static final int ic_appwidget_button_config_active_black = 2130837592;
    public static final int ic_appwidget_button_config_active_white = 2130837593;
    public static final int ic_appwidget_button_config_alt_black = 2130837594;
    public static final int ic_appwidget_button_config_alt_white = 2130837595;
    public static final int ic_appwidget_button_config_black = 2130837596;
    public static final int ic_appwidget_button_config_invisible = 2130837597;
    public static final int ic_appwidget_button_config_normal_black = 2130837598;
    public static final int ic_appwidget_button_config_normal_white = 2130837599;
    public static final int ic_appwidget_button_config_white = 2130837600;
    /**
     * Each six-variant action is a run ordered active_black, active_white, black, normal_black,
     * normal_white, white; next starts at 2130837601 and each later action starts six higher, so
     * play starts at 2130837613 and play_black, its third entry, is 2130837615.
     */
    public static final int ic_appwidget_button_next_active_black = 2130837601;
    public static final int ic_appwidget_button_next_active_white = 2130837602;
    public static final int ic_appwidget_button_next_black = 2130837603;
    public static final int ic_appwidget_button_next_normal_black = 2130837604;
    public static final int ic_appwidget_button_next_normal_white = 2130837605;
    public static final int ic_appwidget_button_next_white = 2130837606;
    public static final int ic_appwidget_button_pause_active_black = 2130837607;
    public static final int ic_appwidget_button_pause_active_white = 2130837608;
    public static final int ic_appwidget_button_pause_black = 2130837609;
    public static final int ic_appwidget_button_pause_normal_black = 2130837610;
    public static final int ic_appwidget_button_pause_normal_white = 2130837611;
    public static final int ic_appwidget_button_pause_white = 2130837612;
    public static final int ic_appwidget_button_play_active_black = 2130837613;
    public static final int ic_appwidget_button_play_active_white = 2130837614;
    public static final int ic_appwidget_button_play_black = 2130837615;
    public static final int ic_appwidget_button_play_normal_black = 2130837616;
    public static final int ic_appwidget_button_play_normal_white = 2130837617;
    public static final int ic_appwidget_button_play_white = 2130837618;
    public static final int ic_appwidget_button_previous_active_black = 2130837619;
    public static final int ic_appwidget_button_previous_active_white = 2130837620;
    public static final int ic_appwidget_button_previous_black = 2130837621;
    public static final int ic_appwidget_button_previous_normal_black = 2130837622;
    public static final int ic_appwidget_button_previous_normal_white = 2130837623;
    public static final int ic_appwidget_button_previous_white = 2130837624;
    /**
     * The repeat states all, none and one are separate actions with their own six-value runs,
     * starting at 2130837625, 2130837631 and 2130837637.
     */
    public static final int ic_appwidget_button_repeat_all_active_black = 2130837625;
    public static final int ic_appwidget_button_repeat_all_active_white = 2130837626;
    public static final int ic_appwidget_button_repeat_all_black = 2130837627;
    public static final int ic_appwidget_button_repeat_all_normal_black = 2130837628;
    public static final int ic_appwidget_button_repeat_all_normal_white = 2130837629;
    public static final int ic_appwidget_button_repeat_all_white = 2130837630;
    public static final int ic_appwidget_button_repeat_none_active_black = 2130837631;
    public static final int ic_appwidget_button_repeat_none_active_white = 2130837632;
    public static final int ic_appwidget_button_repeat_none_black = 2130837633;
    public static final int ic_appwidget_button_repeat_none_normal_black = 2130837634;
    public static final int ic_appwidget_button_repeat_none_normal_white = 2130837635;
    public static final int ic_appwidget_button_repeat_none_white = 2130837636;
    public static final int ic_appwidget_button_repeat_one_active_black = 2130837637;
    public static final int ic_appwidget_button_repeat_one_active_white = 2130837638;
    public static final int ic_appwidget_button_repeat_one_black = 2130837639;
    public static final int ic_appwidget_button_repeat_one_normal_black = 2130837640;
    public static final int ic_appwidget_button_repeat_one_normal_white = 2130837641;
    public static final int ic_appwidget_button_repeat_one_white = 2130837642;
    /**
     * Shuffle off and on follow the same pattern, starting at 2130837643 and 2130837649.
     */
    public static final int ic_appwidget_button_shuffle_off_active_black = 2130837643;
    public static final int ic_appwidget_button_shuffle_off_active_white = 2130837644;
    public static final int ic_appwidget_button_shuffle_off_black = 2130837645;
    public static final int ic_appwidget_button_shuffle_off_normal_black = 2130837646;
    public static final int ic_appwidget_button_shuffle_off_normal_white = 2130837647;
    public static final int ic_appwidget_button_shuffle_off_white = 2130837648;
    public static final int ic_appwidget_button_shuffle_on_active_black = 2130837649;
    public static final int ic_appwidget_button_shuffle_on_active_white = 2130837650;
    public static final int ic_appwidget_button_shuffle_on_black = 2130837651;
    public static final int ic_appwidget_button_shuffle_on_normal_black = 2130837652;
    public static final int ic_appwidget_button_shuffle_on_normal_white = 2130837653;
    public static final int ic_appwidget_button_shuffle_on_white = 2130837654;
    /**
     * switch_renderer is the last six-value run, ending at 2130837660.
     */
    public static final int ic_appwidget_button_switch_renderer_active_black = 2130837655;
    public static final int ic_appwidget_button_switch_renderer_active_white = 2130837656;
    public static final int ic_appwidget_button_switch_renderer_black = 2130837657;
    public static final int ic_appwidget_button_switch_renderer_normal_black = 2130837658;
    public static final int ic_appwidget_button_switch_renderer_normal_white = 2130837659;
    public static final int ic_appwidget_button_switch_renderer_white = 2130837660;
    /**
     * The value after this one in name order is the static-block ic_list_draghandle at 2130837671,
     * not 2130837662.
     */
    public static final int ic_audioeffect_on_off = 2130837661;
    /**
     * This field and the next three have no initializer, so Java requires the static block to
     * assign each exactly once or the class fails to compile. As blank finals they are not
     * constant expressions: readers load them from this class at run time, and they cannot be used
     * as switch case labels or annotation values.
     */
    public static final int ic_list_draghandle;
    public static final int ic_list_draghandle_delete;
    public static final int ic_list_draghandle_dragging;
    public static final int ic_list_draghandle_now_playing;
    /**
     * Menu icons take eleven consecutive values from 2130837715 to 2130837725.
     */
    public static final int ic_menu_action_overflow = 2130837715;
    public static final int ic_menu_audio_effect = 2130837716;
    public static final int ic_menu_enqueue_all = 2130837717;
    public static final int ic_menu_locked = 2130837718;
    public static final int ic_menu_mediachooser = 2130837719;
    public static final int ic_menu_open_menu = 2130837720;
    public static final int ic_menu_playing_queue = 2130837721;
    public static final int ic_menu_power_activated = 2130837722;
    public static final int ic_menu_power_normal = 2130837723;
    public static final int ic_menu_renderer = 2130837724;
    public static final int ic_menu_settings = 2130837725;
    /**
     * The three notification icons take 2130837726 to 2130837728, and ic_status_app then jumps to
     * 2130837735.
     */
    public static final int ic_notification_material = 2130837726;
    public static final int ic_notify_app_bg = 2130837727;
    public static final int ic_notify_transparent_icon = 2130837728;
    public static final int ic_status_app = 2130837735;
    public static final int list_header_simple_background = 2130837738;
    public static final int list_item_normal_background = 2130837739;
    /**
     * Another blank final, assigned in the static block with the same rules as the drag-handle
     * fields.
     */
    public static final int list_item_normal_hot_background;
    /**
     * Six notification button icons take 2130837743 to 2130837748; close and close_2 are distinct
     * values.
     */
    public static final int notification_ic_button_close = 2130837743;
    public static final int notification_ic_button_close_2 = 2130837744;
    public static final int notification_ic_button_next = 2130837745;
    public static final int notification_ic_button_pause = 2130837746;
    public static final int notification_ic_button_play = 2130837747;
    public static final int notification_ic_button_prev = 2130837748;
    /**
     * Six notify-panel backgrounds follow directly, 2130837749 to 2130837754.
     */
    public static final int notify_panel_notification_icon_bg_dark = 2130837749;
    public static final int notify_panel_notification_icon_bg_holo = 2130837750;
    public static final int notify_panel_notification_icon_bg_honeycomb_bitmap = 2130837751;
    public static final int notify_panel_notification_icon_bg_ics_bitmap = 2130837752;
    public static final int notify_panel_notification_icon_bg_light = 2130837753;
    public static final int notify_panel_notification_icon_bg_transparent = 2130837754;
    /**
     * The vpi tab set mirrors the bottom tab set entry for entry in the same suffix order, each
     * value exactly 220 higher: bottom_tab_indicator 2130837581 pairs with vpi__tab_indicator
     * 2130837801.
     */
    public static final int vpi__tab_indicator = 2130837801;
    public static final int vpi__tab_selected_focused_holo = 2130837802;
    public static final int vpi__tab_selected_holo = 2130837803;
    public static final int vpi__tab_selected_pressed_holo = 2130837804;
    public static final int vpi__tab_unselected_focused_holo = 2130837805;
    public static final int vpi__tab_unselected_holo = 2130837806;
    public static final int vpi__tab_unselected_pressed_holo = 2130837807;

    static {
        // These assignments run once, when the class is initialized; reading one of the five blank
        // finals triggers that, while reading an inline constant does not, because its value is
        // already in the caller. The four drag-handle values, 2130837671 to 2130837674, fall
        // between ic_audioeffect_on_off and ic_menu_action_overflow, keeping value order equal to
        // name order.
        ic_list_draghandle = 2130837671;
        ic_list_draghandle_delete = 2130837672;
        ic_list_draghandle_dragging = 2130837673;
        ic_list_draghandle_now_playing = 2130837674;
        // Its value lies between list_item_normal_background (2130837739) and
        // notification_ic_button_close (2130837743), again matching name order.
        list_item_normal_hot_background = 2130837740;
    }
}
