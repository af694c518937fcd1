/*
 * Receives the current time in epoch milliseconds on each tick run.
 */
package com.h6ah4i.android.music_visualizer_daydream;

public interface TimeListener {
    void onTimeTick(long millis);
}
