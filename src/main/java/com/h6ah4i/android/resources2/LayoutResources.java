/*
 * Re-exports layout resource IDs as static int constants for LayoutInflater.inflate or
 * setContentView. They cover the playing queue row, a draggable list, a spinner dropdown row with
 * an icon, the audio effect panels, a single equalizer band and the new preset dialog.
 */
package com.h6ah4i.android.resources2;

import com.h6ah4i.android.music_visualizer2.R;

/**
 * Lint friendly resource ID constants for layout resource (defined in 'res/layout-*')
 */
public final class LayoutResources {
    public final static int list_item_playing_queue = R.layout.list_item_playing_queue;
    public final static int draggable_list_view_layout = R.layout.draggable_list_view_layout;
    public final static int spinner_dropdown_item_with_icon = R.layout.spinner_dropdown_item_with_icon;

    // AudioEffect panel
    public final static int audioeffect_control_panel = R.layout.audioeffect_control_panel;

    /**
     * Each of the six effects (equalizer, bass boost, virtualizer, preset reverb, loudness
     * enhancer and volume) has two layouts: an audioeffect_*_panel and a subcontent_*_panel.
     */
    public final static int audioeffect_equalizer_panel = R.layout.audioeffect_equalizer_panel;
    public final static int subcontent_equalizer_panel = R.layout.subcontent_equalizer_panel;

    public final static int audioeffect_bassboost_panel = R.layout.audioeffect_bassboost_panel;
    public final static int subcontent_bassboost_panel = R.layout.subcontent_bassboost_panel;

    public final static int audioeffect_virtualizer_panel = R.layout.audioeffect_virtualizer_panel;
    public final static int subcontent_virtualizer_panel = R.layout.subcontent_virtualizer_panel;

    public final static int audioeffect_preset_reverb_panel = R.layout.audioeffect_preset_reverb_panel;
    public final static int subcontent_preset_reverb_panel = R.layout.subcontent_preset_reverb_panel;

    public final static int audioeffect_loudness_enhancer_panel = R.layout.audioeffect_loudness_enhancer_panel;
    public final static int subcontent_loudness_enhancer_panel = R.layout.subcontent_loudness_enhancer_panel;

    public final static int audioeffect_volume_panel = R.layout.audioeffect_volume_panel;
    public final static int subcontent_volume_panel = R.layout.subcontent_volume_panel;

    // AudioEffect
    public final static int audioeffect_equalizer_band = R.layout.audioeffect_equalizer_band;

    // DialogFragments
    public final static int new_equalizer_preset_dialog = R.layout.new_equalizer_preset_dialog;
}
