/*
 * Resolves, once per cursor, the column positions of an artist row's id, name, album count, track
 * count and album id, so that rows can be read by index.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class ArtistColumnIndices {

    public int idColumn;
    public int artistColumn;
    public int albumCountColumn;
    public int trackCountColumn;
    public int albumIdColumn;

    /**
     * getColumnIndex returns -1 for a column the cursor's projection lacks, so the matching field
     * holds -1 in that case.
     */
    public ArtistColumnIndices(Cursor c) {
        idColumn = c.getColumnIndex(MediaStore.Audio.Media._ID);
        artistColumn = c.getColumnIndex(MediaStore.Audio.Artists.ARTIST);
        albumCountColumn = c.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_ALBUMS);
        trackCountColumn = c.getColumnIndex(MediaStore.Audio.Artists.NUMBER_OF_TRACKS);
        albumIdColumn = c.getColumnIndex(MediaStore.Audio.Artists.Albums.ALBUM_ID);
    }
}
