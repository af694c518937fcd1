/*
 * Lists songs in a flat list, filling each row with the title, an "artist - album" subtitle, the
 * duration and album art. bindCursor rebuilds the column indices for every new cursor, so
 * bindView, which relies on them, works only after a cursor has been bound. Rows are sectioned by
 * song title and loaded by a song search on the filter statement.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.h6ah4i.android.audio_chooser.data.DurationFormatter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.text.TextBuilder;

public final class TrackCursorAdapter extends AudioChooserCursorAdapterBase {

	private TrackColumnIndices cursorIdxs;

	/**
	 * Clears the row's reused buffer and writes the two parts joined by " - ", e.g. "Artist -
	 * Album".
	 */
	private static TextBuilder formatTrackSubtitle(TextBuilder buffer,
			String formatedArtist, String formatedAlbum) {
		buffer.clear();
		buffer.append(formatedArtist);
		buffer.append(" - ");
		buffer.append(formatedAlbum);
		return buffer;
	}

	public TrackCursorAdapter(Context context, ContentsSession source,
			AudioChooserFragmentArguments info) {
		super(context, false, source, info);
	}

	private TrackCursorAdapter(Context context, Cursor cursorData, int flags,
			ContentsSession source, AudioChooserFragmentArguments info) {
		super(context, cursorData, flags, source, info);
	}

	@Override
	public final void bindView(View view, Cursor cursor) {
		SongItemViewHolder holder = (SongItemViewHolder) view.getTag();

		long songId = cursor.getLong(cursorIdxs.idColumn);
		long albumId = cursor.getLong(cursorIdxs.albumIdColumn);
		// Content URI of the song on the chosen volume, handed to the album art loader together
		// with the album id.
		Uri uri = ContentUris.withAppendedId(
				MediaStore.Audio.Media.getContentUri(arguments.volumeName), songId);

		String title, artist, album;
		long duration = cursor.getLong(cursorIdxs.durationColumn);

		title = formatText(cursor.getString(cursorIdxs.titleColumn));
		artist = formatText(cursor.getString(cursorIdxs.artistColumn));
		album = formatText(cursor.getString(cursorIdxs.albumColumn));

		holder.mainText.setText(title);
		holder.subText.setText(formatTrackSubtitle(holder.infoBuffer, artist, album));
		holder.durationText.setText(DurationFormatter.formatDurationText(
				holder.durationBuffer, duration));

		loadAlbumArt(holder.albumArt, uri, albumId);
	}

	@Override
	protected final String getSectionColumn() {
		return MediaStore.Audio.Media.TITLE;
	}

	@Override
    public final android.support.v4.content.AsyncTaskLoader createLoader(String statement) {
		return MediaQueries.querySongSearch(arguments.volumeName, statement)
				.toLoader(context);
	}

	@Override
	protected final void bindCursor(Cursor cursor) {
		super.bindCursor(cursor);

		// A null cursor leaves no indices, so bindView must not run until a cursor is bound again.
		cursorIdxs = (cursor == null) ? null : new TrackColumnIndices(cursor);
	}
}
