/*
 * Builds ContentQueryInfo objects for MediaStore audio content: songs, albums, artists, genres,
 * playlists and a playing queue. Keyword search goes through SearchClauseBuilder. Queries on the
 * Media table pass their clause through buildSelection, which adds the is_music filter. The artist
 * query and the grouped album queries append a GROUP BY to the selection text and depend on the
 * aliases and aggregate expressions in the projection constants. Where an idOnly flag exists, it
 * swaps in a one-column _id projection.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;

public final class MediaQueries {

    /**
     * These aggregate columns count per group only in the queries that append a GROUP BY.
     */
    private static final String COUNT_SONGS = "COUNT(_id) AS numsongs";
    private static final String COUNT_SONGS_BY_ARTIST =
            "COUNT(" + MediaStore.Audio.Media._ID  + ") AS numsongs_by_artist";
    // prefers album_artist, falls back to artist, else '<unknown>'
    private static final String ARTIST_EXPRESSION = "COALESCE(MIN(CASE " +
            "COALESCE(" + "album_artist" + ", '" + MediaStore.UNKNOWN_STRING + "') " +
            "WHEN '" + MediaStore.UNKNOWN_STRING + "' THEN " +
                "(CASE COALESCE(" + MediaStore.Audio.Media.ARTIST + ", '" + MediaStore.UNKNOWN_STRING + "') " +
                    "WHEN '" + MediaStore.UNKNOWN_STRING + "' THEN NULL " +
                    "ELSE " + MediaStore.Audio.Media.ARTIST +
                " END ) " +
            "ELSE " + "album_artist" + " " +
            "END), " +
            "'" + MediaStore.UNKNOWN_STRING + "') " +
            "AS " + MediaStore.Audio.Media.ARTIST;

    /**
     * Single _id column, used when callers pass idOnly.
     */
    private static final String[] ID_PROJECTION = new String[] {
            MediaStore.Audio.AudioColumns._ID
    };

    private static final String[] ALBUM_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Media.ARTIST,
    };

    private static final String[] ALBUM_ARTIST_PROJECTION = new String[] {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS_FOR_ARTIST,
    };

    private static final String[] ALBUM_SIMPLE_PROJECTION = new String[] {
            MediaStore.Audio.Albums._ID,
            MediaStore.Audio.Albums.ALBUM,
            MediaStore.Audio.Albums.ARTIST,
            MediaStore.Audio.Albums.NUMBER_OF_SONGS,
    };

    /**
     * Media rows are aliased so each grouped album row carries the album id as _id, which Android
     * cursor adapters require. The numsongs counts rely on the GROUP BY album_id that these
     * queries append.
     */
    private static final String[] ALBUM_SEARCH_PROJECTION_ARTIST = new String[] {
            MediaStore.Audio.Media.ALBUM_ID + " AS " + MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM  + " AS " + MediaStore.Audio.Media.ALBUM,
            COUNT_SONGS,
            COUNT_SONGS_BY_ARTIST,
            MediaStore.Audio.Media.ARTIST + " AS " + MediaStore.Audio.Media.ARTIST,
    };

    private static final String[] ALBUM_SEARCH_PROJECTION = new String[] {
            MediaStore.Audio.Media.ALBUM_ID + " AS " + MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM  + " AS " + MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST + " AS " + MediaStore.Audio.Media.ARTIST,
            COUNT_SONGS,
    };

    /**
     * The grouped variants replace the plain artist column with ARTIST_EXPRESSION so each album
     * group reports a single artist.
     */
    private static final String[] ALBUM_SEARCH_PROJECTION_GROUPED = new String[] {
            MediaStore.Audio.Media.ALBUM_ID + " AS " + MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM  + " AS " + MediaStore.Audio.Media.ALBUM,
            ARTIST_EXPRESSION,
            COUNT_SONGS,
            COUNT_SONGS_BY_ARTIST
    };

    private static final String[] ALBUM_SEARCH_PROJECTION_GROUPED_SIMPLE = new String[] {
            MediaStore.Audio.Media.ALBUM_ID + " AS " + MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ALBUM  + " AS " + MediaStore.Audio.Media.ALBUM,
            ARTIST_EXPRESSION,
            COUNT_SONGS,
    };

    private static final String[] SONG_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST_ID
    };

    /**
     * Grouped by artist_id, this gives one row per artist, with artist_id as _id and counts of
     * tracks and distinct albums. The bare album_id takes its value from one row of the group.
     */
    private static final String[] ARTIST_PROJECTION = new String[] {
            MediaStore.Audio.Media.ARTIST_ID + " AS " + MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.ARTIST + " AS " + MediaStore.Audio.Media.ARTIST,
            "COUNT(" + MediaStore.Audio.Media._ID + ") AS number_of_tracks",
            "COUNT(DISTINCT " + MediaStore.Audio.Media.ALBUM_ID + ") AS number_of_albums",
            MediaStore.Audio.Media.ALBUM_ID,
    };

    private static final String[] ALBUM_SONG_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.TRACK,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.ARTIST_ID
    };

    private static final String[] SONG_DETAIL_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.DURATION
    };

    private static final String[] GENRE_PROJECTION = new String[] {
            MediaStore.Audio.Genres._ID, MediaStore.Audio.Genres.NAME
    };

    private static final String[] PLAYLIST_PROJECTION = new String[] {
            MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME,
    };

    /**
     * The song's audio id is exposed as _id, so cursor ids are song ids rather than playlist entry
     * ids.
     */
    private static final String[] PLAYLIST_ID_PROJECTION = new String[] {
            MediaStore.Audio.Playlists.Members.AUDIO_ID + " AS " + MediaStore.Audio.AudioColumns._ID
    };

    private static final String[] QUEUE_PROJECTION = new String[] {
            MediaStore.Audio.Playlists.Members.AUDIO_ID + " AS " + MediaStore.Audio.AudioColumns._ID,
            MediaStore.Audio.Playlists.Members.PLAY_ORDER,
            MediaStore.Audio.Playlists.Members.TITLE,
            MediaStore.Audio.Playlists.Members.DURATION,
            MediaStore.Audio.Playlists.Members.ARTIST,
    };

    private static final String[] SEARCH_SONG_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION
    };

    /**
     * "media_uri" is not a MediaStore constant; this projection is used only with
     * PlayingQueueItemContract.CONTENT_URI.
     */
    private static final String[] PLAYLIST_SONG_PROJECTION = new String[] {
            MediaStore.Audio.Media._ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            "media_uri",
            MediaStore.Audio.Playlists.Members.PLAY_ORDER
    };

    // ======================================================================

    public static ContentQueryInfo queryQueueEntries(final Uri baseUri, final boolean idOnly) {

        // Selects every row under baseUri, ordered by play_order. The locals exist only to be
        // assigned inline as the null selection and arguments.
        final String selection;
        final String[] selectionArgs;

        return new ContentQueryInfo(
                baseUri,
                idOnly ? PLAYLIST_ID_PROJECTION : QUEUE_PROJECTION,
                selection = null,
                selectionArgs = null,
                "play_order COLLATE LOCALIZED ASC"
        );
    }

    /**
     * Searches the playing queue by title only; the null sort order leaves the ordering to the
     * provider.
     */
    public static ContentQueryInfo queryPlayingQueue(final String keywords) {
        final SearchClauseBuilder builder = new SearchClauseBuilder(keywords,
                MediaStore.Audio.AudioColumns.TITLE);

        return new ContentQueryInfo(
                PlayingQueueItemContract.CONTENT_URI,
                PLAYLIST_SONG_PROJECTION,
                builder.whereClause,
                builder.argValues,
                null
        );
    }

    /**
     * Appending albumId to the albums URI narrows the result to that one album's row.
     */
    public static ContentQueryInfo queryAlbum(final String volumeName, final long albumId) {
        Uri uri = MediaStore.Audio.Albums.getContentUri(volumeName);
        final Uri detailUri = ContentUris.withAppendedId(uri, albumId);

        return new ContentQueryInfo(
                detailUri,
                ALBUM_PROJECTION,
                null,
                null,
                "album COLLATE LOCALIZED ASC"
        );
    }

    public static ContentQueryInfo queryAlbumSongs(final String volumeName, final long albumId,
                                                   final long artistId, final boolean idOnly) {
        final String selection;
        final String[] selectionArgs;
        final String[] projection = idOnly ? ID_PROJECTION : SONG_PROJECTION;

        // An artistId of zero or less means no artist filter. For example, albumId 7 and artistId
        // 3 give "(album_id = ? AND artist_id = ?) AND (is_music != 0)" with the arguments {"7",
        // "3"}.
        if (artistId > 0) {
            selection = buildSelection("album_id = ? AND artist_id = ?");
            selectionArgs = new String[]{Long.toString(albumId), Long.toString(artistId)};
        } else {
            selection = buildSelection("album_id = ?");
            selectionArgs = new String[]{Long.toString(albumId)};
        }

        return new ContentQueryInfo(
                MediaStore.Audio.Media.getContentUri(volumeName),
                projection,
                selection,
                selectionArgs,
                "track ASC"
        );
    }

    /**
     * Searches the Albums table by album name. An artistId above zero switches to that artist's
     * albums URI and to a projection that adds the per-artist song count.
     */
    private static ContentQueryInfo queryAlbumsInternal(final String volumeName, final long artistId, final String keywords) {

        final Uri uri;
        final String[] projection;
        final SearchClauseBuilder builder = new SearchClauseBuilder(keywords, MediaStore.Audio.AlbumColumns.ALBUM);

        if (artistId > 0) {
            uri = MediaStore.Audio.Artists.Albums.getContentUri(volumeName, artistId);
            projection = ALBUM_ARTIST_PROJECTION;
        } else {
            uri = MediaStore.Audio.Albums.getContentUri(volumeName);
            projection = ALBUM_SIMPLE_PROJECTION;
        }

        return new ContentQueryInfo(
                uri,
                projection,
                builder.whereClause,
                builder.argValues,
                "album COLLATE LOCALIZED ASC"
        );
    }

    /**
     * When mergeSimilarNames is set, albums are built from song rows in the Media table, grouped
     * by album_id. Otherwise the Albums table is read as in queryAlbumsInternal. Both paths apply
     * the same keyword filter on the album column.
     */
    public static ContentQueryInfo queryAlbumSearch(final String volumeName, final long artistId,
            final String keywords, final boolean mergeSimilarNames) {
        final Uri uri;
        final String[] projection;
        final SearchClauseBuilder builder;
        String whereClause;

        if (mergeSimilarNames) {
            builder = new SearchClauseBuilder(keywords, MediaStore.Audio.Media.ALBUM);

            uri = MediaStore.Audio.Media.getContentUri(volumeName);
            if (artistId > 0) {
                projection = (mergeSimilarNames ? ALBUM_SEARCH_PROJECTION_GROUPED : ALBUM_SEARCH_PROJECTION_ARTIST);
            } else {
                projection = (mergeSimilarNames ? ALBUM_SEARCH_PROJECTION_GROUPED_SIMPLE : ALBUM_SEARCH_PROJECTION);
            }
            // With no keywords the clause becomes 0 = 0, which is always true, so every album
            // passes.
            if (builder.whereClause == null) {
                whereClause = "0 = 0";
            } else {
                whereClause = builder.whereClause;
            }
            // selects music files and groups them by album, filtering by artist if an artist ID is given
            if (artistId > 0) {
                // The selection ends with an unbalanced ") GROUP BY (album_id", which forms valid
                // SQL only if the query builder wraps the selection in one pair of parentheses.
                // With no keywords and artistId 5, that wrapping yields "((0 = 0) AND (is_music !=
                // 0) AND artist_id = 5) GROUP BY (album_id)". artistId is written into the SQL
                // text as a number, so argValues holds only the keyword patterns.
                return new ContentQueryInfo(
                        uri,
                        projection,
                        buildSelection(whereClause) +
                                (" AND " + MediaStore.Audio.Media.ARTIST_ID + " = " + artistId + ") GROUP BY (" + MediaStore.Audio.Media.ALBUM_ID),
                        builder.argValues,
                        "album COLLATE LOCALIZED ASC"
                );
            } else {
                return new ContentQueryInfo(
                        uri,
                        projection,
                        buildSelection(whereClause) +
                                (") GROUP BY (" + MediaStore.Audio.Media.ALBUM_ID),
                        builder.argValues,
                        "album COLLATE LOCALIZED ASC"
                );
            }
        } else {
            // This path does no grouping and passes a null whereClause straight through, so no
            // keywords returns every album.
            builder = new SearchClauseBuilder(keywords, MediaStore.Audio.Media.ALBUM);

            if (artistId > 0) {
                uri = MediaStore.Audio.Artists.Albums.getContentUri(volumeName, artistId);
                projection = ALBUM_ARTIST_PROJECTION;
            } else {
                uri = MediaStore.Audio.Albums.getContentUri(volumeName);
                projection = ALBUM_SIMPLE_PROJECTION;
            }

            return new ContentQueryInfo(
                    uri,
                    projection,
                    builder.whereClause,
                    builder.argValues,
                    "album COLLATE LOCALIZED ASC"
            );
        }
    }

    /**
     * Returns all music by one artist, with the id bound as a string argument, ordered by album
     * and then by track.
     */
    public static ContentQueryInfo queryArtistSongs(final String volumeName, final long artistId, final boolean idOnly) {
        final String[] projection = idOnly ? ID_PROJECTION : ALBUM_SONG_PROJECTION;

        return new ContentQueryInfo(
                MediaStore.Audio.Media.getContentUri(volumeName),
                projection,
                buildSelection("artist_id = ?"),
                new String[]{Long.toString(artistId)},
                "album COLLATE LOCALIZED ASC, track COLLATE LOCALIZED ASC"
        );
    }

    /**
     * Gives one row per artist by grouping Media rows on artist_id, using the same
     * parenthesis-closing suffix as the album search.
     */
    public static ContentQueryInfo queryArtists(final String volumeName, final String keywords) {
        final SearchClauseBuilder builder = new SearchClauseBuilder(keywords, MediaStore.Audio.ArtistColumns.ARTIST);
        // a non-empty clause keeps the selection parenthesised for the GROUP BY suffix
        if (builder.whereClause == null) {
            builder.whereClause = "0 = 0";
        }
        final String whereClause = buildSelection(builder.whereClause);

        return new ContentQueryInfo(
                MediaStore.Audio.Media.getContentUri(volumeName),
                ARTIST_PROJECTION,
                whereClause +
                    (") GROUP BY (" + MediaStore.Audio.Media.ARTIST_ID),
                builder.argValues,
                "artist COLLATE LOCALIZED ASC"
        );
    }

    /**
     * Genres with empty names are always excluded. For example, "jazz" gives "(name LIKE ?  ESCAPE
     * '\') AND (name != '')" with the argument "%jazz%".
     */
    public static ContentQueryInfo queryGenres(String volumeName, String keywords, boolean idOnly){
        final SearchClauseBuilder builder = new SearchClauseBuilder(keywords, MediaStore.Audio.Genres.NAME);

        return new ContentQueryInfo(
                MediaStore.Audio.Genres.getContentUri(volumeName),
                idOnly ? ID_PROJECTION : GENRE_PROJECTION,
                builder.whereClause != null ?
                        "(" + builder.whereClause + ") AND (" + MediaStore.Audio.Genres.NAME + " != '')" :
                        MediaStore.Audio.Genres.NAME + " != ''",
                builder.argValues,
                "name COLLATE LOCALIZED ASC"
        );
    }

    /**
     * Uses the full queue projection, so member rows expose audio ids as _id and come back ordered
     * by play_order.
     */
    public static ContentQueryInfo queryPlaylistMembers(String volumeName, long playlistId) {
        final Uri uri = MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId);

        return queryQueueEntries(uri, false);
    }

    public static ContentQueryInfo queryGenreMembers(String volumeName, long genreId, String keywords, boolean idOnly){
        // Each keyword is matched against title, artist and album joined into one string. A
        // keyword can therefore also span two values: a title ending in "ab" followed by the
        // artist "cd" matches "bc".
        final SearchClauseBuilder builder =
                new SearchClauseBuilder(keywords, "(" +
                        MediaStore.Audio.AudioColumns.TITLE + " || " +
                        MediaStore.Audio.Media.ARTIST + " || " +
                        MediaStore.Audio.Media.ALBUM +
                ")");

        return new ContentQueryInfo(
                MediaStore.Audio.Genres.Members.getContentUri(volumeName, genreId),
                idOnly ? ID_PROJECTION : SONG_DETAIL_PROJECTION,
                buildSelection(builder.whereClause),
                builder.argValues,
                "title COLLATE LOCALIZED ASC"
        );
    }

    /**
     * Filters playlists by name and gives no sort order.
     */
    public static ContentQueryInfo queryPlaylists(String volumeName, String keywords){
        final SearchClauseBuilder builder = new SearchClauseBuilder(keywords, MediaStore.Audio.PlaylistsColumns.NAME);

        return new ContentQueryInfo(
                MediaStore.Audio.Playlists.getContentUri(volumeName),
                PLAYLIST_PROJECTION,
                builder.whereClause,
                builder.argValues,
                null
        );
    }

    /**
     * Adds the music-only filter. For example, null or "" gives "is_music != 0", and "x = 1" gives
     * "(x = 1) AND (is_music != 0)".
     */
    private static String buildSelection(final String selection) {
        final String result;

        if (selection == null || selection.equals("")) {
            result = "is_music != 0";
        } else {
            result = "(" + selection + ") AND (is_music != 0)";
        }

        return result;
    }


    //query the list of all songs/media files for the currently searched album list where clause.

    private static ContentQueryInfo queryAlbumsWithSearch(final String volumeName, final long artistId,
                                        final String keywords, final boolean mergeSimilarNames) {
        // Builds the same grouped Media query as the merging branch of queryAlbumSearch. Here
        // mergeSimilarNames chooses between the grouped and plain projections, and the column
        // names are written as literals.
        final Uri uri;
        final String[] projection;
        final SearchClauseBuilder builder;
        String whereClause;

        builder = new SearchClauseBuilder(keywords, MediaStore.Audio.AlbumColumns.ALBUM);
        uri = MediaStore.Audio.Media.getContentUri(volumeName);
        if (artistId > 0) {
            projection = (mergeSimilarNames ? ALBUM_SEARCH_PROJECTION_GROUPED : ALBUM_SEARCH_PROJECTION_ARTIST);
        } else {
            projection = (mergeSimilarNames ? ALBUM_SEARCH_PROJECTION_GROUPED_SIMPLE : ALBUM_SEARCH_PROJECTION);
        }
        if (builder.whereClause == null) {
            whereClause = "0 = 0";
        } else {
            whereClause = builder.whereClause;
        }
        // selects music files and groups them by album, filtering by artist if an artist ID is given
        if (artistId > 0) {
            return new ContentQueryInfo(
                    uri,
                    projection,
                    buildSelection(whereClause) +
                            (" AND artist_id = " + artistId + ") GROUP BY (album_id"),
                    builder.argValues,
                    "album COLLATE LOCALIZED ASC"
            );
        } else {
            return new ContentQueryInfo(
                    uri,
                    projection,
                    buildSelection(whereClause) +
                            (") GROUP BY (album_id"),
                    builder.argValues,
                    "album COLLATE LOCALIZED ASC"
            );
        }
    }



    /**
     * Searches songs across title, artist and album joined together, limited to music and sorted
     * by title.
     */
    public static ContentQueryInfo querySongSearch(final String volumeName, final String keywords) {

        final SearchClauseBuilder builder =
                new SearchClauseBuilder(keywords, "(" + MediaStore.Audio.Media.TITLE + " || " +
                MediaStore.Audio.Media.ARTIST + " || " + MediaStore.Audio.Media.ALBUM + ")");

        return new ContentQueryInfo(
                MediaStore.Audio.Media.getContentUri(volumeName),
                SEARCH_SONG_PROJECTION,
                buildSelection(builder.whereClause),
                builder.argValues,
                "title COLLATE LOCALIZED ASC"
        );
    }

}
