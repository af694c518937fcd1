package com.h6ah4i.android.music_visualizer.overlay_controls;

/**
 * Listener of the full cover art layer: a click on it asks to show the other overlays again.
 */
public interface ControlBarListener {
    void onRequestShow();
}
