/*
 * Relays each AlbumChangeListener onChanged notification to the activity's handleAlbumChanged. No
 * details are carried, because onChanged takes no arguments.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.overlay_controls.AlbumChangeListener;

final class OverlayListener implements AlbumChangeListener {
    final MusicVisualizerMainActivity activity;

    OverlayListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        activity.handleAlbumChanged();
    }
}
