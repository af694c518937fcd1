/*
 * Maps drawable names to fixed int ids in one holder class that cannot be subclassed and has no
 * instance members, so callers only read its static fields. Most fields are compile-time
 * constants, which javac copies into each calling class, so changing one of those values takes
 * effect only in callers that are recompiled. Three fields are blank finals that get their values
 * in the static block at the end of the class, so their values are read from this class when it is
 * initialized. Fields are declared in character order of their names, and their values strictly
 * increase in that order with no two equal.
 */
package com.h6ah4i.android.resources4;

/**
 * Class containing drawable resource id values
 * 
 */
final public class DrawableIds {
    /**
     * The lowest value in the class, and the start of an increasing run that has gaps: the next
     * value here is 2130837506, but the one after that is 2130837508, so one value is skipped
     * rather than each name getting the next integer.
     */
    public static final int alt_albumart = 2130837505;
    public static final int appwidget_preview_4x1 = 2130837506;
    /**
     * Black background family of 33 entries, 11 opacities (0, 10 through 100) times 3 radii (0, 2,
     * 5), with values 2130837508 to 2130837540. Names sort one character at a time and a digit
     * sorts before an underscore, so opacity_100 comes before opacity_10 and both come before
     * opacity_20.
     */
    public static final int bg_appwidget_black_opacity_0_radius_0 = 2130837508;
    public static final int bg_appwidget_black_opacity_0_radius_2 = 2130837509;
    public static final int bg_appwidget_black_opacity_0_radius_5 = 2130837510;
    public static final int bg_appwidget_black_opacity_100_radius_0 = 2130837511;
    public static final int bg_appwidget_black_opacity_100_radius_2 = 2130837512;
    public static final int bg_appwidget_black_opacity_100_radius_5 = 2130837513;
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
     * Sorts between the black and white families because "button" falls between "black" and
     * "white", and its value 2130837541 stays in the same run without a gap.
     */
    public static final int bg_appwidget_button = 2130837541;
    /**
     * White family that mirrors the black one entry for entry, and each white value is its black
     * counterpart plus 34: black_opacity_0_radius_0 is 2130837508 and white_opacity_0_radius_0 is
     * 2130837542, and black_opacity_90_radius_5 at 2130837540 pairs with 2130837574.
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
     * Audio effect backgrounds continue the run directly after the last white entry, 2130837574.
     */
    public static final int bg_audioeffect_control_panel = 2130837575;
    public static final int bg_audioeffect_control_title = 2130837576;
    public static final int bg_btn_holo = 2130837577;
    public static final int bg_coverart_thumbnail = 2130837578;
    /**
     * Two gaps surround this entry: 2130837578 jumps to 2130837580, and this value jumps to
     * 2130837591 on the next line, so neighbouring values cannot be assumed to differ by one.
     */
    public static final int bg_list_item_header = 2130837580;
    public static final int ic_appwidget_albumart_alt = 2130837591;
    /**
     * The config group has nine entries, unlike the six-entry action groups that follow, because
     * it adds alt_black, alt_white and invisible to the active, normal and plain black and white
     * forms.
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
     * Each action group from here through switch_renderer holds six entries in the same order:
     * active_black, active_white, black, normal_black, normal_white, white. For example play runs
     * from 2130837613 to 2130837618, so play_normal_white is the group start plus 4.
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
     * The repeat modes all, none and one each get their own six-entry group, taking 18 consecutive
     * values from 2130837625 to 2130837642.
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
     * Shuffle off and on follow the same six-entry layout, taking 2130837643 to 2130837654.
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
    public static final int ic_appwidget_button_switch_renderer_active_black = 2130837655;
    public static final int ic_appwidget_button_switch_renderer_active_white = 2130837656;
    public static final int ic_appwidget_button_switch_renderer_black = 2130837657;
    public static final int ic_appwidget_button_switch_renderer_normal_black = 2130837658;
    public static final int ic_appwidget_button_switch_renderer_normal_white = 2130837659;
    public static final int ic_appwidget_button_switch_renderer_white = 2130837660;
    /**
     * The last icon in the unbroken run that started at 2130837591; the next value is 2130837671.
     */
    public static final int ic_audioeffect_on_off = 2130837661;
    /**
     * Declared without an initializer and set in the static block, so unlike the constants around
     * it this field is not a compile-time constant. Its value is not copied into callers at
     * compile time, and it cannot be used as a switch case label or annotation value.
     */
    public static final int ic_list_draghandle;
    public static final int ic_list_draghandle_delete;
    public static final int ic_list_draghandle_dragging;
    /**
     * Its value 2130837674 comes directly after the three values set in the static block,
     * 2130837671 to 2130837673, so the increasing order holds once those assignments are counted
     * in declaration order.
     */
    public static final int ic_list_draghandle_now_playing = 2130837674;
    /**
     * A gap follows: values jump from 2130837674 to 2130837715 here.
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
     * Menu ids run without gaps from 2130837715 to 2130837725, and this entry continues the run at
     * 2130837726.
     */
    public static final int ic_notification_material = 2130837726;
    public static final int ic_notify_app_bg = 2130837727;
    public static final int ic_notify_transparent_icon = 2130837728;
    /**
     * Another gap: 2130837728 jumps to 2130837735.
     */
    public static final int ic_status_app = 2130837735;
    /**
     * ViewIds declares a field with the same name and a different value (2131427483), so code that
     * imports both classes statically must qualify the name to get the right one.
     */
    public static final int icon = 2130837737;
    public static final int list_item_normal_background = 2130837739;
    public static final int list_item_normal_hot_background = 2130837740;
    /**
     * Two close buttons sit side by side, with values 2130837743 and 2130837744.
     */
    public static final int notification_ic_button_close = 2130837743;
    public static final int notification_ic_button_close_2 = 2130837744;
    public static final int notification_ic_button_next = 2130837745;
    public static final int notification_ic_button_pause = 2130837746;
    public static final int notification_ic_button_play = 2130837747;
    public static final int notification_ic_button_prev = 2130837748;
    /**
     * Six notification icon backgrounds with consecutive values 2130837749 to 2130837754.
     */
    public static final int notify_panel_notification_icon_bg_dark = 2130837749;
    public static final int notify_panel_notification_icon_bg_holo = 2130837750;
    public static final int notify_panel_notification_icon_bg_honeycomb_bitmap = 2130837751;
    public static final int notify_panel_notification_icon_bg_ics_bitmap = 2130837752;
    public static final int notify_panel_notification_icon_bg_light = 2130837753;
    public static final int notify_panel_notification_icon_bg_transparent = 2130837754;
    /**
     * Down-button family of 17 entries, 2130837755 to 2130837771. The up family at 2130837777 has
     * 16 entries, so its ids cannot be found from down ids by one fixed offset: down_btn to up_btn
     * is 22 apart, but down_selected (2130837771) to up_selected (2130837792) is 21 apart.
     */
    public static final int numberpicker_down_btn = 2130837755;
    public static final int numberpicker_down_btn_holo_dark = 2130837756;
    public static final int numberpicker_down_btn_holo_light = 2130837757;
    public static final int numberpicker_down_disabled = 2130837758;
    public static final int numberpicker_down_disabled_focused = 2130837759;
    public static final int numberpicker_down_disabled_focused_holo_dark = 2130837760;
    public static final int numberpicker_down_disabled_focused_holo_light = 2130837761;
    public static final int numberpicker_down_disabled_holo_dark = 2130837762;
    public static final int numberpicker_down_disabled_holo_light = 2130837763;
    public static final int numberpicker_down_focused_holo_dark = 2130837764;
    public static final int numberpicker_down_focused_holo_light = 2130837765;
    public static final int numberpicker_down_normal = 2130837766;
    public static final int numberpicker_down_normal_holo_dark = 2130837767;
    public static final int numberpicker_down_normal_holo_light = 2130837768;
    public static final int numberpicker_down_pressed = 2130837769;
    public static final int numberpicker_down_pressed_holo = 2130837770;
    public static final int numberpicker_down_selected = 2130837771;
    /**
     * Five input entries, 2130837772 to 2130837776, which fall between the down and up families
     * because "input" sorts between "down" and "up".
     */
    public static final int numberpicker_input = 2130837772;
    public static final int numberpicker_input_disabled = 2130837773;
    public static final int numberpicker_input_normal = 2130837774;
    public static final int numberpicker_input_pressed = 2130837775;
    public static final int numberpicker_input_selected = 2130837776;
    public static final int numberpicker_up_btn = 2130837777;
    public static final int numberpicker_up_btn_holo_dark = 2130837778;
    public static final int numberpicker_up_btn_holo_light = 2130837779;
    public static final int numberpicker_up_disabled = 2130837780;
    public static final int numberpicker_up_disabled_focused = 2130837781;
    public static final int numberpicker_up_disabled_focused_holo_dark = 2130837782;
    public static final int numberpicker_up_disabled_focused_holo_light = 2130837783;
    public static final int numberpicker_up_disabled_holo_dark = 2130837784;
    /**
     * Goes straight from disabled_holo_dark to focused_holo_dark, which is where the up family
     * becomes one entry shorter than the down family.
     */
    public static final int numberpicker_up_focused_holo_dark = 2130837785;
    public static final int numberpicker_up_focused_holo_light = 2130837786;
    public static final int numberpicker_up_normal = 2130837787;
    public static final int numberpicker_up_normal_holo_dark = 2130837788;
    public static final int numberpicker_up_normal_holo_light = 2130837789;
    public static final int numberpicker_up_pressed = 2130837790;
    public static final int numberpicker_up_pressed_holo = 2130837791;
    /**
     * The highest value in the class, 2130837792.
     */
    public static final int numberpicker_up_selected = 2130837792;

    static {
        // Runs once when the class is initialized and assigns each of the three blank finals
        // exactly once. Java requires each one to be assigned exactly once before this block ends,
        // so dropping any of these lines or adding a second assignment is a compile error.
        ic_list_draghandle = 2130837671;
        ic_list_draghandle_delete = 2130837672;
        ic_list_draghandle_dragging = 2130837673;
    }
}
