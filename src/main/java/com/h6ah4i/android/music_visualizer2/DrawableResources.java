/*
 * Gives each drawable name a fixed int id and nothing more: there are no methods and no state, and
 * callers read the fields by name. The ids rise by one in the character-code order of the names.
 * As a result, each family of related names, such as a colour grid, a button's states or a
 * control's variants, sits in one contiguous run. Code that reaches an id by adding an offset to a
 * neighbour depends on which other names sort in between. The notes below record where such
 * offsets hold and where they break.
 */
package com.h6ah4i.android.music_visualizer2;

/**
 * Integer identifiers, one per drawable name, all public static final compile-time constants.
 * javac copies such values into every class that reads them, so a changed value reaches a caller
 * only once that caller is recompiled too. Because they are constants, they can also serve as case
 * labels in a switch.
 */
public final class DrawableResources {
    /**
     * Values start at 0x7f020000 and rise by exactly one per line, in the same alphabetical order
     * as the names, up to 0x7f02012f on the last entry. That gives 304 distinct values with no
     * duplicates and no gaps, so a range check against these two ends covers every entry.
     */
    public static final int about_screen_textarea_background = 0x7f020000;
    /**
     * The words here are alt then albumart. ic_appwidget_albumart_alt, with the words the other
     * way round, is a separate id at 0x7f020057, so the two names refer to different drawables.
     */
    public static final int alt_albumart = 0x7f020001;
    /**
     * This name sorts by its first word, appwidget, so it lies far from the bg_appwidget_ and
     * ic_appwidget_ families and takes no part in their offsets.
     */
    public static final int appwidget_preview_4x1 = 0x7f020002;
    public static final int bg_about = 0x7f020003;
    /**
     * The black backgrounds form a grid of eleven opacities (0 to 100 in steps of 10) by three
     * radii (0, 2, 5), with three consecutive values per opacity in radius order 0, 2, 5. The
     * opacities are sorted as text, not as numbers: 0, 100, 10, 20 … 90. So opacity_0_radius_0 is
     * 0x7f020004, opacity_100_radius_0 is 0x7f020007 and opacity_10_radius_0 is 0x7f02000a.
     * Computing an id as first + (opacity / 10) * 3 + radius index is right only for opacity 0.
     * For opacity 10 it lands on opacity_100.
     */
    public static final int bg_appwidget_black_opacity_0_radius_0 = 0x7f020004;
    public static final int bg_appwidget_black_opacity_0_radius_2 = 0x7f020005;
    /**
     * Radius 5 is only two past radius 0, so the third step is radius index 2, not the radius
     * value. Adding 5 to 0x7f020004 gives 0x7f020009, which is opacity_100_radius_5.
     */
    public static final int bg_appwidget_black_opacity_0_radius_5 = 0x7f020006;
    /**
     * 100 comes ahead of 10 because the two names first differ at the third character of the
     * opacity. There the digit 0 (code 0x30) is below the underscore (code 0x5F). The same rule
     * puts opacity 0 first, since 0 is below 1.
     */
    public static final int bg_appwidget_black_opacity_100_radius_0 = 0x7f020007;
    public static final int bg_appwidget_black_opacity_100_radius_2 = 0x7f020008;
    public static final int bg_appwidget_black_opacity_100_radius_5 = 0x7f020009;
    public static final int bg_appwidget_black_opacity_10_radius_0 = 0x7f02000a;
    public static final int bg_appwidget_black_opacity_10_radius_2 = 0x7f02000b;
    public static final int bg_appwidget_black_opacity_10_radius_5 = 0x7f02000c;
    /**
     * From opacity 10 onward the order is numeric again. So for opacity p in 10..90, the radius_0
     * id is 0x7f02000a + (p / 10 − 1) × 3. For p = 40 that gives 0x7f02000a + 9 = 0x7f020013, the
     * value below.
     */
    public static final int bg_appwidget_black_opacity_20_radius_0 = 0x7f02000d;
    public static final int bg_appwidget_black_opacity_20_radius_2 = 0x7f02000e;
    public static final int bg_appwidget_black_opacity_20_radius_5 = 0x7f02000f;
    public static final int bg_appwidget_black_opacity_30_radius_0 = 0x7f020010;
    public static final int bg_appwidget_black_opacity_30_radius_2 = 0x7f020011;
    public static final int bg_appwidget_black_opacity_30_radius_5 = 0x7f020012;
    public static final int bg_appwidget_black_opacity_40_radius_0 = 0x7f020013;
    public static final int bg_appwidget_black_opacity_40_radius_2 = 0x7f020014;
    public static final int bg_appwidget_black_opacity_40_radius_5 = 0x7f020015;
    public static final int bg_appwidget_black_opacity_50_radius_0 = 0x7f020016;
    public static final int bg_appwidget_black_opacity_50_radius_2 = 0x7f020017;
    public static final int bg_appwidget_black_opacity_50_radius_5 = 0x7f020018;
    public static final int bg_appwidget_black_opacity_60_radius_0 = 0x7f020019;
    public static final int bg_appwidget_black_opacity_60_radius_2 = 0x7f02001a;
    public static final int bg_appwidget_black_opacity_60_radius_5 = 0x7f02001b;
    public static final int bg_appwidget_black_opacity_70_radius_0 = 0x7f02001c;
    public static final int bg_appwidget_black_opacity_70_radius_2 = 0x7f02001d;
    public static final int bg_appwidget_black_opacity_70_radius_5 = 0x7f02001e;
    public static final int bg_appwidget_black_opacity_80_radius_0 = 0x7f02001f;
    public static final int bg_appwidget_black_opacity_80_radius_2 = 0x7f020020;
    public static final int bg_appwidget_black_opacity_80_radius_5 = 0x7f020021;
    /**
     * The 90 triple closes the black grid at 0x7f020024. From 0x7f020004 that is a difference of
     * 0x20 (32), so the grid holds 33 entries inclusive.
     */
    public static final int bg_appwidget_black_opacity_90_radius_0 = 0x7f020022;
    public static final int bg_appwidget_black_opacity_90_radius_2 = 0x7f020023;
    public static final int bg_appwidget_black_opacity_90_radius_5 = 0x7f020024;
    /**
     * This entry sorts between the black and white grids. So each white entry equals its black
     * counterpart plus 0x22 (33 grid entries plus this one). For example,
     * black_opacity_50_radius_2 is 0x7f020017 and white_opacity_50_radius_2 is 0x7f020039.
     */
    public static final int bg_appwidget_button = 0x7f020025;
    /**
     * The white grid uses the same text ordering of opacities and the same three-per-opacity
     * layout as the black one. It spans 0x7f020026 to 0x7f020046.
     */
    public static final int bg_appwidget_white_opacity_0_radius_0 = 0x7f020026;
    public static final int bg_appwidget_white_opacity_0_radius_2 = 0x7f020027;
    public static final int bg_appwidget_white_opacity_0_radius_5 = 0x7f020028;
    public static final int bg_appwidget_white_opacity_100_radius_0 = 0x7f020029;
    public static final int bg_appwidget_white_opacity_100_radius_2 = 0x7f02002a;
    public static final int bg_appwidget_white_opacity_100_radius_5 = 0x7f02002b;
    /**
     * As in the black grid, opacities 10..90 step in numeric order from here. The radius_0 id is
     * 0x7f02002c + (p / 10 − 1) × 3, so p = 70 gives 0x7f02002c + 18 = 0x7f02003e.
     */
    public static final int bg_appwidget_white_opacity_10_radius_0 = 0x7f02002c;
    public static final int bg_appwidget_white_opacity_10_radius_2 = 0x7f02002d;
    public static final int bg_appwidget_white_opacity_10_radius_5 = 0x7f02002e;
    public static final int bg_appwidget_white_opacity_20_radius_0 = 0x7f02002f;
    public static final int bg_appwidget_white_opacity_20_radius_2 = 0x7f020030;
    public static final int bg_appwidget_white_opacity_20_radius_5 = 0x7f020031;
    public static final int bg_appwidget_white_opacity_30_radius_0 = 0x7f020032;
    public static final int bg_appwidget_white_opacity_30_radius_2 = 0x7f020033;
    public static final int bg_appwidget_white_opacity_30_radius_5 = 0x7f020034;
    public static final int bg_appwidget_white_opacity_40_radius_0 = 0x7f020035;
    public static final int bg_appwidget_white_opacity_40_radius_2 = 0x7f020036;
    public static final int bg_appwidget_white_opacity_40_radius_5 = 0x7f020037;
    public static final int bg_appwidget_white_opacity_50_radius_0 = 0x7f020038;
    public static final int bg_appwidget_white_opacity_50_radius_2 = 0x7f020039;
    public static final int bg_appwidget_white_opacity_50_radius_5 = 0x7f02003a;
    public static final int bg_appwidget_white_opacity_60_radius_0 = 0x7f02003b;
    public static final int bg_appwidget_white_opacity_60_radius_2 = 0x7f02003c;
    public static final int bg_appwidget_white_opacity_60_radius_5 = 0x7f02003d;
    public static final int bg_appwidget_white_opacity_70_radius_0 = 0x7f02003e;
    public static final int bg_appwidget_white_opacity_70_radius_2 = 0x7f02003f;
    public static final int bg_appwidget_white_opacity_70_radius_5 = 0x7f020040;
    public static final int bg_appwidget_white_opacity_80_radius_0 = 0x7f020041;
    public static final int bg_appwidget_white_opacity_80_radius_2 = 0x7f020042;
    public static final int bg_appwidget_white_opacity_80_radius_5 = 0x7f020043;
    public static final int bg_appwidget_white_opacity_90_radius_0 = 0x7f020044;
    public static final int bg_appwidget_white_opacity_90_radius_2 = 0x7f020045;
    public static final int bg_appwidget_white_opacity_90_radius_5 = 0x7f020046;
    /**
     * bg_audioeffect_ follows the whole bg_appwidget_ block because u sorts after p in the second
     * word. Within the pair, panel precedes title.
     */
    public static final int bg_audioeffect_control_panel = 0x7f020047;
    public static final int bg_audioeffect_control_title = 0x7f020048;
    public static final int bg_btn_holo = 0x7f020049;
    public static final int bg_coverart_thumbnail = 0x7f02004a;
    public static final int bg_gesture = 0x7f02004b;
    public static final int bg_list_item_header = 0x7f02004c;
    /**
     * The base name comes first because a name sorts before every longer name that starts with it.
     * The three selected states follow, then the three unselected ones, spanning 0x7f02004d to
     * 0x7f020053. For example, selected_holo is the base plus 2 and unselected_holo is the base
     * plus 5.
     */
    public static final int bottom_tab_indicator = 0x7f02004d;
    public static final int bottom_tab_indicator_selected_focused_holo = 0x7f02004e;
    public static final int bottom_tab_indicator_selected_holo = 0x7f02004f;
    public static final int bottom_tab_indicator_selected_pressed_holo = 0x7f020050;
    public static final int bottom_tab_indicator_unselected_focused_holo = 0x7f020051;
    public static final int bottom_tab_indicator_unselected_holo = 0x7f020052;
    public static final int bottom_tab_indicator_unselected_pressed_holo = 0x7f020053;
    /**
     * The _inverse variant sorts directly after its base name, so it is always the base plus one
     * here.
     */
    public static final int chooser_selector_bar_shadow = 0x7f020054;
    public static final int chooser_selector_bar_shadow_inverse = 0x7f020055;
    /**
     * This is a separate id from alt_albumart at 0x7f020001. It sorts here only because ic_about_
     * precedes ic_appwidget_.
     */
    public static final int ic_about_app = 0x7f020056;
    public static final int ic_appwidget_albumart_alt = 0x7f020057;
    /**
     * Appwidget buttons are grouped by button name in alphabetical order, so previous follows play
     * rather than next. config has nine entries because its alt and invisible variants are
     * included. Every later button has exactly six entries, in the order active_black,
     * active_white, black, normal_black, normal_white, white. So from next onward, the same
     * variant of neighbouring buttons is 6 apart: pause_black is 0x7f020069 and play_black is
     * 0x7f02006f.
     */
    public static final int ic_appwidget_button_config_active_black = 0x7f020058;
    public static final int ic_appwidget_button_config_active_white = 0x7f020059;
    public static final int ic_appwidget_button_config_alt_black = 0x7f02005a;
    public static final int ic_appwidget_button_config_alt_white = 0x7f02005b;
    public static final int ic_appwidget_button_config_black = 0x7f02005c;
    public static final int ic_appwidget_button_config_invisible = 0x7f02005d;
    public static final int ic_appwidget_button_config_normal_black = 0x7f02005e;
    public static final int ic_appwidget_button_config_normal_white = 0x7f02005f;
    public static final int ic_appwidget_button_config_white = 0x7f020060;
    /**
     * The six-entry stride is measured from this entry, nine past config_active_black. Counting
     * buttons in sorted order (next 0, pause 1, play 2, previous 3, repeat_all 4 …),
     * repeat_all_black is next_black + 4 × 6 = 0x7f020063 + 0x18 = 0x7f02007b.
     */
    public static final int ic_appwidget_button_next_active_black = 0x7f020061;
    public static final int ic_appwidget_button_next_active_white = 0x7f020062;
    public static final int ic_appwidget_button_next_black = 0x7f020063;
    public static final int ic_appwidget_button_next_normal_black = 0x7f020064;
    public static final int ic_appwidget_button_next_normal_white = 0x7f020065;
    public static final int ic_appwidget_button_next_white = 0x7f020066;
    public static final int ic_appwidget_button_pause_active_black = 0x7f020067;
    public static final int ic_appwidget_button_pause_active_white = 0x7f020068;
    public static final int ic_appwidget_button_pause_black = 0x7f020069;
    public static final int ic_appwidget_button_pause_normal_black = 0x7f02006a;
    public static final int ic_appwidget_button_pause_normal_white = 0x7f02006b;
    public static final int ic_appwidget_button_pause_white = 0x7f02006c;
    public static final int ic_appwidget_button_play_active_black = 0x7f02006d;
    public static final int ic_appwidget_button_play_active_white = 0x7f02006e;
    public static final int ic_appwidget_button_play_black = 0x7f02006f;
    public static final int ic_appwidget_button_play_normal_black = 0x7f020070;
    public static final int ic_appwidget_button_play_normal_white = 0x7f020071;
    public static final int ic_appwidget_button_play_white = 0x7f020072;
    public static final int ic_appwidget_button_previous_active_black = 0x7f020073;
    public static final int ic_appwidget_button_previous_active_white = 0x7f020074;
    public static final int ic_appwidget_button_previous_black = 0x7f020075;
    public static final int ic_appwidget_button_previous_normal_black = 0x7f020076;
    public static final int ic_appwidget_button_previous_normal_white = 0x7f020077;
    public static final int ic_appwidget_button_previous_white = 0x7f020078;
    /**
     * The repeat states sort as all, none, one, each 6 apart: 0x7f020079, 0x7f02007f, 0x7f020085.
     * A state index only maps to base + 6 × index when it counts states in that same alphabetical
     * order.
     */
    public static final int ic_appwidget_button_repeat_all_active_black = 0x7f020079;
    public static final int ic_appwidget_button_repeat_all_active_white = 0x7f02007a;
    public static final int ic_appwidget_button_repeat_all_black = 0x7f02007b;
    public static final int ic_appwidget_button_repeat_all_normal_black = 0x7f02007c;
    public static final int ic_appwidget_button_repeat_all_normal_white = 0x7f02007d;
    public static final int ic_appwidget_button_repeat_all_white = 0x7f02007e;
    public static final int ic_appwidget_button_repeat_none_active_black = 0x7f02007f;
    public static final int ic_appwidget_button_repeat_none_active_white = 0x7f020080;
    public static final int ic_appwidget_button_repeat_none_black = 0x7f020081;
    public static final int ic_appwidget_button_repeat_none_normal_black = 0x7f020082;
    public static final int ic_appwidget_button_repeat_none_normal_white = 0x7f020083;
    public static final int ic_appwidget_button_repeat_none_white = 0x7f020084;
    public static final int ic_appwidget_button_repeat_one_active_black = 0x7f020085;
    public static final int ic_appwidget_button_repeat_one_active_white = 0x7f020086;
    public static final int ic_appwidget_button_repeat_one_black = 0x7f020087;
    public static final int ic_appwidget_button_repeat_one_normal_black = 0x7f020088;
    public static final int ic_appwidget_button_repeat_one_normal_white = 0x7f020089;
    public static final int ic_appwidget_button_repeat_one_white = 0x7f02008a;
    /**
     * off sorts before on (f before n), so a shuffle variant's on id is its off id plus 6. For
     * example, shuffle_off_white 0x7f020090 maps to shuffle_on_white 0x7f020096.
     */
    public static final int ic_appwidget_button_shuffle_off_active_black = 0x7f02008b;
    public static final int ic_appwidget_button_shuffle_off_active_white = 0x7f02008c;
    public static final int ic_appwidget_button_shuffle_off_black = 0x7f02008d;
    public static final int ic_appwidget_button_shuffle_off_normal_black = 0x7f02008e;
    public static final int ic_appwidget_button_shuffle_off_normal_white = 0x7f02008f;
    public static final int ic_appwidget_button_shuffle_off_white = 0x7f020090;
    public static final int ic_appwidget_button_shuffle_on_active_black = 0x7f020091;
    public static final int ic_appwidget_button_shuffle_on_active_white = 0x7f020092;
    public static final int ic_appwidget_button_shuffle_on_black = 0x7f020093;
    public static final int ic_appwidget_button_shuffle_on_normal_black = 0x7f020094;
    public static final int ic_appwidget_button_shuffle_on_normal_white = 0x7f020095;
    public static final int ic_appwidget_button_shuffle_on_white = 0x7f020096;
    /**
     * switch_renderer is the last appwidget button. Its white variant, 0x7f02009c, is the highest
     * id in the ic_appwidget_ run.
     */
    public static final int ic_appwidget_button_switch_renderer_active_black = 0x7f020097;
    public static final int ic_appwidget_button_switch_renderer_active_white = 0x7f020098;
    public static final int ic_appwidget_button_switch_renderer_black = 0x7f020099;
    public static final int ic_appwidget_button_switch_renderer_normal_black = 0x7f02009a;
    public static final int ic_appwidget_button_switch_renderer_normal_white = 0x7f02009b;
    public static final int ic_appwidget_button_switch_renderer_white = 0x7f02009c;
    /**
     * ic_audioeffect_ sorts after every ic_appwidget_ name because u follows p at the same
     * position. That places it immediately after the button run.
     */
    public static final int ic_audioeffect_on_off = 0x7f02009d;
    /**
     * The gesture set has eight entries, 0x7f02009e to 0x7f0200a5, with one icon per action and no
     * state variants. It names prev rather than previous, has no repeat_none, and has a single
     * shuffle icon, so its offsets match neither button family.
     */
    public static final int ic_gesture_next = 0x7f02009e;
    public static final int ic_gesture_pause = 0x7f02009f;
    public static final int ic_gesture_play = 0x7f0200a0;
    public static final int ic_gesture_play_pause = 0x7f0200a1;
    public static final int ic_gesture_prev = 0x7f0200a2;
    public static final int ic_gesture_repeat_all = 0x7f0200a3;
    public static final int ic_gesture_repeat_one = 0x7f0200a4;
    public static final int ic_gesture_shuffle = 0x7f0200a5;
    public static final int ic_launcher_app = 0x7f0200a6;
    /**
     * The plain drag handle comes first, then delete, dragging and now_playing, in four
     * consecutive ids ending at 0x7f0200aa.
     */
    public static final int ic_list_draghandle = 0x7f0200a7;
    public static final int ic_list_draghandle_delete = 0x7f0200a8;
    public static final int ic_list_draghandle_dragging = 0x7f0200a9;
    public static final int ic_list_draghandle_now_playing = 0x7f0200aa;
    /**
     * Each mediactrl control has four entries: plain, disabled, normal, pressed. Plain and pressed
     * are therefore 3 apart, as with next at 0x7f0200ab and next_pressed at 0x7f0200ae.
     */
    public static final int ic_mediactrl_next = 0x7f0200ab;
    public static final int ic_mediactrl_next_disabled = 0x7f0200ac;
    public static final int ic_mediactrl_next_normal = 0x7f0200ad;
    public static final int ic_mediactrl_next_pressed = 0x7f0200ae;
    public static final int ic_mediactrl_pause = 0x7f0200af;
    public static final int ic_mediactrl_pause_disabled = 0x7f0200b0;
    public static final int ic_mediactrl_pause_normal = 0x7f0200b1;
    public static final int ic_mediactrl_pause_pressed = 0x7f0200b2;
    /**
     * play breaks that pattern, because the four play_pause entries sort inside its group. play is
     * 0x7f0200b3, but play_pressed is 0x7f0200ba, seven past it rather than three.
     */
    public static final int ic_mediactrl_play = 0x7f0200b3;
    public static final int ic_mediactrl_play_disabled = 0x7f0200b4;
    public static final int ic_mediactrl_play_normal = 0x7f0200b5;
    /**
     * play_pause keeps the four-entry layout itself: plain 0x7f0200b6 and pressed 0x7f0200b9 are 3
     * apart. Only the enclosing play group is split by it.
     */
    public static final int ic_mediactrl_play_pause = 0x7f0200b6;
    public static final int ic_mediactrl_play_pause_disabled = 0x7f0200b7;
    public static final int ic_mediactrl_play_pause_normal = 0x7f0200b8;
    public static final int ic_mediactrl_play_pause_pressed = 0x7f0200b9;
    public static final int ic_mediactrl_play_pressed = 0x7f0200ba;
    /**
     * From prev onward the four-entry stride resumes, but it is shifted by the four play_pause
     * entries. prev is 0x7f0200bb, which is pause (0x7f0200af) plus 12 rather than plus 8.
     */
    public static final int ic_mediactrl_prev = 0x7f0200bb;
    public static final int ic_mediactrl_prev_disabled = 0x7f0200bc;
    public static final int ic_mediactrl_prev_normal = 0x7f0200bd;
    public static final int ic_mediactrl_prev_pressed = 0x7f0200be;
    /**
     * The repeat and shuffle controls step by 4 from here: repeat_all 0x7f0200bf, repeat_none
     * 0x7f0200c3, repeat_one 0x7f0200c7, shuffle_off 0x7f0200cb and shuffle_on 0x7f0200cf. For
     * example, shuffle_on_pressed is shuffle_off_pressed + 4 = 0x7f0200d2.
     */
    public static final int ic_mediactrl_repeat_all = 0x7f0200bf;
    public static final int ic_mediactrl_repeat_all_disabled = 0x7f0200c0;
    public static final int ic_mediactrl_repeat_all_normal = 0x7f0200c1;
    public static final int ic_mediactrl_repeat_all_pressed = 0x7f0200c2;
    public static final int ic_mediactrl_repeat_none = 0x7f0200c3;
    public static final int ic_mediactrl_repeat_none_disabled = 0x7f0200c4;
    public static final int ic_mediactrl_repeat_none_normal = 0x7f0200c5;
    public static final int ic_mediactrl_repeat_none_pressed = 0x7f0200c6;
    public static final int ic_mediactrl_repeat_one = 0x7f0200c7;
    public static final int ic_mediactrl_repeat_one_disabled = 0x7f0200c8;
    public static final int ic_mediactrl_repeat_one_normal = 0x7f0200c9;
    public static final int ic_mediactrl_repeat_one_pressed = 0x7f0200ca;
    public static final int ic_mediactrl_shuffle_off = 0x7f0200cb;
    public static final int ic_mediactrl_shuffle_off_disabled = 0x7f0200cc;
    public static final int ic_mediactrl_shuffle_off_normal = 0x7f0200cd;
    public static final int ic_mediactrl_shuffle_off_pressed = 0x7f0200ce;
    public static final int ic_mediactrl_shuffle_on = 0x7f0200cf;
    public static final int ic_mediactrl_shuffle_on_disabled = 0x7f0200d0;
    public static final int ic_mediactrl_shuffle_on_normal = 0x7f0200d1;
    public static final int ic_mediactrl_shuffle_on_pressed = 0x7f0200d2;
    /**
     * The eleven ic_menu_ ids run from 0x7f0200d3 to 0x7f0200dd. The only pair among them is
     * power_activated and power_normal, which are adjacent.
     */
    public static final int ic_menu_action_overflow = 0x7f0200d3;
    public static final int ic_menu_audio_effect = 0x7f0200d4;
    public static final int ic_menu_enqueue_all = 0x7f0200d5;
    public static final int ic_menu_locked = 0x7f0200d6;
    public static final int ic_menu_mediachooser = 0x7f0200d7;
    public static final int ic_menu_open_menu = 0x7f0200d8;
    public static final int ic_menu_playing_queue = 0x7f0200d9;
    public static final int ic_menu_power_activated = 0x7f0200da;
    public static final int ic_menu_power_normal = 0x7f0200db;
    public static final int ic_menu_renderer = 0x7f0200dc;
    public static final int ic_menu_settings = 0x7f0200dd;
    /**
     * notification sorts before notify because the names first differ at the sixth letter, where i
     * is below y. So this single entry precedes the ic_notify_ pair.
     */
    public static final int ic_notification_material = 0x7f0200de;
    public static final int ic_notify_app_bg = 0x7f0200df;
    public static final int ic_notify_transparent_icon = 0x7f0200e0;
    /**
     * This six-entry group (plain, alt, disabled, hidden, normal, pressed) carries alt and hidden
     * variants that the mediactrl groups lack. Their four-step offsets therefore do not carry
     * over: pressed is the plain id plus 5 here.
     */
    public static final int ic_playing_queue_list = 0x7f0200e1;
    public static final int ic_playing_queue_list_alt = 0x7f0200e2;
    public static final int ic_playing_queue_list_disabled = 0x7f0200e3;
    public static final int ic_playing_queue_list_hidden = 0x7f0200e4;
    public static final int ic_playing_queue_list_normal = 0x7f0200e5;
    public static final int ic_playing_queue_list_pressed = 0x7f0200e6;
    public static final int ic_status_app = 0x7f0200e7;
    public static final int ic_wallpaper_thumbnail = 0x7f0200e8;
    /**
     * icon sorts after every ic_ name because the underscore (code 0x5F) is below o (code 0x6F).
     * That puts it among the later ic names rather than at the front of them.
     */
    public static final int icon = 0x7f0200e9;
    public static final int list_header_simple_background = 0x7f0200ea;
    public static final int list_item_normal_background = 0x7f0200eb;
    public static final int list_item_normal_hot_background = 0x7f0200ec;
    public static final int logo_about_app = 0x7f0200ed;
    public static final int media_control_bar_background = 0x7f0200ee;
    /**
     * These six ids run from 0x7f0200ef to 0x7f0200f4. close_2 sorts right after close. There is
     * no play_pause and there are no repeat or shuffle entries, so this set does not line up with
     * the mediactrl or appwidget buttons.
     */
    public static final int notification_ic_button_close = 0x7f0200ef;
    public static final int notification_ic_button_close_2 = 0x7f0200f0;
    public static final int notification_ic_button_next = 0x7f0200f1;
    public static final int notification_ic_button_pause = 0x7f0200f2;
    public static final int notification_ic_button_play = 0x7f0200f3;
    public static final int notification_ic_button_prev = 0x7f0200f4;
    /**
     * These are six background variants, dark to transparent, in consecutive ids from 0x7f0200f5
     * to 0x7f0200fa.
     */
    public static final int notify_panel_notification_icon_bg_dark = 0x7f0200f5;
    public static final int notify_panel_notification_icon_bg_holo = 0x7f0200f6;
    public static final int notify_panel_notification_icon_bg_honeycomb_bitmap = 0x7f0200f7;
    public static final int notify_panel_notification_icon_bg_ics_bitmap = 0x7f0200f8;
    public static final int notify_panel_notification_icon_bg_light = 0x7f0200f9;
    public static final int notify_panel_notification_icon_bg_transparent = 0x7f0200fa;
    /**
     * The numberpicker down group spans 0x7f0200fb to 0x7f02010b (17 entries). The up group spans
     * 0x7f020111 to 0x7f020120 (16 entries), and the five input entries lie between them. The
     * offset from a down name to the same up name is 0x16 (22) through disabled_holo_dark. From
     * focused_holo_dark onward it is 21, so no single offset maps one group onto the other.
     */
    public static final int numberpicker_down_btn = 0x7f0200fb;
    public static final int numberpicker_down_btn_holo_dark = 0x7f0200fc;
    public static final int numberpicker_down_btn_holo_light = 0x7f0200fd;
    public static final int numberpicker_down_disabled = 0x7f0200fe;
    public static final int numberpicker_down_disabled_focused = 0x7f0200ff;
    public static final int numberpicker_down_disabled_focused_holo_dark = 0x7f020100;
    public static final int numberpicker_down_disabled_focused_holo_light = 0x7f020101;
    public static final int numberpicker_down_disabled_holo_dark = 0x7f020102;
    public static final int numberpicker_down_disabled_holo_light = 0x7f020103;
    public static final int numberpicker_down_focused_holo_dark = 0x7f020104;
    public static final int numberpicker_down_focused_holo_light = 0x7f020105;
    public static final int numberpicker_down_normal = 0x7f020106;
    public static final int numberpicker_down_normal_holo_dark = 0x7f020107;
    public static final int numberpicker_down_normal_holo_light = 0x7f020108;
    public static final int numberpicker_down_pressed = 0x7f020109;
    public static final int numberpicker_down_pressed_holo = 0x7f02010a;
    public static final int numberpicker_down_selected = 0x7f02010b;
    /**
     * The input entries sort between down and up because i falls between d and u. That splits the
     * two arrow groups by five ids.
     */
    public static final int numberpicker_input = 0x7f02010c;
    public static final int numberpicker_input_disabled = 0x7f02010d;
    public static final int numberpicker_input_normal = 0x7f02010e;
    public static final int numberpicker_input_pressed = 0x7f02010f;
    public static final int numberpicker_input_selected = 0x7f020110;
    public static final int numberpicker_up_btn = 0x7f020111;
    public static final int numberpicker_up_btn_holo_dark = 0x7f020112;
    public static final int numberpicker_up_btn_holo_light = 0x7f020113;
    public static final int numberpicker_up_disabled = 0x7f020114;
    public static final int numberpicker_up_disabled_focused = 0x7f020115;
    public static final int numberpicker_up_disabled_focused_holo_dark = 0x7f020116;
    public static final int numberpicker_up_disabled_focused_holo_light = 0x7f020117;
    /**
     * Unlike the down group, no up_disabled_holo_light follows this entry. This is why the
     * down-to-up offset drops from 22 to 21 for every later name.
     */
    public static final int numberpicker_up_disabled_holo_dark = 0x7f020118;
    public static final int numberpicker_up_focused_holo_dark = 0x7f020119;
    public static final int numberpicker_up_focused_holo_light = 0x7f02011a;
    public static final int numberpicker_up_normal = 0x7f02011b;
    public static final int numberpicker_up_normal_holo_dark = 0x7f02011c;
    public static final int numberpicker_up_normal_holo_light = 0x7f02011d;
    public static final int numberpicker_up_pressed = 0x7f02011e;
    public static final int numberpicker_up_pressed_holo = 0x7f02011f;
    public static final int numberpicker_up_selected = 0x7f020120;
    /**
     * progress has three entries and thumb has five. Only thumb has focused and pressed states, so
     * the two are not parallel: thumb_normal is 0x7f020127, not progress_normal plus 3.
     */
    public static final int seekbar_progress = 0x7f020121;
    public static final int seekbar_progress_disabled = 0x7f020122;
    public static final int seekbar_progress_normal = 0x7f020123;
    public static final int seekbar_thumb = 0x7f020124;
    public static final int seekbar_thumb_disabled = 0x7f020125;
    public static final int seekbar_thumb_focused = 0x7f020126;
    public static final int seekbar_thumb_normal = 0x7f020127;
    public static final int seekbar_thumb_pressed = 0x7f020128;
    /**
     * The vpi__ tab entries carry the same seven suffixes, in the same order, as the
     * bottom_tab_indicator group. Each one is its bottom_tab_indicator counterpart plus 0xdc; for
     * example, bottom_tab_indicator is 0x7f02004d and vpi__tab_indicator is 0x7f020129.
     */
    public static final int vpi__tab_indicator = 0x7f020129;
    /**
     * The double underscore makes no difference to the place: vpi sorts after seekbar on its first
     * letter alone.
     */
    public static final int vpi__tab_selected_focused_holo = 0x7f02012a;
    public static final int vpi__tab_selected_holo = 0x7f02012b;
    public static final int vpi__tab_selected_pressed_holo = 0x7f02012c;
    public static final int vpi__tab_unselected_focused_holo = 0x7f02012d;
    public static final int vpi__tab_unselected_holo = 0x7f02012e;
    /**
     * This is the last and highest value. If a name sorting before it were added while keeping the
     * consecutive layout, it and every id after the insertion point would rise by one. That would
     * change the fixed differences noted above.
     */
    public static final int vpi__tab_unselected_pressed_holo = 0x7f02012f;
}
