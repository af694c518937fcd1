package com.h6ah4i.android.music_visualizer.playing_queue;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class CurrentPlayingStateContract {
    /**
     * Assembled from the shared authority and path, so changing either in
     * PlayingQueueProviderContract changes this URI too.
     */
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + PlayingQueueProviderContract.AUTHORITY + "/" + PlayingQueueProviderContract.CURRENT_PATH);

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE +
            "/com.h6ah4i.music_provider.media_current_playing_satte";

    public static final String ID_COLUMN              = BaseColumns._ID;
    public static final String ITEM_ID_COLUMN         = "item_id";
    public static final String POSITION_COLUMN        = "position";
    public static final String PLAY_PAUSE_COLUMN      = "play_pause";

    public static final int COLUMN_COUNT            = 3;
}
