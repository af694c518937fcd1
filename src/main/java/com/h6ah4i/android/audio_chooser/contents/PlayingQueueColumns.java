/*
 * Resolves queue column positions once per cursor. Any column missing from the projection gets -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;

public final class PlayingQueueColumns
{
    public final int idColumn;
    public final int titleColumn;
    public final int durationColumn;
    public final int playOrderColumn;

    public PlayingQueueColumns(Cursor cursor)
    {
        this.idColumn = cursor.getColumnIndex("_id");
        this.titleColumn = cursor.getColumnIndex("title");
        this.durationColumn = cursor.getColumnIndex("duration");
        this.playOrderColumn = cursor.getColumnIndex("play_order");
    }
}
