/*
 * Long-click handler for equalizer adapter views that takes no action of its own.
 */
package com.h6ah4i.android.music_visualizer.audioeffect.controlpanel.fragments;

import android.view.View;
import android.widget.AdapterView;

final class EqualizerItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final EqualizerPanelFragment fragment;

    EqualizerItemLongClickListener(EqualizerPanelFragment fragment) {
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
