/*
 * Callbacks for when a playing queue is loaded, changed or released.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

public interface PlayingQueueListener {
    void onQueueLoaded();
    void onQueueChanged();
    void onQueueReleased();
}
