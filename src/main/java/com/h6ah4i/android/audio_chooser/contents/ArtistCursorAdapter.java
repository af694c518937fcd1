/*
 * Binds artist rows from a cursor into list items. Each row shows the formatted artist name, a
 * summary such as "3 albums, 27 songs", and album art looked up by the row's album id. Column
 * indices are resolved again in bindCursor each time a cursor is bound, and bindView reads through
 * them. Unit words come from string resources in both constructors. Loading comes from an artist
 * query on the argument volume, filtered by the given text.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.v4.content.AsyncTaskLoader;
import android.view.View;

import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.resources.StringIds;
import com.h6ah4i.android.text.TextBuilder;

/**
 * Lists artists with an "N albums, M songs" summary and art looked up by one of their album ids.
 */
public final class ArtistCursorAdapter extends AudioChooserCursorAdapterBase {
    private String singleSongUnit;
    private String multipleSongsUnit;
    private String singleAlbumUnit;
    private String multipleAlbumsUnit;
    private ArtistColumnIndices columns;
    /**
     * One builder, reused by every bindView call, which clears it before each summary.
     */
    private TextBuilder summaryBuilder = new TextBuilder(64);

    private ArtistCursorAdapter(Context paramContext, Cursor paramCursor, int flags,
            ContentsSession session, AudioChooserFragmentArguments paramFragmentParams)
    {
        super(paramContext, paramCursor, flags, session, paramFragmentParams);
        loadUnitStrings(paramContext);
    }

    public ArtistCursorAdapter(Context paramContext,
            ContentsSession session, AudioChooserFragmentArguments paramFragmentParams)
    {
        super(paramContext, false, session, paramFragmentParams);
        loadUnitStrings(paramContext);
    }

    /**
     * Picks the plural unit only when a count is above 1, so both 0 and 1 use the singular. For
     * example, 1 album and 12 songs give "1 <single album>, 12 <multiple songs>".
     */
    private TextBuilder appendCountSummary(TextBuilder tb, int albumCount, int songCount) {
        tb.clear();
        tb.append(albumCount);
        tb.append(" ");
        tb.append(albumCount > 1 ? multipleAlbumsUnit : singleAlbumUnit);
        tb.append(", ");
        tb.append(songCount);
        tb.append(" ");
        tb.append(songCount > 1 ? multipleSongsUnit : singleSongUnit);

        return tb;
    }

    private void loadUnitStrings(Context context) {
        singleSongUnit = context.getResources().getString(StringIds.item_units_song_single);
        multipleSongsUnit = context.getResources().getString(StringIds.item_units_song_multiple);
        singleAlbumUnit = context.getResources().getString(StringIds.item_units_album_single);
        multipleAlbumsUnit = context.getResources().getString(StringIds.item_units_album_multiple);
    }

    @Override
    protected final void bindCursor(Cursor paramCursor) {
        super.bindCursor(paramCursor);
        // Stays null for a null cursor, which leaves columns null until the next non-null cursor
        // is bound.
        ArtistColumnIndices cols = null;
        if (paramCursor != null) {
            cols = new ArtistColumnIndices(paramCursor);
        }
        this.columns = cols;
    }

    @Override
    protected final String getSectionColumn() {
        return "artist";
    }

    public final String buildLoaderArgs(int position) {
        // getItem moves the cursor to the position. The name is read from that row, and an empty
        // string is returned when no row is available.
        Cursor cursor = (Cursor) getItem(position);

        return cursor != null ? formatText(cursor.getString(this.columns.artistColumn)) : "";
    }

    @Override
    public final void bindView(View paramView, Cursor paramCursor) {
        ArtistColumnIndices cols = this.columns;
        SongItemViewHolder holder = (SongItemViewHolder) paramView.getTag();

        int albumCount = paramCursor.getInt(cols.albumCountColumn);
        int songCount = paramCursor.getInt(cols.trackCountColumn);
        long albumId = paramCursor.getLong(cols.albumIdColumn);
        // The art URI is built from the fragment's volume name and the album id taken from this
        // row.
        Uri albumArtUri = buildAlbumArtUri(this.arguments.volumeName, albumId);
        holder.mainText
                .setText(formatText(paramCursor.getString(cols.artistColumn)));
        holder.subText.setText(appendCountSummary(summaryBuilder, albumCount, songCount));
        // 8 is View.GONE, so artist rows take no space for a duration.
        holder.durationText.setVisibility(8);

        loadAlbumArt(holder.albumArt, albumArtUri, albumId);
    }

    @Override
    public final AsyncTaskLoader createLoader(String filter) {
        return MediaQueries
                .queryArtists(this.arguments.volumeName, filter).toLoader(this.context);
    }
}
