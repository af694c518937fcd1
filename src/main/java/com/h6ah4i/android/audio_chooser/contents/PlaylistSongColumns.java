/*
 * Caches a playlist member cursor's play order, title and duration column positions so child rows
 * read fields by index; a missing column gives -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class PlaylistSongColumns {
    public final int playOrderIndex;
    public final int titleIndex;
    public final int durationIndex;

    public PlaylistSongColumns(Cursor cursor) {
        playOrderIndex = cursor.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        titleIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
    }
}
