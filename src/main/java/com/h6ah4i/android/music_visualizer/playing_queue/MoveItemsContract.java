package com.h6ah4i.android.music_visualizer.playing_queue;

import android.net.Uri;

/**
 * URI for moving items, given as a from and to play order.
 */
public final class MoveItemsContract {
    public static final Uri CONTENT_URI = Uri.parse("content://"
            + PlayingQueueProviderContract.AUTHORITY + "/" + PlayingQueueProviderContract.MOVE_ITEMS_PATH);

    public static final String FROM_ORDER_COLUMN = "from_order";
    public static final String TO_ORDER_COLUMN = "to_order";

    public static final int COLUMN_COUNT = 2;
}
