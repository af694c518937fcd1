/*
 * Lists the songs of the genre named in the fragment arguments that match a text constraint.
 * bindCursor caches SongColumns for each cursor, and bindView uses them to put the title, "artist
 * - album", the duration and the album art into the row's SongItemViewHolder, reusing its buffers.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.h6ah4i.android.audio_chooser.data.DurationFormatter;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;
import com.h6ah4i.android.text.TextBuilder;

public final class SongCursorAdapter extends AudioChooserCursorAdapterBase {

    /**
     * Null while no cursor is bound; bindView relies on it being set.
     */
    private SongColumns columns;

    private SongCursorAdapter(Context context, Cursor cursor, int flags, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, cursor, flags, contentsSession, arguments);
    }

    public SongCursorAdapter(Context context, ContentsSession contentsSession, AudioChooserFragmentArguments arguments) {
        super(context, false, contentsSession, arguments);
    }

    @Override
    protected String getSectionColumn() {
        return MediaStore.Audio.AudioColumns.TITLE;
    }

    @Override
    public void bindView(View view, Cursor cursor) {
        final SongColumns cols = this.columns;
        final SongItemViewHolder holder = (SongItemViewHolder) view.getTag();

        // Here cols and columns refer to the same object.
        final long albumId = cursor.getLong(columns.albumIdIndex);
        // The album art URI is built from the volume name and the row's album id.
        final Uri albumArtUri = buildAlbumArtUri(arguments.volumeName, albumId);
        final long duration = cursor.getLong(columns.durationIndex);

        holder.mainText.setText(formatText(cursor.getString(cols.titleIndex)));
        holder.subText.setText(
                appendInfo(
                        holder.infoBuffer,
                        formatText(cursor.getString(cols.artistIndex)),
                        formatText(cursor.getString(cols.albumIndex))));

        holder.durationText.setText(DurationFormatter.formatDurationText(holder.durationBuffer, duration));

        loadAlbumArt(holder.albumArt, albumArtUri, albumId);
    }

    @Override
    public android.support.v4.content.AsyncTaskLoader createLoader(String constraint) {
        return MediaQueries.queryGenreMembers(arguments.volumeName, arguments.selectedGenre, constraint, false).toLoader(context);
    }

    @Override
    protected void bindCursor(Cursor cursor) {
        super.bindCursor(cursor);
        // Recomputed for each new cursor, and null when the cursor is cleared.
        columns = cursor == null ? null : new SongColumns(cursor);
    }

    /**
     * Clears the buffer, then writes the artist, " - " and the album into it (for example "Artist
     * - Album"), and returns that same buffer, so no new string is made.
     */
    private static TextBuilder appendInfo(TextBuilder buffer, String artistName, String albumName) {
        buffer.clear();
        buffer.append(artistName);
        buffer.append(" - ");
        buffer.append(albumName);
        return buffer;
    }
}
