/*
 * Resolves a cursor's id and name column positions once, so rows can be read by index; an absent
 * column gives -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class NameColumnIndices {

    public int idColumn;
    public int nameColumn;

    public NameColumnIndices(Cursor c) {
        idColumn = c.getColumnIndex(MediaStore.Audio.Media._ID);
        nameColumn = c.getColumnIndex(MediaStore.Audio.Genres.NAME);
    }
}
