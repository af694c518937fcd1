/*
 * Forwards position changes of the watched view to the cover art layer, passing only the dx and dy
 * deltas and dropping the view and old coordinates.
 */
package com.h6ah4i.android.music_visualizer.overlay_controls;

import android.view.View;

import com.h6ah4i.android.widget.ViewPositionListener;

final class CoverArtScrollListener implements ViewPositionListener {
    final CoverArtLayer layer;

    CoverArtScrollListener(CoverArtLayer layer) {
        this.layer = layer;
    }

    @Override
    public final void onPositionChanged(View view, int dx, int dy, int oldx, int oldy) {
        layer.handlePositionChanged(dx, dy);
    }
}
