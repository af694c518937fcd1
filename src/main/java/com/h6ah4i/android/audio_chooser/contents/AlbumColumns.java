/*
 * Resolves the positions of the album columns in a cursor once, so row binding can read by index
 * without looking up names again.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;

public final class AlbumColumns {
    public final int albumColumn;
    public final int idColumn;
    public final int songCountColumn;
    public final int songCountByArtistColumn;
    public final int artistColumn;
    public final int albumArtistColumn;

    public AlbumColumns(Cursor cursor) {
        // getColumnIndex returns -1 when a column is absent, so a field can be -1 for projections
        // without that column.
        this.albumColumn = cursor.getColumnIndex("album");
        this.idColumn = cursor.getColumnIndex("_id");
        this.songCountColumn = cursor.getColumnIndex("numsongs");
        this.songCountByArtistColumn = cursor.getColumnIndex("numsongs_by_artist");
        this.artistColumn = cursor.getColumnIndex("artist");
        this.albumArtistColumn = cursor.getColumnIndex("album_artist");
    }
}
