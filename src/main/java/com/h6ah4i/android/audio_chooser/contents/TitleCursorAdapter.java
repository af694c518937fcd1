/*
 * Lists the tracks of the genre id given in the fragment arguments, one row per track showing its
 * title, an "artist - album" line, a formatted duration and album art. createLoader builds the
 * genre-members query. onSetCursor caches column positions for each new cursor, and bindView reads
 * those positions to fill a SongViewHolder, so bindView relies on onSetCursor having run for the
 * current cursor.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.Loader;
import android.view.View;

import com.h6ah4i.android.audio_chooser.util.AlbumArtUtils;
import com.h6ah4i.android.audio_chooser.util.AudioCursorFactory;
import com.h6ah4i.android.audio_chooser.util.DurationFormatter;
import com.h6ah4i.android.text.TextBuilder;

final public class TitleCursorAdapter extends AudioChooserCursorAdapterBase {

    private TitleColumnIndices columns;

    public TitleCursorAdapter(Context context,
            Cursor c, ChooserDependencies deps, AudioChooserFragmentArguments args) {
        super(context, null, false, deps, args);
    }

    @Override
    public Loader<Cursor> createLoader(String filter) {
        String volumeName = arguments.getVolumeName();
        long genreId = arguments.getGenreId();

        return AudioCursorFactory.createGenreMembersLoader(context, volumeName, genreId, filter, false);
    }

    @Override
    protected String getSortColumn() {
        return MediaStore.Audio.Media.TITLE;
    }

    @Override
    protected void onSetCursor(Cursor c) {
        super.onSetCursor(c);
        // A null cursor clears the positions, so bindView must not run until a non-null cursor has
        // been set.
        columns = (c == null) ? null : new TitleColumnIndices(c);
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        TitleColumnIndices columns = this.columns;
        SongViewHolder holder = (SongViewHolder) view.getTag();

        // The album id serves both as the key for art loading and as the suffix of the art URI;
        // for example, id 42 is appended to the volume's album-art base URI as its last path
        // segment.
        final long albumId = cursor.getLong(this.columns.albumIdColumn);
        final Uri uri = ContentUris.withAppendedId(
                AlbumArtUtils.uriForVolume(arguments.getVolumeName()), albumId);
        final long duration = cursor.getLong(this.columns.durationColumn);

        // getDisplayText is applied to each raw string before it is shown, the same way as for
        // artist and album below.
        holder.mainText.setText(getDisplayText(
                cursor.getString(columns.titleColumn)));

        // format text
        {
            // The row's own TextBuilder is cleared and refilled on every bind, so a recycled row
            // never keeps the previous row's text; artist "A" and album "B" give "A - B".
            TextBuilder buffer = holder.titleBuffer;
            String artist = getDisplayText(cursor.getString(columns.artistColumn));
            String album = getDisplayText(cursor.getString(columns.albumColumn));

            buffer.clear();
            buffer.append(artist);
            buffer.append(" - ");
            buffer.append(album);

            holder.subText.setText(buffer);
        }

        // format duration
        {
            // DurationFormatter writes the cursor's duration value into the row's reusable
            // duration buffer, and its result becomes the displayed text.
            holder.durationText.setText(
                    DurationFormatter.appendDuration(holder.durationBuffer, duration));
        }

        // album art
        loadAlbumArt(holder.albumArt, albumId, uri);
    }
}
