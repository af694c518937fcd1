/*
 * Resolves a song cursor's title, artist, album, album id and duration column positions once per
 * cursor, so that TitleCursorAdapter's bindView can read every row by index; a missing column
 * gives -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

public final class TitleColumnIndices {

    public final int titleColumn;
    public final int artistColumn;
    public final int albumColumn;
    public final int albumIdColumn;
    public final int durationColumn;

    public TitleColumnIndices(Cursor c) {
        titleColumn = c.getColumnIndex(MediaStore.Audio.Media.TITLE);
        artistColumn = c.getColumnIndex(MediaStore.Audio.Media.ARTIST);
        albumColumn = c.getColumnIndex(MediaStore.Audio.Media.ALBUM);
        albumIdColumn = c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
        durationColumn = c.getColumnIndex(MediaStore.Audio.Media.DURATION);
    }
}
