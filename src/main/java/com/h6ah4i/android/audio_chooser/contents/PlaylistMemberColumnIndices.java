/*
 * Resolves, once per cursor, where a playlist-member row keeps its play order, track title and
 * duration; a column missing from the projection gives -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

final class PlaylistMemberColumnIndices {

    public final int playOrderColumn;
    public final int titleColumn;
    public final int durationColumn;

    public PlaylistMemberColumnIndices(Cursor c) {
        playOrderColumn = c.getColumnIndex(MediaStore.Audio.Playlists.Members.PLAY_ORDER);
        titleColumn = c.getColumnIndex(MediaStore.Audio.Media.TITLE);
        durationColumn = c.getColumnIndex(MediaStore.Audio.Media.DURATION);
    }
}
