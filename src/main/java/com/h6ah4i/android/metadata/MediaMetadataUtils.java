/*
 * Fills a TrackMetadata from a track URI, using the media provider and, for file URIs,
 * MediaMetadataRetriever as a fallback. A content URI is queried directly. For a file URI, the
 * path first goes through PathUtils.resolveSdcardPath and is matched against the data column; only
 * when no row matches are the file's own tags read. createOptions probes once for an album_artist
 * column, and the resulting MetadataOptions widens later queries to include it. Text values that
 * are null or the unknown marker become the caller's replacement string.
 */
package com.h6ah4i.android.metadata;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.h6ah4i.android.utils.PathUtils;

import java.io.IOException;

public class MediaMetadataUtils {
    private static final String TAG = MediaMetadataUtils.class.getSimpleName();
    /**
     * Marker string that replaceUnknown treats the same as null.
     */
    public static final String UNKNOWN = "<unknown>";

    /**
     * Column order is fixed: fillFromCursor reads album, artist, title, duration, id and album id
     * by index, 0 to 5.
     */
    private static final String[] BASE_PROJECTION = new String[] {
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID
    };

    /**
     * Column name probed by hasAlbumArtistColumn and placed at index 6 of the projection below.
     */
    public static final String ALBUM_ARTIST_KEY = "album_artist";

    /**
     * BASE_PROJECTION plus album_artist at index 6; used only when options.includeAlbumArtist is
     * true.
     */
    private static final String[] PROJECTION_WITH_ALBUM_ARTIST = new String[] {
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
            ALBUM_ARTIST_KEY
    };

    private MediaMetadataUtils() {
    }

    /**
     * Builds a new writable TrackMetadata and fills it from uri.
     */
    private static TrackMetadata createInfo(Context context, Uri uri,
            String unknownReplace, MetadataOptions options) {
        TrackMetadata info = new TrackMetadata();
        return fillFromUri(info, context, uri, unknownReplace, options);
    }

    /**
     * Stores the uri first, then lets the scheme pick the source. Schemes other than content and
     * file leave only the uri set. A content URI with no matching row is not retried through the
     * retriever. Any exception is logged and the possibly partly filled info is returned; this
     * includes the NullPointerException from a null scheme, which happens after setUri, and the
     * IllegalStateException from a read-only info.
     */
    public static TrackMetadata fillFromUri(TrackMetadata info, Context context, Uri uri,
            String unknownReplace, MetadataOptions options) {
        try {
            String scheme = uri.getScheme();

            info.setUri(uri);

            if (scheme.equals("content")) {
                fillFromCursor(context, uri, null, null, info, unknownReplace, options);
            } else if (scheme.equals("file")) {
                String path = PathUtils.resolveSdcardPath(uri.getPath());
                if (!fillFromCursor(
                        context,
                        MediaStore.Audio.Media.getContentUriForPath(path),
                        MediaStore.Audio.Media.DATA + "=?",
                        new String[] {
                            path
                        },
                        info,
                        unknownReplace,
                        options)) {
                    fillFromRetriever(context, uri, info, unknownReplace);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "createFromUri", e);
        }

        return info;
    }

    /**
     * Throws IllegalArgumentException for a null context; a failing column probe is logged and
     * leaves includeAlbumArtist false.
     */
    public static MetadataOptions createOptions(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("The argument 'context' can't be null");
        }

        MetadataOptions options = new MetadataOptions();

        try {
            options.includeAlbumArtist = hasAlbumArtistColumn(context);
        } catch (Exception e) {
            Log.e(TAG, "Error occured in MediaMetadataUtils.createOptions", e);
        }

        return options;
    }

    /**
     * For example, replaceUnknown("<unknown>", "-") and replaceUnknown(null, "-") both return "-",
     * and any other string is returned unchanged.
     */
    private static String replaceUnknown(String str, String replacement) {
        return (str == null || str.equals(UNKNOWN)) ? replacement : str;
    }

    /**
     * Reads tags straight from the media at data; the album artist is stored without unknown
     * replacement. A missing duration makes Integer.parseInt throw NumberFormatException after the
     * text fields are set, so they stay filled. The retriever is released on every path, and true
     * is returned whenever no exception escapes.
     */
    private static boolean fillFromRetriever(Context context, Uri data, TrackMetadata info,
            String unknownReplace) throws IOException {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(context, data);
            info.setAlbum(replaceUnknown(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUM), unknownReplace));
            info.setArtist(replaceUnknown(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST), unknownReplace));
            info.setTitle(replaceUnknown(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE), unknownReplace));
            info.setAlbumArtist(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ALBUMARTIST));
            info.setDuration(Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)));
        } finally {
            retriever.release();
        }

        return true;
    }

    /**
     * Does the same as the content branch of fillFromUri.
     */
    private static boolean fillFromContent(Context context, Uri data, TrackMetadata info,
            String unknownReplace, MetadataOptions options) {
        return fillFromCursor(context, data, null, null, info, unknownReplace, options);
    }

    /**
     * Queries all columns with LIMIT 1 in the sort argument and reports whether key is among the
     * returned column names. A null cursor gives false, and query exceptions propagate to the
     * caller.
     */
    private static boolean hasColumn(Context context, Uri uri, String key) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        boolean ret = false;
        try
        {
            cursor = resolver.query(
                    uri,
                    null,
                    null,
                    null,
                    MediaStore.Audio.Media._ID + " LIMIT 1");
            if (cursor != null) {
                int keyIndex = cursor.getColumnIndex(key);
                ret = (keyIndex != -1);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Queries at most one row, the lowest _id matching selection, and copies its columns into info
     * by index. Returns false with info untouched when there is no cursor or no row. A null
     * options means the album artist column is left out.
     */
    private static boolean fillFromCursor(Context context, Uri data,
            String selection, String[] selectionArgs,
            TrackMetadata info, String unknownReplace, MetadataOptions options) {
        boolean includeAlbumArtist = (options != null) ? options.includeAlbumArtist : false;

        ContentResolver resolver = context.getContentResolver();
        final String[] projection;
        if (includeAlbumArtist) {
            projection = PROJECTION_WITH_ALBUM_ARTIST;
        } else {
            projection = BASE_PROJECTION;
        }

        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    data,
                    projection,
                    selection,
                    selectionArgs,
                    MediaStore.Audio.Media._ID + " LIMIT 1");

            if (cursor != null && cursor.moveToFirst()) {
                info.setAlbum(replaceUnknown(cursor.getString(0), unknownReplace));
                info.setArtist(replaceUnknown(cursor.getString(1), unknownReplace));
                info.setTitle(replaceUnknown(cursor.getString(2), unknownReplace));
                info.setDuration(cursor.getInt(3));
                info.setId(cursor.getLong(4));
                info.setAlbumId(cursor.getLong(5));
                if (includeAlbumArtist) {
                    info.setAlbumArtist(cursor.getString(6));
                }
            } else {
                return false; // retrieve using media retriever
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return true;
    }

    /**
     * Probes only the external volume's audio table.
     */
    public static boolean hasAlbumArtistColumn(Context context) {
        return hasColumn(context,
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                ALBUM_ARTIST_KEY);
    }

    /**
     * Does the same as the file branch of fillFromUri, but returns whether a source succeeded and
     * lets exceptions propagate.
     */
    private static boolean fillFromFile(Context context, Uri data, TrackMetadata info,
            String unknownReplace, MetadataOptions options) throws IOException {
        final String path = PathUtils.resolveSdcardPath(data.getPath());

        if (fillFromCursor(
                context,
                MediaStore.Audio.Media.getContentUriForPath(path),
                MediaStore.Audio.Media.DATA + "=?",
                new String[] {
                    path
                },
                info,
                unknownReplace,
                options))
            return true;
        else
            return fillFromRetriever(context, data, info, unknownReplace);
    }
}
