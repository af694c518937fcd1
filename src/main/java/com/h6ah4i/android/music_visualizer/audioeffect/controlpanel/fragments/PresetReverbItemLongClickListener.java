/*
 * Long-click handler for preset reverb adapter views that takes no action of its own.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;
import android.widget.AdapterView;

final class PresetReverbItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final PresetReverbPanelFragment fragment;

    PresetReverbItemLongClickListener(PresetReverbPanelFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning false reports the long click as not consumed, so the adapter view's default
     * handling still runs.
     */
    @Override
    public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        return false;
    }
}
