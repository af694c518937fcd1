/*
 * Resolves a playlist cursor's id and name column positions once into final fields; a column
 * missing from the projection gives -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class PlaylistColumnIndices {

    public final int idColumn;
    public final int nameColumn;

    public PlaylistColumnIndices(Cursor c) {
        idColumn = c.getColumnIndex(MediaStore.Audio.Playlists._ID);
        nameColumn = c.getColumnIndex(MediaStore.Audio.Playlists.NAME);
    }
}
