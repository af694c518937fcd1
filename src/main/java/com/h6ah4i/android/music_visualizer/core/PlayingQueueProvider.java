/*
 * Gives callers the playing queue; CoreService obtains it from the player service.
 */
package com.h6ah4i.android.music_visualizer.core;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;

public interface PlayingQueueProvider {
    PlayingQueueManager getPlayingQueue();
}
