/*
 * Caches the playlist id and name column positions of a group cursor; either is -1 when the cursor
 * lacks that column.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class PlaylistGroupColumns {
    public final int idIndex;
    public final int nameIndex;

    public PlaylistGroupColumns(Cursor cursor) {
        idIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
        nameIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);
    }
}
