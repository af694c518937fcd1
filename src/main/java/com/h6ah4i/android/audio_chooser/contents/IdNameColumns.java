/*
 * Looks up a cursor's id and name column positions once, so rows can be read by index.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class IdNameColumns {
    public int idIndex;
    public int nameIndex;

    public IdNameColumns(Cursor cursor) {
        idIndex = cursor.getColumnIndex(MediaStore.Audio.Media._ID);
        // getColumnIndex yields -1 when the column is absent.
        nameIndex = cursor.getColumnIndex(MediaStore.Audio.Genres.NAME);
    }
}
