/*
 * Re-exports drawable resource IDs as static int constants in two groups: list and audio effect
 * panel drawables, and option menu icons. Each value is an ID for Resources.getDrawable,
 * ImageView.setImageResource, MenuItem.setIcon or a background setter. The class adds no behavior
 * beyond giving these IDs Java names that are checked when the code compiles.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for drawable resources (defined in 'res/drawable-*')
 */
public final class DrawableResources {
    // STATE DRAWABLE
    public final static int list_item_normal_background = R.drawable.list_item_normal_background;
    public final static int list_item_normal_hot_background = R.drawable.list_item_normal_hot_background;
    public final static int ic_audioeffect_on_off = R.drawable.ic_audioeffect_on_off;

    /**
     * Four drag handle drawables, named by their suffix: plain, delete, now playing and dragging.
     */
    public final static int ic_list_draghandle = R.drawable.ic_list_draghandle;
    public final static int ic_list_draghandle_delete = R.drawable.ic_list_draghandle_delete;
    public final static int ic_list_draghandle_now_playing = R.drawable.ic_list_draghandle_now_playing;
    public final static int ic_list_draghandle_dragging = R.drawable.ic_list_draghandle_dragging;

    public final static int bg_audioeffect_control_panel = R.drawable.bg_audioeffect_control_panel;
    public final static int bg_audioeffect_control_title = R.drawable.bg_audioeffect_control_title;
    public final static int bg_btn_holo = R.drawable.bg_btn_holo;
    public final static int bg_coverart_thumbnail = R.drawable.bg_coverart_thumbnail;
    public final static int bg_list_item_header = R.drawable.bg_list_item_header;

    // OPTION MENU ICON
    public final static int ic_menu_playing_queue = R.drawable.ic_menu_playing_queue;
    public final static int ic_menu_renderer = R.drawable.ic_menu_renderer;
    public final static int ic_menu_mediachooser = R.drawable.ic_menu_mediachooser;
    public final static int ic_menu_settings = R.drawable.ic_menu_settings;
    public final static int ic_menu_audio_effect = R.drawable.ic_menu_audio_effect;
    /**
     * The power icon has separate normal and activated drawables, so showing the other state means
     * setting the other ID.
     */
    public final static int ic_menu_power_normal = R.drawable.ic_menu_power_normal;
    public final static int ic_menu_power_activated = R.drawable.ic_menu_power_activated;
    public final static int ic_menu_locked = R.drawable.ic_menu_locked;
    public final static int ic_menu_enqueue_all = R.drawable.ic_menu_enqueue_all;
    public final static int ic_menu_action_overflow = R.drawable.ic_menu_action_overflow;
    public final static int ic_menu_open_menu = R.drawable.ic_menu_open_menu;
}
