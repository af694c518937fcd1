/*
 * Abstract store that loads and saves the queue state as a map.
 */
package com.h6ah4i.android.music_visualizer.playing_queue;

import java.util.Map;

public abstract class QueueStorage {
    public abstract Map load();

    public abstract void save(Map map);
}
