/*
 * Shows albums as expandable groups whose children are that album's songs. Group rows come from
 * the filtered album query chosen by createFilterLoader, and each group's song cursor comes from
 * createGroupLoader using that group's album id. Column indices for both kinds of cursor are
 * resolved on first bind and cached, and updateSections clears both caches whenever the group
 * cursor changes. Row text is written into reused TextBuilder buffers instead of new strings.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.h6ah4i.android.R;
import com.h6ah4i.android.audio_chooser.data.DurationFormatter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.metadata.MediaMetadataUtils;

public final class AlbumCursorTreeAdapter extends AudioChooserCursorTreeAdapterBase {

	/**
	 * Track column indices come from the first child cursor bound after the last reset. They are
	 * reused for every later child cursor, so all child cursors are expected to share that column
	 * layout.
	 */
	protected TrackColumns childColumns;
	/**
	 * Album column indices from the group cursor, rebuilt on the next bind after updateSections
	 * sets this to null.
	 */
	protected AlbumColumns albumColumns;
	private TextBuilder durationBuilder;
	private TextBuilder titleBuilder;
	private String singleSongUnit;
	private String multipleSongUnit;
	/**
	 * Passed to the album search query; loadStrings sets it from whether the album-artist column
	 * is available.
	 */
	private boolean localeAwareSort = false;

	/**
	 * Formats a track number as exactly two characters: shorter text is left-padded with zeros,
	 * and longer text is cut to the substring starting two characters before its end. Examples:
	 * "7" gives "07", null or "" gives "00", "1003" gives "03". The builder is cleared first, so
	 * its earlier contents are lost.
	 */
	private static TextBuilder padTwoDigits(TextBuilder tb, String digit) {
		if (tb == null)
			throw new IllegalArgumentException();

		if (digit == null)
			digit = "";

		int length = digit.length();
		tb.clear();

		if (length < 2) {
			for (int i = 0; i < 2 - length; i++) {
				tb.append('0');
			}
			tb.append(digit);
		} else if (length > 2) {
			tb.appendSubstring(digit, length - 2, 2);
		} else {
			tb.append(digit);
		}

		return tb;
	}

	/**
	 * Builds a subtitle such as "Artist   12 " followed by the unit. Only counts above 1 choose
	 * the plural unit, so counts of 0 and 1 both take the singular.
	 */
	private TextBuilder appendCountText(TextBuilder tb, String albumArtist, int count) {
		tb.clear();
		tb.append(albumArtist);
		tb.append("   ");
		tb.append(count);
		tb.append(" ");

		String unit;
		if (count > 1) {
			unit = multipleSongUnit;
		} else {
			unit = singleSongUnit;
		}

		tb.append(unit);

		return tb;
	}

	/**
	 * Reads the primary column and falls back to the second when the primary is null or the
	 * literal "<unknown>". A column index of -1, which Cursor.getColumnIndex returns for a missing
	 * column, is never read and counts as null, so the result can be null.
	 */
	private static String getStringOrFallback(Cursor cursor, int primaryColumn,
			int fallbackColumn) {

		String primary = null;
		String fallback = null;

		if (primaryColumn != -1) {
			primary = cursor.getString(primaryColumn);
		}

		if (fallbackColumn != -1) {
			fallback = cursor.getString(fallbackColumn);
		}

		// <unknown> is unavailable
		if (primary != null && !primary.equals("<unknown>"))
			return primary;
		else
			return fallback;
	}

	public AlbumCursorTreeAdapter(Context context,
			ContentsSession contentsSession, AudioChooserFragmentArguments fragmentInfo) {
		super(context, null, contentsSession, fragmentInfo);
		durationBuilder = new TextBuilder(16);
		titleBuilder = new TextBuilder(64);

		// Unit strings and localeAwareSort need resources, so they are loaded here, after the base
		// constructor has already run updateSections.
		loadStrings(context);
	}

	private AlbumCursorTreeAdapter(Context context, Cursor cursorData,
			boolean autoRequery, ContentsSession contentsSession,
			AudioChooserFragmentArguments info) {
		super(context, cursorData, autoRequery, contentsSession, info);
		durationBuilder = new TextBuilder(16);
		titleBuilder = new TextBuilder(64);

		loadStrings(context);
	}

	private void loadStrings(Context context) {
		Resources res = context.getResources();
		singleSongUnit = res.getString(R.string.item_units_song_single);
		multipleSongUnit = res.getString(R.string.item_units_song_multiple);
		localeAwareSort = MediaMetadataUtils.hasAlbumArtistColumn(context);
	}

	/**
	 * Despite its name, returns the cached track column indices and builds them from c only when
	 * none are cached; a null c with an empty cache returns null.
	 */
	private TrackColumns refreshSections(Cursor c) {
		if (c != null && childColumns == null) {
			childColumns = new TrackColumns(c);
		}

		return childColumns;
	}

	private AlbumColumns getAlbumColumns(Cursor c) {
		if (c != null && albumColumns == null) {
			albumColumns = new AlbumColumns(c);
		}

		return albumColumns;
	}

	@Override
    public final android.support.v4.content.AsyncTaskLoader createGroupLoader(int groupPosition) {
		// getGroupId gives the album id of this row, or -1 for a section header row.
		long albumId = getGroupId(groupPosition);

		return MediaQueries.queryAlbumSongs(
                arguments.volumeName,
				albumId,
                arguments.selectedArtist,
				false).toLoader(context);
	}

	@Override
    public final android.support.v4.content.AsyncTaskLoader createFilterLoader(String statement) {
		// A preselected album id restricts the list to that one album and ignores the typed
		// statement; otherwise albums are searched by the statement within the selected artist.
		if (arguments.selectedAlbum != 0) {
			return MediaQueries.queryAlbum(
                    arguments.volumeName,
                    arguments.selectedAlbum).toLoader(context);
		} else {
			return MediaQueries.queryAlbumSearch(
                    arguments.volumeName,
                    arguments.selectedArtist,
					statement,
					localeAwareSort)
					.toLoader(context);
		}
	}

	@Override
	protected final void updateSections(Cursor c) {
		// The base class rebuilds the section headers first; clearing the caches afterwards makes
		// the next binds resolve column indices against the new cursor.
		super.updateSections(c);

		albumColumns = null;
		childColumns = null;
	}

	@Override
	protected final void bindGroupView(View view, Context context, Cursor c) {
		SimpleItemViewHolder vh = (SimpleItemViewHolder) view.getTag();

		AlbumColumns albumColumns = getAlbumColumns(c);

		int numOfSongs = c.getInt(albumColumns.songCountColumn);
		long albumId = c.getLong(albumColumns.idColumn);
		Uri smallArtUri = ContentUris.withAppendedId(
				MediaStore.Audio.Albums.getContentUri(arguments.volumeName), albumId);

		vh.mainText.setText(normalizeText(c.getString(albumColumns.albumColumn)));
		// The album artist is preferred and the track artist is the fallback; normalizeText is
		// applied to the chosen name before the song count is appended.
		vh.subText.setText(appendCountText(
				titleBuilder,
				normalizeText(
						getStringOrFallback(c, albumColumns.albumArtistColumn, albumColumns.artistColumn)),
				numOfSongs));
		loadAlbumArt(vh.albumArt, albumId, smallArtUri);
	}

	@Override
	protected final void bindChildView(View view, Cursor c) {
		TrackItemViewHolder vh = (TrackItemViewHolder) view.getTag();

		TrackColumns trackColumns = refreshSections(c);

		String track = c.getString(trackColumns.trackColumn);

		// String concatenation turns the row's reused number buffer into a String through its
		// toString before appending the period, e.g. track "3" shows as "03.".
		String numText = padTwoDigits(vh.numberBuffer, track) + ".";
		vh.trackNoText.setText(numText);
		vh.trackTitleText.setText(normalizeText(c.getString(trackColumns.titleColumn)));

		vh.durationText.setText(DurationFormatter.formatDurationText(durationBuilder,
				c.getLong(trackColumns.durationColumn)));
	}

	@Override
	protected final String getSectionColumn() {
		// The base class uses this column for its section mapping. The base constructor reads it,
		// so it returns a constant instead of depending on fields.
		return "album";
	}
}
