/*
 * Forwards every click of the view it is attached to to the thumbnail layer's notifyListener,
 * whichever view was clicked.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

final class CoverArtThumbnailClickListener implements View.OnClickListener {
    final CoverArtThumbnailLayer layer;

    CoverArtThumbnailClickListener(CoverArtThumbnailLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onClick(View view) {
        layer.notifyListener();
    }
}
