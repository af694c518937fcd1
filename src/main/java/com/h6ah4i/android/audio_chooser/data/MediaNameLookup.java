/*
 * Reads single text columns such as artist, genre or album names from MediaStore by appending a
 * row id to the volume's content URI and querying just that column. Every lookup funnels into
 * queryColumn, which returns an empty string instead of null.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public final class MediaNameLookup {
    private MediaNameLookup() {
    }

    private static String queryArtistName(Context context, Uri uri) {
        return queryColumn(context, uri, MediaStore.Audio.Artists.ARTIST);
    }

    /**
     * Only the first row is read; a null cursor, no rows, a null value or any exception thrown by
     * the query all yield "", so callers cannot tell a missing row from an empty name.
     */
    public static String queryColumn(Context context, Uri uri, String column) {
        Cursor cursor = null;
        String result = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, new String[]{column}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(column);
                result = cursor.getString(index);
            }
        } catch (Exception ex) {
            result = null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        if (result == null)
            result = "";
        return result;
    }


    private static String getArtistNameById(Context context, String volume, long id) {
        // Example: volume "external" and id 42 give the external artists URI with /42 appended,
        // which selects the row with that _ID.
        return queryArtistName(context, ContentUris.withAppendedId(MediaStore.Audio.Artists.getContentUri(volume), id));
    }

    private static String queryGenreName(Context context, Uri uri) {
        return queryColumn(context, uri, MediaStore.Audio.Genres.NAME);
    }


    private static String getGenreNameById(Context context, String volume, long id) {
        return queryGenreName(context, ContentUris.withAppendedId(MediaStore.Audio.Genres.getContentUri(volume), id));
    }

    private static String queryAlbumName(Context context, Uri uri) {
        return queryColumn(context, uri, MediaStore.Audio.Albums.ALBUM);
    }

    private static String getAlbumNameById(Context context, String volume, long id) {
        return queryAlbumName(context, ContentUris.withAppendedId(MediaStore.Audio.Albums.getContentUri(volume), id));
    }
}
