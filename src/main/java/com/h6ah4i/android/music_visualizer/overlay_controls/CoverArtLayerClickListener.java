package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

/**
 * Tells the cover art layer's listener of any click of the view it is attached to.
 */
final class CoverArtLayerClickListener implements View.OnClickListener {
    final CoverArtLayer layer;

    CoverArtLayerClickListener(CoverArtLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onClick(View view) {
        layer.notifyListener();
    }
}
