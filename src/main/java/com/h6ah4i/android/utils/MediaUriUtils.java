/*
 * Moves media Uris between file and content forms and pulls parts out of content Uris. toMediaUri
 * maps a file Uri to its audio MediaStore content Uri, first rewriting /sdcard paths through
 * PathUtils, and passes content Uris through; the two parsers match the Uri string against a
 * regular expression and throw IllegalArgumentException on null or non-matching input.
 */
package com.h6ah4i.android.utils;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class MediaUriUtils {
    
    public final static String VOLUME_INTERNAL = "internal";
    public final static String VOLUME_EXTERNAL = "external";

    private static final Pattern PLAYLIST_URI_PATTERN = Pattern
            .compile("^content://.+?/([0-9]+)/?.*$");
    private static final Pattern CONTENT_URI_PATTERN = Pattern
            .compile("^content://[^/]+/([^/]+)/.*$");

    public static long getPlaylistId(Uri contentUri) {
        if (contentUri == null)
            throw new IllegalArgumentException("playlistContentUri can't be null");

        Matcher m = PLAYLIST_URI_PATTERN.matcher(contentUri.toString());

        if (!m.matches())
            throw new IllegalArgumentException("Passed uri is not playlist content uri.: "
                    + contentUri);

        String result = m.group(1);

        // A digit run too long for a long makes parseLong throw NumberFormatException.
        return Long.parseLong(result);
    }

    public static Uri toMediaUri(Context context, Uri url) {
        if (url == null)
            return null;

        String scheme = url.getScheme();
        Cursor cursor = null;
        Uri result = null;

        if ("file".equals(scheme)) {
            String path = PathUtils.resolveSdcardPath(url.getPath());
            String[] columnsToQuery = new String[] {
                    MediaStore.MediaColumns._ID,
            };
            // getContentUriForPath picks the internal or external audio media table from the path.
            Uri topUri = MediaStore.Audio.Media.getContentUriForPath(path);

            try {
                CursorLoader loader = new CursorLoader(context, topUri, columnsToQuery,
                        MediaStore.MediaColumns.DATA + "=?",
                        new String[] {
                            path
                        }, null);

                // loadInBackground runs the query synchronously on the calling thread, selecting
                // rows whose DATA column equals the path.
                cursor = loader.loadInBackground();

                if (cursor == null)
                    return null;

                // No matching row gives null; the finally block still closes the cursor on these
                // early returns.
                if (!cursor.moveToFirst())
                    return null;

                // Column 0 is _ID, the only column requested.
                long mediaId = cursor.getLong(0);
                
                result = ContentUris.withAppendedId(topUri, mediaId);
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if ("content".equals(scheme)) {
            // Nothing to do
            result = url;
        }

        // Schemes other than file and content leave result null.
        return result;
    }

    public static String getContentPathType(Uri contentUrl) {
        if (contentUrl == null)
            throw new IllegalArgumentException("contentUrl can't be null");

        Matcher m = CONTENT_URI_PATTERN.matcher(contentUrl.toString());

        if (!m.matches())
            throw new IllegalArgumentException("Passed uri is not content uri.: "
                    + contentUrl);

        String result = m.group(1);

        return result;
    }

}
