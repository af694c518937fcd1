/*
 * Gives fixed int values to names, declared in ASCII name order, with values that rise strictly in
 * that same order so that no two names share a value. Each field is a constant variable, so javac
 * copies its value into every class that reads it, and editing a number here has no effect on a
 * reader until that reader is recompiled. The values come in runs of consecutive integers
 * separated by jumps, so stepping from one entry's value to its neighbour's by one works only
 * inside a run.
 */
package com.h6ah4i.android.resourceids;

public final class DrawableIds {
    /**
     * Stands apart from the bg_ entries, because the next value, 2130837508, is two above it.
     */
    public static final int appwidget_preview_4x1 = 2130837506;
    /**
     * Starts a run of 33 consecutive values, 2130837508 to 2130837540: eleven opacity levels times
     * three radii. Each level's entries sit together in radius order 0, 2, 5, so radius_2 is that
     * level's radius_0 plus one and radius_5 is radius_0 plus two.
     */
    public static final int bg_appwidget_black_opacity_0_radius_0 = 2130837508;
    public static final int bg_appwidget_black_opacity_0_radius_2 = 2130837509;
    public static final int bg_appwidget_black_opacity_0_radius_5 = 2130837510;
    /**
     * opacity_100 comes right after opacity_0 because '0' sorts before '_', so the levels run 0,
     * 100, 10, 20 … 90. A level's offset is therefore not its number divided by ten, times three:
     * that rule gives 2130837511 for opacity_10_radius_0, which is in fact opacity_100_radius_0,
     * while opacity_10_radius_0 is 2130837514.
     */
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
    /**
     * Ends the black run: 2130837540 is the 33rd value counting from 2130837508.
     */
    public static final int bg_appwidget_black_opacity_90_radius_0 = 2130837538;
    public static final int bg_appwidget_black_opacity_90_radius_2 = 2130837539;
    public static final int bg_appwidget_black_opacity_90_radius_5 = 2130837540;
    /**
     * Sorts between black and white, since "bu" follows "bl", and takes 2130837541, so each white
     * entry is 34 above its black counterpart rather than 33: black_opacity_0_radius_0 is
     * 2130837508 and white_opacity_0_radius_0 is 2130837542.
     */
    public static final int bg_appwidget_button = 2130837541;
    /**
     * Repeats the black layout over 2130837542 to 2130837574, with the same level order and three
     * radii per level.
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
     * Two lone values: 2130837578 jumps four from 2130837574, and bg_list_item_header, at
     * 2130837580, is two above it.
     */
    public static final int bg_coverart_thumbnail = 2130837578;
    public static final int bg_list_item_header = 2130837580;
    /**
     * Opens a run of 70 consecutive values, 2130837591 to 2130837660, covering this entry and
     * every ic_appwidget_button entry.
     */
    public static final int ic_appwidget_albumart_alt = 2130837591;
    /**
     * The config group has nine entries, 2130837592 to 2130837600: the six variants that each
     * later group has, plus alt_black, alt_white and invisible, which name order places among
     * them, so config offsets differ from those of the other groups.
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
     * Each later group has six entries in the order active_black, active_white, black,
     * normal_black, normal_white, white, so a variant's value is the group's first value plus a
     * fixed offset from 0 to 5. For example, next starts at 2130837601 and next_normal_white, at
     * offset 4, is 2130837605.
     */
    public static final int ic_appwidget_button_next_active_black = 2130837601;
    public static final int ic_appwidget_button_next_active_white = 2130837602;
    public static final int ic_appwidget_button_next_black = 2130837603;
    public static final int ic_appwidget_button_next_normal_black = 2130837604;
    public static final int ic_appwidget_button_next_normal_white = 2130837605;
    public static final int ic_appwidget_button_next_white = 2130837606;
    /**
     * The groups follow one another with no gap, so pause starts six after next, at 2130837607,
     * and play, which sorts after pause because 'a' precedes 'l', starts at 2130837613.
     */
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
     * The repeat groups run all, none, one in name order, since 'n' precedes 'o', which puts
     * repeat_none at 2130837631 and repeat_one at 2130837637.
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
     * shuffle_off sorts before shuffle_on, since 'f' precedes 'n', so off spans 2130837643 to
     * 2130837648 and on spans 2130837649 to 2130837654.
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
     * Ends the run at 2130837660: one albumart entry, nine config entries and ten six-entry groups
     * give 1 + 9 + 60 = 70 values from 2130837591.
     */
    public static final int ic_appwidget_button_switch_renderer_active_black = 2130837655;
    public static final int ic_appwidget_button_switch_renderer_active_white = 2130837656;
    public static final int ic_appwidget_button_switch_renderer_black = 2130837657;
    public static final int ic_appwidget_button_switch_renderer_normal_black = 2130837658;
    public static final int ic_appwidget_button_switch_renderer_normal_white = 2130837659;
    public static final int ic_appwidget_button_switch_renderer_white = 2130837660;
    /**
     * After a jump of eleven come four consecutive values, 2130837671 to 2130837674.
     */
    public static final int ic_list_draghandle = 2130837671;
    public static final int ic_list_draghandle_delete = 2130837672;
    public static final int ic_list_draghandle_dragging = 2130837673;
    public static final int ic_list_draghandle_now_playing = 2130837674;
    /**
     * These values are not consecutive: after 2130837715, 716 and 717 they step to 719, 721, 724
     * and 725, so an entry's position in the list does not give its value.
     */
    public static final int ic_menu_action_overflow = 2130837715;
    public static final int ic_menu_audio_effect = 2130837716;
    public static final int ic_menu_enqueue_all = 2130837717;
    public static final int ic_menu_mediachooser = 2130837719;
    public static final int ic_menu_playing_queue = 2130837721;
    public static final int ic_menu_renderer = 2130837724;
    public static final int ic_menu_settings = 2130837725;
    /**
     * The last two are consecutive, with "background" before "hot_background", and they hold the
     * largest values in the class.
     */
    public static final int list_item_normal_background = 2130837739;
    public static final int list_item_normal_hot_background = 2130837740;
}
