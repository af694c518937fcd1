/*
 * Resolves the media-store title, track, duration and artist id column indexes of a track cursor
 * once, so row binding reads by index instead of looking up names every time. Any column absent
 * from the projection gets -1.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

public final class ArtistTrackColumns
{
    public final int titleColumn;
    public final int trackColumn;
    public final int durationColumn;
    public final int artistIdColumn;
    public ArtistTrackColumns(final Cursor cursor) {
        this.titleColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TITLE);
        this.trackColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.TRACK);
        this.durationColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.DURATION);
        this.artistIdColumn = cursor.getColumnIndex(MediaStore.Audio.AudioColumns.ARTIST_ID);
    }
}
