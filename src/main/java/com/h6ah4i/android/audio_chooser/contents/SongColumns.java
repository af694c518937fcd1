/*
 * Resolves the title, artist, album, album id and duration column positions of a song cursor once,
 * so each row bind reads fields by index instead of by name; getColumnIndex gives -1 for a column
 * the cursor lacks.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

public final class SongColumns {
    public final int titleIndex;
    public final int artistIndex;
    public final int albumIndex;
    public final int albumIdIndex;
    public final int durationIndex;

    public SongColumns(Cursor cursor) {
        titleIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
        artistIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST);
        albumIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM);
        albumIdIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ALBUM_ID);
        durationIndex = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
    }
}
