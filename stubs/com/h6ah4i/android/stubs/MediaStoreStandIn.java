/*
 * Stand-in for the device's media library: the MediaStore content provider (authority "media").
 * Robolectric has no media library, so this provider holds the tracks, albums, artists, genres and
 * playlists that a run or a test inserts, in an in-memory SQLite database, and answers the media
 * chooser's queries, playlist edits and album-art reads for real.
 *
 * Tracks are inserted through MediaStore.Audio.Media with title, artist, album, album_artist,
 * track, duration, _data and, beside the real columns, "genre" (a genre name) and "album_art" (an
 * image file path for the track's album). Artist and album ids are given out by name.
 */
package com.h6ah4i.android.stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class MediaStoreStandIn extends ContentProvider {
    public static final String AUTHORITY = "media";

    private static final int MEDIA = 1;
    private static final int MEDIA_ID = 2;
    private static final int ALBUMS = 3;
    private static final int ALBUMS_ID = 4;
    private static final int ARTISTS = 5;
    private static final int ARTISTS_ID = 6;
    private static final int ARTIST_ALBUMS = 7;
    private static final int GENRES = 8;
    private static final int GENRES_ID = 9;
    private static final int GENRE_MEMBERS = 10;
    private static final int PLAYLISTS = 11;
    private static final int PLAYLISTS_ID = 12;
    private static final int PLAYLIST_MEMBERS = 13;
    private static final int PLAYLIST_MEMBER_ID = 14;
    private static final int ALBUMART_ID = 15;

    private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        // The first path segment is matched by a wildcard, so every volume name reaches the same
        // tables here, whereas MediaStore keeps the internal and external volumes in separate
        // databases.
        MATCHER.addURI(AUTHORITY, "*/audio/media", MEDIA);
        MATCHER.addURI(AUTHORITY, "*/audio/media/#", MEDIA_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albums", ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/albums/#", ALBUMS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists", ARTISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#", ARTISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/artists/#/albums", ARTIST_ALBUMS);
        MATCHER.addURI(AUTHORITY, "*/audio/genres", GENRES);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#", GENRES_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/genres/#/members", GENRE_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists", PLAYLISTS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#", PLAYLISTS_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members", PLAYLIST_MEMBERS);
        MATCHER.addURI(AUTHORITY, "*/audio/playlists/#/members/#", PLAYLIST_MEMBER_ID);
        MATCHER.addURI(AUTHORITY, "*/audio/albumart/#", ALBUMART_ID);
    }

    /**
     * title_key here is just the plain title, and album_v and artist_v do the same for album_key
     * and artist_key, whereas MediaStore fills these key columns with collation keys built from
     * the names, so ordering by them can differ from the real provider.
     */
    private static final String AUDIO_COLUMNS = "a._id AS _id, a._data, a.title, a.artist, a.artist_id,"
            + " a.album, a.album_id, a.album_artist, a.track, a.duration, a.is_music, a.year,"
            + " a.mime_type, a._display_name, a.date_added, a.title AS title_key";

    private SQLiteDatabase mDb;

    /** Registers the stand-in as the provider of the "media" authority in this Robolectric run. */
    public static MediaStoreStandIn install() {
        return Robolectric.setupContentProvider(MediaStoreStandIn.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        mDb = SQLiteDatabase.create(null);
        mDb.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                + " title TEXT, artist TEXT, artist_id INTEGER, album TEXT, album_id INTEGER,"
                + " album_artist TEXT, track INTEGER, duration INTEGER, is_music INTEGER DEFAULT 1,"
                + " year INTEGER, mime_type TEXT, _display_name TEXT, date_added INTEGER)");
        mDb.execSQL("CREATE TABLE artists (_id INTEGER PRIMARY KEY AUTOINCREMENT, artist TEXT UNIQUE)");
        mDb.execSQL("CREATE TABLE albums (_id INTEGER PRIMARY KEY AUTOINCREMENT, album TEXT,"
                + " album_artist TEXT, album_art TEXT)");
        mDb.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT UNIQUE)");
        mDb.execSQL("CREATE TABLE genres_map (audio_id INTEGER, genre_id INTEGER)");
        mDb.execSQL("CREATE TABLE playlists (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT,"
                + " _data TEXT, date_added INTEGER, date_modified INTEGER)");
        mDb.execSQL("CREATE TABLE playlist_map (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " playlist_id INTEGER, audio_id INTEGER, play_order INTEGER)");
        mDb.execSQL("CREATE VIEW audio_v AS SELECT " + AUDIO_COLUMNS + " FROM audio a");
        mDb.execSQL("CREATE VIEW album_v AS SELECT a.album_id AS _id, a.album_id AS album_id, a.album,"
                + " COALESCE(al.album_artist, a.artist) AS artist, COUNT(*) AS numsongs,"
                + " COUNT(*) AS numsongs_by_artist, al.album_art, a.album AS album_key,"
                + " MIN(a.year) AS minyear, MAX(a.year) AS maxyear"
                + " FROM audio a JOIN albums al ON al._id = a.album_id GROUP BY a.album_id");
        mDb.execSQL("CREATE VIEW artist_v AS SELECT artist_id AS _id, artist, artist AS artist_key,"
                + " COUNT(DISTINCT album_id) AS number_of_albums, COUNT(*) AS number_of_tracks"
                + " FROM audio GROUP BY artist_id");
        mDb.execSQL("CREATE VIEW genre_member_v AS SELECT " + AUDIO_COLUMNS + ", a._id AS audio_id,"
                + " g.genre_id FROM audio a JOIN genres_map g ON g.audio_id = a._id");
        mDb.execSQL("CREATE VIEW playlist_member_v AS SELECT m._id AS _id, m.audio_id, m.playlist_id,"
                + " m.play_order, a._data, a.title, a.artist, a.artist_id, a.album, a.album_id,"
                + " a.album_artist, a.track, a.duration, a.is_music, a.mime_type, a._display_name"
                + " FROM playlist_map m JOIN audio a ON a._id = m.audio_id");
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        final List<String> segments = uri.getPathSegments();
        final String source;
        String keyColumn = null;
        String key = null;
        switch (match(uri)) {
            case MEDIA: source = "audio_v"; break;
            case MEDIA_ID: source = "audio_v"; keyColumn = "_id"; key = segments.get(3); break;
            case ALBUMS: source = "album_v"; break;
            case ALBUMS_ID: source = "album_v"; keyColumn = "_id"; key = segments.get(3); break;
            case ARTISTS: source = "artist_v"; break;
            case ARTISTS_ID: source = "artist_v"; keyColumn = "_id"; key = segments.get(3); break;
            case ARTIST_ALBUMS:
                // albums that hold at least one track of the artist; numsongs_by_artist counts them
                source = "(SELECT a.album_id AS _id, a.album_id AS album_id, a.album,"
                        + " COALESCE(al.album_artist, a.artist) AS artist,"
                        + " (SELECT COUNT(*) FROM audio b WHERE b.album_id = a.album_id) AS numsongs,"
                        + " COUNT(*) AS numsongs_by_artist, al.album_art, a.album AS album_key"
                        + " FROM audio a JOIN albums al ON al._id = a.album_id"
                        + " WHERE a.artist_id = ? GROUP BY a.album_id)";
                key = segments.get(3);
                break;
            case GENRES: source = "genres"; break;
            case GENRES_ID: source = "genres"; keyColumn = "_id"; key = segments.get(3); break;
            case GENRE_MEMBERS:
                source = "genre_member_v"; keyColumn = "genre_id"; key = segments.get(3); break;
            case PLAYLISTS: source = "playlists"; break;
            case PLAYLISTS_ID: source = "playlists"; keyColumn = "_id"; key = segments.get(3); break;
            case PLAYLIST_MEMBERS:
                source = "playlist_member_v"; keyColumn = "playlist_id"; key = segments.get(3); break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }

        final List<String> args = new ArrayList<String>();
        final StringBuilder sql = new StringBuilder("SELECT ");
        sql.append(projection == null ? "*" : TextUtils.join(", ", projection));
        sql.append(" FROM ").append(source);
        if (keyColumn == null && key != null) {
            args.add(key);
        }
        final String where = combine(keyColumn, key, selection, selectionArgs, args);
        if (where != null) {
            sql.append(" WHERE ").append(where);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            sql.append(" ORDER BY ").append(sortOrder);
        }
        final Cursor c = mDb.rawQuery(sql.toString(), args.toArray(new String[args.size()]));
        c.setNotificationUri(getContext().getContentResolver(), uri);
        return c;
    }

    /**
     * Builds "(key = ?) AND (selection)" with its arguments; the caller's selection is kept in
     * parentheses as MediaStore keeps it, so its ") GROUP BY (" suffixes work.
     */
    private static String combine(String keyColumn, String key, String selection,
            String[] selectionArgs, List<String> args) {
        final StringBuilder where = new StringBuilder();
        if (keyColumn != null) {
            where.append("(").append(keyColumn).append(" = ?)");
            args.add(key);
        }
        if (!TextUtils.isEmpty(selection)) {
            if (where.length() > 0) {
                where.append(" AND ");
            }
            where.append("(").append(selection).append(")");
            if (selectionArgs != null) {
                for (String arg : selectionArgs) {
                    args.add(arg);
                }
            }
        }
        return where.length() == 0 ? null : where.toString();
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        final long id;
        switch (match(uri)) {
            case MEDIA:
                id = insertTrack(new ContentValues(values));
                break;
            case GENRES:
                id = mDb.insert("genres", null, values);
                break;
            case GENRE_MEMBERS: {
                ContentValues v = new ContentValues();
                v.put("genre_id", Long.parseLong(uri.getPathSegments().get(3)));
                v.put("audio_id", values.getAsLong("audio_id"));
                id = mDb.insert("genres_map", null, v);
                break;
            }
            case PLAYLISTS: {
                // as MediaStore, a playlist needs a name
                if (TextUtils.isEmpty(values.getAsString("name"))) {
                    return null;
                }
                ContentValues v = new ContentValues(values);
                final long now = System.currentTimeMillis() / 1000;
                v.put("date_added", now);
                v.put("date_modified", now);
                id = mDb.insert("playlists", null, v);
                break;
            }
            case PLAYLIST_MEMBERS: {
                ContentValues v = new ContentValues(values);
                v.put("playlist_id", Long.parseLong(uri.getPathSegments().get(3)));
                id = mDb.insert("playlist_map", null, v);
                break;
            }
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        notifyChange(uri);
        return ContentUris.withAppendedId(uri, id);
    }

    private long insertTrack(ContentValues values) {
        final String genre = values.getAsString("genre");
        final String albumArt = values.getAsString("album_art");
        values.remove("genre");
        values.remove("album_art");
        final String artist = values.getAsString("artist");
        final String album = values.getAsString("album");
        values.put("artist_id", idOf("artists", "artist", artist, null));
        final ContentValues albumValues = new ContentValues();
        albumValues.put("album_artist", values.getAsString("album_artist"));
        albumValues.put("album_art", albumArt);
        final long albumId = idOf("albums", "album", album, albumValues);
        values.put("album_id", albumId);
        if (albumArt != null) {
            ContentValues art = new ContentValues();
            art.put("album_art", albumArt);
            mDb.update("albums", art, "_id = ?", new String[] { Long.toString(albumId) });
        }
        final long id = mDb.insert("audio", null, values);
        if (genre != null) {
            ContentValues map = new ContentValues();
            map.put("audio_id", id);
            map.put("genre_id", idOf("genres", "name", genre, null));
            mDb.insert("genres_map", null, map);
        }
        return id;
    }

    private long idOf(String table, String column, String name, ContentValues extra) {
        final Cursor c = (name == null)
                ? mDb.query(table, new String[] { "_id" }, column + " IS NULL", null, null, null, null)
                : mDb.query(table, new String[] { "_id" }, column + " = ?", new String[] { name },
                        null, null, null);
        try {
            if (c.moveToFirst()) {
                return c.getLong(0);
            }
        } finally {
            c.close();
        }
        final ContentValues v = extra != null ? new ContentValues(extra) : new ContentValues();
        v.put(column, name);
        return mDb.insert(table, null, v);
    }

    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int count = 0;
        for (ContentValues v : values) {
            if (insert(uri, v) != null) {
                count++;
            }
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final List<String> segments = uri.getPathSegments();
        final List<String> args = new ArrayList<String>();
        final int count;
        switch (match(uri)) {
            case PLAYLISTS:
                count = mDb.update("playlists", values, combine(null, null, selection, selectionArgs, args),
                        args.toArray(new String[args.size()]));
                break;
            case PLAYLISTS_ID:
                count = mDb.update("playlists", values,
                        combine("_id", segments.get(3), selection, selectionArgs, args),
                        args.toArray(new String[args.size()]));
                break;
            case PLAYLIST_MEMBER_ID:
                // MediaStore.Audio.Playlists.Members.moveItem: members/<from>?move=true, play_order=<to>
                if (!"true".equals(uri.getQueryParameter("move"))) {
                    throw new IllegalArgumentException("Unsupported update " + uri);
                }
                count = moveMember(Long.parseLong(segments.get(3)), Integer.parseInt(segments.get(5)),
                        values.getAsInteger("play_order"));
                break;
            case MEDIA_ID:
                count = mDb.update("audio", values, combine("_id", segments.get(3), selection, selectionArgs, args),
                        args.toArray(new String[args.size()]));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    /** Moves the member at list position from to position to; the others close up in order. */
    private int moveMember(long playlistId, int from, int to) {
        final String[] pid = new String[] { Long.toString(playlistId) };
        final Cursor c = mDb.query("playlist_map", new String[] { "_id" }, "playlist_id = ?", pid,
                null, null, "play_order ASC");
        final List<Long> ids = new ArrayList<Long>();
        try {
            while (c.moveToNext()) {
                ids.add(c.getLong(0));
            }
        } finally {
            c.close();
        }
        if (from < 0 || from >= ids.size()) {
            return 0;
        }
        final Long moved = ids.remove(from);
        ids.add(Math.max(0, Math.min(to, ids.size())), moved);
        for (int i = 0; i < ids.size(); i++) {
            ContentValues v = new ContentValues();
            v.put("play_order", i);
            mDb.update("playlist_map", v, "_id = ?", new String[] { Long.toString(ids.get(i)) });
        }
        return 1;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        final List<String> segments = uri.getPathSegments();
        final List<String> args = new ArrayList<String>();
        final int count;
        switch (match(uri)) {
            case MEDIA:
                count = deleteTracks(combine(null, null, selection, selectionArgs, args), args);
                break;
            case MEDIA_ID:
                count = deleteTracks(combine("_id", segments.get(3), selection, selectionArgs, args), args);
                break;
            case PLAYLISTS:
            case PLAYLISTS_ID: {
                final String where = match(uri) == PLAYLISTS_ID
                        ? combine("_id", segments.get(3), selection, selectionArgs, args)
                        : combine(null, null, selection, selectionArgs, args);
                final String[] a = args.toArray(new String[args.size()]);
                mDb.delete("playlist_map", "playlist_id IN (SELECT _id FROM playlists"
                        + (where != null ? " WHERE " + where : "") + ")", a);
                count = mDb.delete("playlists", where, a);
                break;
            }
            case PLAYLIST_MEMBERS:
                count = mDb.delete("playlist_map",
                        combine("playlist_id", segments.get(3), selection, selectionArgs, args),
                        args.toArray(new String[args.size()]));
                break;
            case PLAYLIST_MEMBER_ID:
                count = mDb.delete("playlist_map",
                        combine("_id", segments.get(5), selection, selectionArgs, args),
                        args.toArray(new String[args.size()]));
                break;
            default:
                throw new IllegalArgumentException("Unknown URI " + uri);
        }
        if (count > 0) {
            notifyChange(uri);
        }
        return count;
    }

    private int deleteTracks(String where, List<String> args) {
        final String[] a = args.toArray(new String[args.size()]);
        final String ids = "SELECT _id FROM audio" + (where != null ? " WHERE " + where : "");
        mDb.delete("playlist_map", "audio_id IN (" + ids + ")", a);
        mDb.delete("genres_map", "audio_id IN (" + ids + ")", a);
        return mDb.delete("audio", where, a);
    }

    /** Album art: the image file given with the album's tracks; none gives FileNotFoundException. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        if (match(uri) != ALBUMART_ID) {
            throw new FileNotFoundException(uri.toString());
        }
        final Cursor c = mDb.query("albums", new String[] { "album_art" }, "_id = ?",
                new String[] { uri.getLastPathSegment() }, null, null, null);
        String path = null;
        try {
            if (c.moveToFirst()) {
                path = c.getString(0);
            }
        } finally {
            c.close();
        }
        if (path == null) {
            throw new FileNotFoundException("No album art for " + uri);
        }
        return ParcelFileDescriptor.open(new File(path), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    private static int match(Uri uri) {
        return MATCHER.match(uri);
    }

    private void notifyChange(Uri uri) {
        getContext().getContentResolver().notifyChange(uri, null);
    }
}
