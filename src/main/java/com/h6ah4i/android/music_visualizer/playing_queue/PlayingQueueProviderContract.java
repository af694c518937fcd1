package com.h6ah4i.android.music_visualizer.playing_queue;

/**
 * Shared authority and path segments from which the queue content URIs are built.
 */
public final class PlayingQueueProviderContract {
    public static final String AUTHORITY = "com.h6ah4i.android.music_visualizer.playing_queue.providers.MediaPlayingQueueContentProvider";
    public static final String ITEMS_PATH = "items";
    public static final String CURRENT_PATH = "current";
    public static final String MOVE_ITEMS_PATH = "move_items";
}
