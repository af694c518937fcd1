/*
 * Looks up the positions of the song id, title, artist, album, album id and duration columns once
 * per cursor, so rows can be read by index without repeated name lookups.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.database.Cursor;
import android.provider.MediaStore;

public final class TrackColumnIndices {
	public final int idColumn;
	public final int titleColumn;
	public final int artistColumn;
	public final int albumColumn;
	public final int albumIdColumn;
	public final int durationColumn;

	/**
	 * Each index is -1 when the cursor lacks that column, as Cursor.getColumnIndex returns for
	 * unknown names.
	 */
	public TrackColumnIndices(Cursor c) {
		idColumn = c.getColumnIndex(MediaStore.MediaColumns._ID);
		titleColumn = c.getColumnIndex(MediaStore.MediaColumns.TITLE);
		artistColumn = c.getColumnIndex(MediaStore.Audio.Media.ARTIST);
		albumColumn = c.getColumnIndex(MediaStore.Audio.Media.ALBUM);
		albumIdColumn = c.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID);
		durationColumn = c.getColumnIndex(MediaStore.Audio.Media.DURATION);
	}
}
