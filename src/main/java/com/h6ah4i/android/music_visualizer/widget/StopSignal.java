/*
 * Polled by long-running work to learn whether it should end early.
 */
package com.h6ah4i.android.music_visualizer.widget;

public interface StopSignal {

    boolean shouldStop();
}
