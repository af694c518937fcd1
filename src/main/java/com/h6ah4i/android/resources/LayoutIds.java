/*
 * Names each layout resource by a public static final int, in ascending order of value, with no
 * two entries equal. The class holds only these constants and has no methods or state, so callers
 * read a field wherever a layout ID is wanted.
 */
package com.h6ah4i.android.resources;

/**
 * Layout IDs are static final int constants. Java copies such values into every class that reads
 * them at compile time, so a changed value takes effect only after those callers are recompiled.
 */
public final class LayoutIds
{
    /**
     * Each field is a constant expression with its own value, so any set of these fields can serve
     * together as case labels in one switch.
     */
    public static final int appwidget_layout_4x1_black_text = 2130903048;
    public static final int appwidget_layout_4x1_white_text = 2130903049;
    /**
     * The audioeffect_*_panel entries cover the same six effects as the subcontent_*_panel entries
     * near the end (bass boost, equalizer, loudness enhancer, preset reverb, virtualizer, volume),
     * but under separate IDs, so one set cannot stand in for the other.
     */
    public static final int audioeffect_bassboost_panel = 2130903050;
    public static final int audioeffect_control_panel = 2130903051;
    public static final int audioeffect_equalizer_band = 2130903052;
    public static final int audioeffect_equalizer_panel = 2130903053;
    public static final int audioeffect_loudness_enhancer_panel = 2130903054;
    public static final int audioeffect_preset_reverb_panel = 2130903055;
    public static final int audioeffect_virtualizer_panel = 2130903056;
    public static final int audioeffect_volume_panel = 2130903057;
    /**
     * Values jump here from 2130903057 to 2130903062 and skip again further down. The numbers are
     * not dense, so an ID cannot be worked out from a neighbouring entry.
     */
    public static final int draggable_expandable_list_view_layout = 2130903062;
    public static final int draggable_list_view_layout = 2130903063;
    public static final int expandable_list_item_album = 2130903064;
    public static final int expandable_list_item_playlist_child = 2130903065;
    public static final int expandable_list_item_playlist_group = 2130903066;
    public static final int expandable_list_item_track = 2130903067;
    public static final int expandable_list_view_layout = 2130903068;
    /**
     * The gap from 2130903068 to 2130903073 is another place where values are skipped.
     */
    public static final int list_item_header_classic = 2130903073;
    public static final int list_item_header_simple = 2130903074;
    public static final int list_item_normal = 2130903075;
    public static final int list_item_normal_simple = 2130903076;
    public static final int list_item_playing_queue = 2130903077;
    public static final int list_view_layout = 2130903078;
    /**
     * 2130903079 is skipped here, and the next gap, from 2130903081 to 2130903086, follows the
     * tabs-bottom variant.
     */
    public static final int media_chooser_activity = 2130903080;
    public static final int media_chooser_activity_tabs_bottom = 2130903081;
    public static final int new_equalizer_preset_dialog = 2130903086;
    public static final int new_playlist_dialog = 2130903087;
    public static final int notification_large = 2130903088;
    public static final int notification_large_no_albumart = 2130903089;
    public static final int notification_medium = 2130903090;
    public static final int notification_normal = 2130903091;
    public static final int notification_normal_alt = 2130903092;
    /**
     * Values jump from 2130903092 to 2130903100 before this entry.
     */
    public static final int search_view = 2130903100;
    public static final int spinner_dropdown_item_with_icon = 2130903101;
    public static final int subcontent_bassboost_panel = 2130903102;
    public static final int subcontent_equalizer_panel = 2130903103;
    public static final int subcontent_loudness_enhancer_panel = 2130903104;
    public static final int subcontent_preset_reverb_panel = 2130903105;
    public static final int subcontent_virtualizer_panel = 2130903106;
    public static final int subcontent_volume_panel = 2130903107;
}
