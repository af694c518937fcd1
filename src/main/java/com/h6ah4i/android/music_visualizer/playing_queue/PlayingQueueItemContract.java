package com.h6ah4i.android.music_visualizer.playing_queue;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.BaseColumns;

public final class PlayingQueueItemContract {
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + PlayingQueueProviderContract.AUTHORITY + "/" + PlayingQueueProviderContract.ITEMS_PATH);

    public static final String CONTENT_TYPE = ContentResolver.CURSOR_DIR_BASE_TYPE +
            "/com.h6ah4i.music_provider.media_playing_queue_item";

    public static final String ID_COLUMN              = BaseColumns._ID;
    public static final String MEDIA_URI_COLUMN       = "media_uri";
    public static final String TITLE_COLUMN           = "title";
    public static final String DURATION_COLUMN        = "duration";
    public static final String PLAY_ORDER_COLUMN      = "play_order";

    /**
     * Sort clause that orders items by play order ascending, so play_order 0 comes before 1, which
     * comes before 2.
     */
    public static final String SORT_ORDER           = PLAY_ORDER_COLUMN + " ASC";

    public static final int COLUMN_COUNT            = 4;
}
