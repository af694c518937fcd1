/*
 * Resolves track column positions once per cursor. Each name missing from the projection yields
 * -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;

public final class TrackColumns
{
    public final int titleColumn;
    public final int trackColumn;
    public final int durationColumn;
    public final int artistIdColumn;

    public TrackColumns(Cursor cursor)
    {
        this.titleColumn = cursor.getColumnIndex("title");
        this.trackColumn = cursor.getColumnIndex("track");
        this.durationColumn = cursor.getColumnIndex("duration");
        this.artistIdColumn = cursor.getColumnIndex("artist_id");
    }
}
