/*
 * Maps layout names to int identifiers, each a public static final constant that callers read by
 * name. The values run from 0x7f030000 to 0x7f03001e in steps of one, in declaration order. All
 * share the upper half 0x7f03, so none can equal an ID in ViewIds, whose values all start with
 * 0x7f09.
 */
package com.h6ah4i.android.gesture;

public final class LayoutIds {
    /**
     * The sequence starts here at low half 0x0000 and rises by one per line, so a new entry
     * appended at the end would take 0x7f03001f to keep the values distinct.
     */
    public static final int about_screen_activity = 0x7f030000;
    public static final int advanced_info_layer = 0x7f030001;
    public static final int cover_art_layer = 0x7f030002;
    public static final int cover_art_thumbnail_layer = 0x7f030003;
    public static final int dialog_color_picker = 0x7f030004;
    public static final int draggable_expandable_list_view_layout = 0x7f030005;
    public static final int draggable_list_view_layout = 0x7f030006;
    public static final int expandable_list_item_album = 0x7f030007;
    public static final int expandable_list_item_playlist_child = 0x7f030008;
    public static final int expandable_list_item_playlist_group = 0x7f030009;
    public static final int expandable_list_item_track = 0x7f03000a;
    public static final int expandable_list_view_layout = 0x7f03000b;
    public static final int gesture_info_layer = 0x7f03000c;
    public static final int gltest_view = 0x7f03000d;
    public static final int list_item_header = 0x7f03000e;
    public static final int list_item_normal = 0x7f03000f;
    public static final int list_item_normal_simple = 0x7f030010;
    public static final int list_item_playing_queue = 0x7f030011;
    public static final int list_view_layout = 0x7f030012;
    public static final int main_activity = 0x7f030013;
    public static final int media_chooser_activity = 0x7f030014;
    public static final int media_chooser_activity_tabs_bottom = 0x7f030015;
    public static final int media_control_bar = 0x7f030016;
    public static final int media_info_layer = 0x7f030017;
    public static final int new_playlist_dialog = 0x7f030018;
    /**
     * ViewIds also declares a field named playing_queue_list_button_switcher, with value
     * 0x7f090021 instead of 0x7f030019, so the class name must be written out wherever both are in
     * scope.
     */
    public static final int playing_queue_list_button_switcher = 0x7f030019;
    public static final int preference_layout_seekbar = 0x7f03001a;
    public static final int preference_widget_seekbar = 0x7f03001b;
    public static final int search_view = 0x7f03001c;
    public static final int visualizer_view = 0x7f03001d;
    /**
     * This is the last and highest value, 0x7f03001e, giving thirty-one layout constants in all.
     */
    public static final int visualizer_view_alt = 0x7f03001e;
}
