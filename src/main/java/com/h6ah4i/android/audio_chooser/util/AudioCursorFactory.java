/*
 * Builds CursorLoaders for MediaStore audio queries: playlist members by URI, a title search over
 * the playing queue, the tracks of an album, and either genres or one genre's members. Each idOnly
 * flag trims the projection to the id column for callers that only need track ids. Title filters
 * come from SearchSelection, whose selection stays null when the text is empty, which leaves the
 * query unfiltered.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.Context;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.content.CursorLoader;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;

public final class AudioCursorFactory {

    /**
     * The member's audio id is aliased as _id, so rows carry the track id under the standard
     * column name; rows are ordered by the playlist's play order.
     */
    public static CursorLoader createUriLoader(
            Context context, Uri uri, boolean idOnly) {
        return new CursorLoader(context, uri,
                idOnly ? new String[]{Playlists.Members.AUDIO_ID + " AS " + BaseColumns._ID}
                        : new String[]{Playlists.Members.AUDIO_ID + " AS " + BaseColumns._ID,
                        Playlists.Members.PLAY_ORDER, Audio.Media.TITLE, Audio.Media.DURATION,
                        Audio.Media.ARTIST},
                null, null,
                Playlists.Members.PLAY_ORDER + " ASC");
    }

    /**
     * Every word of the title must appear in TITLE. The "media_uri" and "play_order" columns must
     * exist in the playing queue items. No sort order is given.
     */
    public static CursorLoader createSearchLoader(Context context, String title) {

        // Words are matched as plain substrings, not as MediaStore sort keys.
        SearchSelection search = new SearchSelection(
                title, Audio.Media.TITLE, false);

        final Uri baseUri = PlayingQueueItemContract.CONTENT_URI;

        return new CursorLoader(context, baseUri,
                new String[]{
                        Audio.Media._ID,
                        Audio.Media.TITLE,
                        Audio.Media.DURATION,
                        "media_uri",
                        "play_order",},
                search.selection,
                search.selectionArgs, null);
    }

    public static CursorLoader createAlbumTrackLoader(
            Context context, String volumeName, long albumId, long artistId,
            boolean idOnly) {
        final Uri baseUri = Audio.Media.getContentUri(volumeName);


        String selection;
        String[] selectionArgs;
        // A positive artistId limits the album to that artist's tracks. Both branches drop rows
        // not flagged as music and sort by track number.
        if (artistId > 0) {
            selection = AudioColumns.ALBUM_ID + " = ? AND " +
                    AudioColumns.ARTIST_ID + " = ?" +
                    "AND " + AudioColumns.IS_MUSIC + " != 0";

            selectionArgs = new String[]{Long.toString(albumId), Long.toString(artistId)};
        } else {
            selection = AudioColumns.ALBUM_ID + " = ? " +
                    " AND " + AudioColumns.IS_MUSIC + " != 0";
            selectionArgs = new String[]{Long.toString(albumId)};
        }

        return new CursorLoader(context, baseUri,
                idOnly ? new String[]{
                        Audio.Media._ID
                } : new String[]{Audio.Media._ID,
                        Audio.Media.TITLE,
                        Audio.Media.TRACK,
                        Audio.Media.DURATION,
                        Audio.Media.ARTIST_ID,
                },
                selection,
                selectionArgs,
                AudioColumns.TRACK + " ASC");
    }

    public static CursorLoader createGenreMembersLoader(Context context, String volumeName,
                                                   long id, String title, boolean idOnly) {

        // The filter is built on the genre name column, and the same filter is used in both
        // branches below.
        SearchSelection search = new SearchSelection(
                title, Audio.Genres.NAME, false);

        final Uri baseUri;
        String sortOrder;
        String[] projection;

        // A positive id lists the tracks of that genre, sorted by title key; otherwise the genres
        // themselves are listed by name in localized order.
        if (id > 0) {
            baseUri = Audio.Genres.Members.getContentUri(volumeName, id);
            projection = idOnly
                    ? new String[]{Audio.Media._ID}
                    : new String[]{
                    Audio.Media._ID,
                    Audio.Media.TITLE,
                    Audio.Media.ALBUM,
                    Audio.Media.ALBUM_ID,
                    Audio.Media.ARTIST,
                    Audio.Media.DURATION,
            };
            sortOrder = Audio.Media.TITLE_KEY;
        } else {
            baseUri = Audio.Genres.getContentUri(volumeName);
            projection =idOnly
                    ? new String[]{Audio.Genres._ID}
                    : new String[]{
                    Audio.Genres._ID,
                    Audio.Genres.NAME,
            };
            sortOrder = Audio.Genres.NAME + " COLLATE LOCALIZED ASC";
        }

        return new CursorLoader(context, baseUri, projection,
                search.selection,
                search.selectionArgs,
                sortOrder);
    }

}
