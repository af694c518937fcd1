/*
 * Totals audio rows for a browsing category. It runs a parent query for artists, albums, genres or
 * playlists, walks its rows, and builds a child songs query for each parent id, which
 * countWithSource then runs. countWithSource turns the volume name into the audio content URI,
 * opens the child cursor and hands it to the shared PlayingQueueManager's addFromCursor. It
 * returns that call's result, so each per-parent total comes from the queue manager rather than
 * from the cursor's row count. countForFragment picks the routine for a FragmentId, and each
 * cursor opened here is closed in a finally block.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.BaseColumns;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.FragmentId;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueManager;

public final class MediaItemCounter {
    public Context context;
    /**
     * Receives each non-empty child cursor in countWithSource; its addFromCursor return value is
     * what the counting methods add up.
     */
    private PlayingQueueManager playingQueue;

    public MediaItemCounter(Context context, PlayingQueueManager playingQueue) {
        this.context = context;
        this.playingQueue = playingQueue;
    }

    /**
     * mediaId is the parent id for the drill-down fragments (artist albums, single album, genre
     * songs) and is ignored by the top-level ones; any FragmentId not listed falls through to
     * return 0.
     */
    private int countForFragment(FragmentId fragmentId, String volumeName, String filterString, long mediaId) {
        Context context = this.context;
        switch (fragmentId) {
            case FRAG_ID_ARTISTS:
                return countArtists(context, volumeName, filterString);

            case FRAG_ID_ALBUMS: {
                // The plain album list passes 0 as the artist id, where the artist-albums case
                // passes mediaId instead.
                long artistId = 0;
                return countArtistAlbums(context, volumeName, filterString, artistId);
            }
            case FRAG_ID_GENRES:
                return countGenres(context, volumeName, filterString);

            case FRAG_ID_PLAYLISTS:
                return countPlaylists(context, volumeName, filterString);

            case FRAG_ID_SONGS: {
                return countWithSource(
                        context, volumeName, MediaQueries.querySongSearch(volumeName, filterString));
            }

            case FRAG_ID_ARTIST_ALBUMS: {
                return countArtistAlbums(context, volumeName, filterString, mediaId);
            }

            // The single-album case ignores filterString and totals the songs of the album whose
            // id is mediaId.
            case FRAG_ID_SINGLE_ALBUM: {
                return countMediaById(context, volumeName, mediaId);
            }

            case FRAG_ID_GENRE_SONGS: {
                return countGenreSongs(context, volumeName, filterString, mediaId);
            }
        }
        return 0;
    }

    /**
     * The id is looked up with the album query; each row it returns is expanded into that album's
     * songs with artist id 0, and the per-album results are summed.
     */
    public final int countMediaById(Context context, String volumeName, long id) {
        int count = 0;
        ContentQueryInfo qi = MediaQueries.queryAlbum(volumeName, id);
        Cursor cur = null;
        try {
            cur = qi.query(context);
            final int COL_INDEX_ALBUM_ID = cur.getColumnIndex(BaseColumns._ID);

            if (cur.moveToFirst()) {
                for (; ; ) {
                    count += countWithSource(context, volumeName,
                            MediaQueries.queryAlbumSongs(
                                    volumeName,
                                    cur.getLong(COL_INDEX_ALBUM_ID),
                                    0, false));

                    if (!cur.moveToNext())
                        break;
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }


    private int countGenreSongs(Context context, String volumeName, String filterString, long genreId) {
        return countWithSource(context, volumeName, MediaQueries.queryGenreMembers(volumeName, genreId, filterString, false));
    }

    private int countSongs(Context context, String volumeName, String filterString) {
        return countWithSource(context, volumeName, MediaQueries.querySongSearch(volumeName, filterString));
    }

    public final int countWithSource(Context context, String volume, ContentQueryInfo qi) {
        Uri baseAudioContentUri = null;
        // The external volume uses the fixed EXTERNAL_CONTENT_URI constant and any other volume
        // name goes through getContentUri; this URI is what addFromCursor receives alongside the
        // cursor.
        if (volume.equals(MediaStore.VOLUME_EXTERNAL))
            baseAudioContentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        else
            baseAudioContentUri = MediaStore.Audio.Media.getContentUri(volume);

        Cursor cursor = null;
        try {
            cursor = qi.query(context);

            // An empty result returns 0 without calling the queue manager, so addFromCursor is
            // only given a cursor already positioned on its first row.
            if (!cursor.moveToFirst())
                return 0;

            // The cursor is closed in finally right after this call returns, so the queue manager
            // has to read what it needs during the call.
            return playingQueue.addFromCursor(baseAudioContentUri, cursor);
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    /**
     * filterString narrows only the artist list; each artist's songs are fetched and the
     * per-artist results summed, e.g. two artists giving 5 and 3 yield 8.
     */
    public final int countArtists(Context context, String volumeName, String filterString) {
        int count = 0;
        ContentQueryInfo qi = MediaQueries.queryArtists(volumeName, filterString);
        Cursor cur = null;
        try {
            cur = qi.query(context);
            final int COL_INDEX_ARTIST_ID = cur.getColumnIndex(MediaStore.Audio.Artists._ID);

            if (cur.moveToFirst()) {
                for (; ; ) {
                    count += countWithSource(context, volumeName,
                            MediaQueries.queryArtistSongs(
                                    volumeName, cur.getLong(COL_INDEX_ARTIST_ID), false));

                    if (!cur.moveToNext())
                        break;
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    /**
     * artistId goes to both the album search and each album's song query, so the two queries use
     * the same artist value.
     */
    public final int countArtistAlbums(Context context, String volumeName, String filterString, long artistId) {
        int count = 0;
        ContentQueryInfo qi = MediaQueries.queryAlbumSearch(
                volumeName, artistId, filterString, false);
        Cursor cur = null;
        try {
            cur = qi.query(context);
            final int COL_INDEX_ALBUM_ID = cur.getColumnIndex(BaseColumns._ID);

            if (cur.moveToFirst()) {
                for (; ; ) {
                    count += countWithSource(context, volumeName,
                            MediaQueries.queryAlbumSongs(
                                    volumeName,
                                    cur.getLong(COL_INDEX_ALBUM_ID),
                                    artistId, false));

                    if (!cur.moveToNext())
                        break;
                }
            }
        } finally {
            if (cur != null) {
                cur.close();
            }
        }
        return count;
    }

    public final int countGenres(Context context, String volumeName, String filterString) {
        int count = 0;
        Cursor cursor = null;

        ContentQueryInfo qi = MediaQueries.queryGenres(
                volumeName, filterString, true);
        try {
            cursor = qi.query(context);
            final int COL_INDEX_GENRE_ID = cursor.getColumnIndex(BaseColumns._ID);

            if (cursor.moveToFirst()) {
                for (; ; ) {
                    // filterString is given only to the genre query; the member queries receive
                    // null in its place.
                    count += countWithSource(context, volumeName,
                            MediaQueries.queryGenreMembers(
                                    volumeName, cursor.getLong(COL_INDEX_GENRE_ID), null, false));

                    if (!cursor.moveToNext())
                        break;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;
    }

    public final int countPlaylists(Context context, String volumeName, String filterString) {
        ContentQueryInfo qi = MediaQueries.queryPlaylists(volumeName, filterString);
        int count = 0;
        Cursor cursor = null;
        try {
            cursor = qi.query(context);
            final int COL_INDEX_PLAYLIST_ID = cursor.getColumnIndex(BaseColumns._ID);

            if (cursor.moveToFirst()) {
                for (; ; ) {
                    // Playlist member queries take no filter argument, so filterString only
                    // selects which playlists are visited.
                    count += countWithSource(context, volumeName,
                            MediaQueries.queryPlaylistMembers(
                                    volumeName, cursor.getLong(COL_INDEX_PLAYLIST_ID)));

                    if (!cursor.moveToNext())
                        break;

                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }
}
