/*
 * Re-exports view and menu item IDs from R.id as static int constants. They are grouped by the
 * part of the screen they belong to: list rows, the dialog text field, the equalizer preset menu,
 * and the panels for equalizer, bass boost, virtualizer, preset reverb, loudness enhancer and
 * volume. Callers pass them to findViewById, compare them with MenuItem.getItemId, or use them as
 * fragment container IDs. Every initializer names an R.id entry, so if an ID is removed from the
 * layouts or menus, this class no longer compiles.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for id resources.
 * 
 * <pre>
 * <code>
 * tag-name: attr, id, string etc..
 * </code>
 * </pre>
 */
public final class IdResources {
    // 'id' tag

    // TextView id
    public final static int textView_TrackTitle = R.id.textView_TrackTitle;
    public final static int textView_Duration = R.id.textView_Duration;
    public final static int textView_TrackNo = R.id.textView_TrackNo;

    // ImageView id
    public final static int imageView_dragHandle = R.id.imageView_dragHandle;

    // for DialogFragment
    public final static int dialog_edittext = R.id.dialog_edittext;

    // Menu
    public final static int menu_audioeffect_equalizer_preset_rename = R.id.menu_audioeffect_equalizer_preset_rename;
    /**
     * Menu item IDs for the preset actions rename, delete, add new, lock and unlock; a click
     * handler can tell them apart by comparing each one with MenuItem.getItemId().
     */
    public final static int menu_audioeffect_equalizer_preset_delete = R.id.menu_audioeffect_equalizer_preset_delete;
    public final static int menu_audioeffect_equalizer_preset_add_new = R.id.menu_audioeffect_equalizer_preset_add_new;
    public final static int menu_audioeffect_equalizer_preset_lock = R.id.menu_audioeffect_equalizer_preset_lock;
    public final static int menu_audioeffect_equalizer_preset_unlock = R.id.menu_audioeffect_equalizer_preset_unlock;

    /**
     * Container ID for the equalizer panel; each effect group below has a matching panel_fragment
     * ID of its own.
     */
    public final static int audioeffect_equalizer_panel_fragment = R.id.audioeffect_equalizer_panel_fragment;

    // Equalizer preset spinner
    public final static int compoundbutton_equalizer_enable = R.id.compoundbutton_equalizer_enable;

    /**
     * The preset selection row: a label, the spinner that lists presets, and a button that opens
     * the preset menu.
     */
    public final static int equalizer_preset_label = R.id.equalizer_preset_label;
    public final static int spinner_equalizer_presets = R.id.spinner_equalizer_presets;
    public final static int button_equalizer_preset_menu = R.id.button_equalizer_preset_menu;

    public final static int right_column = R.id.right_column;
    public final static int left_column = R.id.left_column;
    public final static int equalizer_band_separator = R.id.equalizer_band_separator;

    // Equalizer band container
    public final static int equalizer_band_zero = R.id.equalizer_band_zero;
    /**
     * Child views of a band: a seek bar plus frequency and gain text views. These IDs repeat
     * inside every inflated band, so look them up from that band's root view; findViewById on a
     * wider parent returns only the first match.
     */
    public final static int seekbar_equalizer_band = R.id.seekbar_equalizer_band;
    public final static int text_equalizer_band_freq = R.id.text_equalizer_band_freq;
    public final static int text_equalizer_band_gain = R.id.text_equalizer_band_gain;

    public final static int equalizer_container_1 = R.id.equalizer_container_1;
    public final static int equalizer_container_2 = R.id.equalizer_container_2;

    // Equalizer band stubs
    public final static int euqlizer_band_stub_1 = R.id.euqlizer_band_stub_1;
    /**
     * Ten stub IDs numbered 1 to 10, matching the ten band IDs below by number.
     */
    public final static int euqlizer_band_stub_2 = R.id.euqlizer_band_stub_2;
    public final static int euqlizer_band_stub_3 = R.id.euqlizer_band_stub_3;
    public final static int euqlizer_band_stub_4 = R.id.euqlizer_band_stub_4;
    public final static int euqlizer_band_stub_5 = R.id.euqlizer_band_stub_5;
    public final static int euqlizer_band_stub_6 = R.id.euqlizer_band_stub_6;
    public final static int euqlizer_band_stub_7 = R.id.euqlizer_band_stub_7;
    public final static int euqlizer_band_stub_8 = R.id.euqlizer_band_stub_8;
    public final static int euqlizer_band_stub_9 = R.id.euqlizer_band_stub_9;
    public final static int euqlizer_band_stub_10 = R.id.euqlizer_band_stub_10;

    // Equalizer bands
    public final static int euqlizer_band_1 = R.id.euqlizer_band_1;
    /**
     * Both the stub list and the band list end at 10, so there is no ID here for any band past the
     * tenth.
     */
    public final static int euqlizer_band_2 = R.id.euqlizer_band_2;
    public final static int euqlizer_band_3 = R.id.euqlizer_band_3;
    public final static int euqlizer_band_4 = R.id.euqlizer_band_4;
    public final static int euqlizer_band_5 = R.id.euqlizer_band_5;
    public final static int euqlizer_band_6 = R.id.euqlizer_band_6;
    public final static int euqlizer_band_7 = R.id.euqlizer_band_7;
    public final static int euqlizer_band_8 = R.id.euqlizer_band_8;
    public final static int euqlizer_band_9 = R.id.euqlizer_band_9;
    public final static int euqlizer_band_10 = R.id.euqlizer_band_10;

    // Bass boost
    public final static int compoundbutton_bassboost_enable = R.id.compoundbutton_bassboost_enable;
    /**
     * Bass boost and virtualizer each have an enable switch, one strength seek bar and a panel
     * fragment ID.
     */
    public final static int seekbar_bassboost_strength = R.id.seekbar_bassboost_strength;
    public final static int audioeffect_bassboost_panel_fragment = R.id.audioeffect_bassboost_panel_fragment;

    // Virtualizer
    public final static int compoundbutton_virtualizer_enable = R.id.compoundbutton_virtualizer_enable;
    public final static int seekbar_virtualizer_strength = R.id.seekbar_virtualizer_strength;
    public final static int audioeffect_virtualizer_panel_fragment = R.id.audioeffect_virtualizer_panel_fragment;

    // Preset reverb
    public final static int compoundbutton_preset_reverb_enable = R.id.compoundbutton_preset_reverb_enable;
    /**
     * Preset reverb has more views than the other effects: an outer container, two numbered
     * containers, a preset spinner with its label, and a seek bar for the auxiliary effect send
     * level.
     */
    public final static int preset_reverb_container = R.id.preset_reverb_container;
    public final static int preset_reverb_container1 = R.id.preset_reverb_container1;
    public final static int preset_reverb_preset_label = R.id.preset_reverb_preset_label;
    public final static int spinner_preset_reverb_presets = R.id.spinner_preset_reverb_presets;
    public final static int preset_reverb_container2 = R.id.preset_reverb_container2;
    public final static int seekbar_auxiliary_effect_sendlevel = R.id.seekbar_auxiliary_effect_sendlevel;
    public final static int audioeffect_preset_reverb_panel_fragment = R.id.audioeffect_preset_reverb_panel_fragment;

    // Loudness enhancer
    public final static int compoundbutton_loudness_enhancer_enable = R.id.compoundbutton_loudness_enhancer_enable;
    public final static int seekbar_loudness_enhancer_target_gain = R.id.seekbar_loudness_enhancer_target_gain;
    public final static int audioeffect_loudness_enhancer_panel_fragment = R.id.audioeffect_loudness_enhancer_panel_fragment;

    /**
     * Volume has no enable switch ID, only a level seek bar and its panel fragment ID.
     */
    public final static int seekbar_volume_level = R.id.seekbar_volume_level;
    public final static int audioeffect_volume_panel_fragment = R.id.audioeffect_volume_panel_fragment;
}
