/*
 * Feeds an expandable list whose groups are albums and whose children are the tracks of each
 * album. createAlbumLoader builds the album query from the fragment arguments and a search filter,
 * and createChildrenLoader builds one track query per album from that group's id. Column index
 * holders are built lazily from the first cursor bound and cleared in onCursorSwapped, so each new
 * cursor gets fresh indexes. Row text is assembled in reused TextBuilder buffers instead of new
 * strings per bind.
 */
package com.h6ah4i.android.audio_chooser.contents;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.CursorLoader;
import android.view.View;

import com.h6ah4i.android.audio_chooser.util.AlbumArtUtils;
import com.h6ah4i.android.audio_chooser.util.AudioCursorFactory;
import com.h6ah4i.android.audio_chooser.util.DurationFormatter;
import com.h6ah4i.android.audio_chooser.util.SearchSelection;
import com.h6ah4i.android.text.TextBuilder;
import com.h6ah4i.android.music_visualizer2.R;

public final class AlbumTreeAdapter extends AudioChooserCursorTreeAdapterBase
{
    protected AlbumColumns albumColumns;
    protected ArtistTrackColumns trackColumns;
    /**
     * Shared by every child row; cleared and refilled on each duration bind.
     */
    private TextBuilder durationBuffer = new TextBuilder(16);
    /**
     * Shared by every group row and cleared before each subtitle is built.
     */
    private TextBuilder subtitleBuffer = new TextBuilder(64);

    /**
     * Unit words are read from resources once here, and bindGroupView picks one of them by track
     * count.
     */
    private String singleUnitText;
    private String multipleUnitText;

    public AlbumTreeAdapter(final Context context, final Cursor cursor, final ChooserDependencies dependencies,
            final AudioChooserFragmentArguments args) {
        // The cursor argument is not passed on, so the adapter starts with no data cursor.
        super(context, null, dependencies, args);

        singleUnitText = context.getResources().getString(R.string.item_units_song_single);
        multipleUnitText = context.getResources().getString(R.string.item_units_song_multiple);
    }

    @Override
    public AsyncTaskLoader createAlbumLoader(final String filter) {
        final Context loaderContext = context;
        final String volumeName = arguments.getVolumeName();
        final long artistId = arguments.getArtistId();
        // The filter text is matched against the album_key column.
        final SearchSelection selection = new SearchSelection(filter, "album_key", true);
        final Uri contentUri;
        final String[] projection;

        // albums of the specified artist, or all albums
        if (artistId > 0L) {
            contentUri = MediaStore.Audio.Artists.Albums.getContentUri(volumeName, artistId);
            projection = new String[] { "_id", "album", "numsongs", "numsongs_by_artist", "artist" };
        } else {
            contentUri = MediaStore.Audio.Albums.getContentUri(volumeName);
            projection = new String[] { "_id", "album", "numsongs", "artist" };
        }

        // Rows are sorted by album name with the device's localized collation.
        return new CursorLoader(loaderContext, contentUri, projection, selection.selection,
                selection.selectionArgs, "album COLLATE LOCALIZED ASC");
    }

    @Override
    public AsyncTaskLoader createChildrenLoader(final int groupPosition) {
        // The group id here is the _id of the album row, which is how each child query is tied to
        // its album.
        return AudioCursorFactory.createTracksLoader(context, arguments.getVolumeName(), getGroupId(groupPosition),
                arguments.getArtistId(), false);
    }

    @Override
    protected String getSortColumn() {
        return MediaStore.Audio.AlbumColumns.ALBUM;
    }

    @Override
    protected void onCursorSwapped(final Cursor cursor) {
        super.onCursorSwapped(cursor);

        // A new cursor may have a different projection (with or without numsongs_by_artist), so
        // cached indexes are dropped and rebuilt on the next bind.
        albumColumns = null;
        trackColumns = null;
    }

    @Override
    protected void bindGroupView(final View view, final Context context, final Cursor cursor) {
        final AlbumItemViewHolder viewHolder = (AlbumItemViewHolder) view.getTag();
        // Indexes are resolved once per cursor, on the first group bind after a swap.
        if (cursor != null && albumColumns == null) {
            albumColumns = new AlbumColumns(cursor);
        }
        final AlbumColumns ac = albumColumns;
        // With an artist id, an album of 12 songs of which 3 are by that artist shows 3; otherwise
        // it shows 12.
        final int trackCount = arguments.hasArtistId() ?
                cursor.getInt(ac.songCountByArtistColumn) :
                cursor.getInt(ac.songCountColumn);
        final long albumId = cursor.getLong(ac.idColumn);
        final Uri albumArtworkDefaultUri = ContentUris.withAppendedId(
                AlbumArtUtils.uriForVolume(arguments.getVolumeName()), albumId);

        // album name (title)
        final String albumName = getDisplayText(cursor.getString(ac.albumColumn));
        viewHolder.titleView.setText(albumName);

        // artist name (subtitle)
        final String artistName = getDisplayText(cursor.getString(ac.artistColumn));
        // For artist "A" and 3 tracks this yields "A   3 " followed by the multiple-unit word;
        // counts of 0 or 1 use the single-unit word because the test is trackCount > 1.
        viewHolder.subtitleView.setText(subtitleBuffer
                .clear()
                .append(artistName)
                .append("   ")
                .append(trackCount)
                .append(" ")
                .append(trackCount > 1 ? multipleUnitText : singleUnitText));

        // album art
        loadAlbumArt(viewHolder.albumArt, albumId, albumArtworkDefaultUri);
    }

    @Override
    protected void bindChildView(final View view, final Cursor cursor) {
        final TrackRowViewHolder viewHolder = (TrackRowViewHolder) view.getTag();
        // Track indexes are likewise resolved once per cursor, on the first child bind.
        if (cursor != null && trackColumns == null) {
            trackColumns = new ArtistTrackColumns(cursor);
        }
        final ArtistTrackColumns tc = trackColumns;

        // track no
        final String trackNumber = cursor.getString(tc.trackColumn);
        // A null track number gives an empty label; "7" becomes "07." via formatTwoDigits.
        final String trackNo = (trackNumber != null)
                ? formatTwoDigits(viewHolder.titleBuffer, trackNumber) + "." : "";
        viewHolder.trackNo.setText(trackNo);

        // track title
        final String trackTitle = getDisplayText(cursor.getString(tc.titleColumn));
        viewHolder.trackTitle.setText(trackTitle);

        // duration
        viewHolder.duration.setText(DurationFormatter.appendDuration(durationBuffer, cursor.getLong(tc.durationColumn)));
    }

    // Pads to two digits with leading zeros; longer values keep their last two characters
    private static TextBuilder formatTwoDigits(final TextBuilder dest, final String source) {
        final int len = source.length();
        dest.clear();
        // Example: "7" gets one leading '0' and becomes "07"; an empty string becomes "00".
        if (len < 2) {
            for (int i = 0; i < 2 - len; i++) {
                dest.append('0');
            }
            dest.append(source);
        } else if (len > 2) {
            dest.appendPair(source, len - 2);
        } else {
            // Exactly two characters are copied unchanged.
            dest.append(source);
        }
        return dest;
    }
}
