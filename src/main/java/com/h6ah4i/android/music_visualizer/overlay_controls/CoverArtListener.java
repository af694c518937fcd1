package com.h6ah4i.android.music_visualizer.overlay_controls;

/**
 * Listener of the cover art thumbnail: a click asks to hide the overlays for the full cover art,
 * and a changed image asks to lay the overlays out again.
 */
public interface CoverArtListener {
    void onRequestHide();

    void onRequestRefresh();
}
