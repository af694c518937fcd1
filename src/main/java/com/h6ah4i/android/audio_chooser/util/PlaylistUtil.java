/*
 * Edits MediaStore audio playlists through a ContentResolver: creating a playlist, appending
 * tracks, moving items and removing one item by index. Appending and removing first count members
 * with a COUNT query. They then place or find the row using play-order values read back with MAX
 * or a descending sort. A failed count gives -1, and in that case nothing is inserted.
 */
package com.h6ah4i.android.audio_chooser.util;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public final class PlaylistUtil {

    private Context context;
    public ContentResolver resolver;

    public PlaylistUtil(Context context) {
        this.context = context;
        this.resolver = this.context.getContentResolver();
    }

    /**
     * Takes the volume name and playlist id from the URI through PlaylistUriUtils, then appends as
     * described below.
     */
    public final int addToPlaylist(Uri playlistUri, long[] ids, int length) {
        return appendToPlaylist(
                PlaylistUriUtils.getUriSegment(playlistUri),
                PlaylistUriUtils.getPlaylistId(playlistUri),
                ids, length);
    }

    /**
     * The projection holds a COUNT aggregate, so the single result row is the member total; a null
     * or empty cursor leaves the result at -1. The cursor is closed in finally even when the query
     * throws.
     */
    public final int countPlaylistMembers(String volumeName, long playlistId) {
        Cursor cursor = null;
        int count = -1;
        try {
            Uri uri = MediaStore.Audio.Playlists.Members
                    .getContentUri(volumeName, playlistId);

            cursor = resolver.query(uri,
                    new String[]{" COUNT(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")"},
                    null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }

        return count;
    }

    /**
     * New members continue the play order from one past the highest current play order. With
     * highest order 2, the ids get orders 3, 4 and so on. Only the first length ids are used, so length must not exceed
     * ids.length. If the count fails, nothing is inserted and -1 is returned.
     */
    public final int appendToPlaylist(String volumeName, long playlistId, long[] ids, int length) {

        int base = countPlaylistMembers(volumeName, playlistId);
        int added = 0;
        ContentValues[] values = new ContentValues[length];

        // An empty playlist starts at order 0; otherwise numbering starts at the highest order
        // plus one. If the MAX query gives no row, base stays at the member count.
        if (base > 0) {
            Cursor cursor = null;
            try {
                cursor = resolver.query(MediaStore.Audio.Playlists.Members
                                .getContentUri(volumeName, playlistId),
                        new String[]{" MAX(" + MediaStore.Audio.Playlists.Members.PLAY_ORDER + ")"},
                        null, null, null);
                if (cursor != null && cursor.moveToFirst())
                    base = cursor.getInt(0) + 1;
            } finally {
                if (cursor != null)
                    cursor.close();
            }
        }

        // base is -1 only when the count failed.
        if (base >= 0) {
            for (int i = 0; i < values.length; i++) {

                ContentValues value = new ContentValues();
                value.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER,
                        base + i);
                value.put(MediaStore.Audio.Playlists.Members.AUDIO_ID,
                        ids[i]);
                values[i] = value;
            }

            // bulkInsert returns the number of rows actually inserted.
            added = resolver.bulkInsert(
                    MediaStore.Audio.Playlists.Members
                            .getContentUri(volumeName, playlistId),
                    values);
        } else {
            added = -1;
        }

        return added;
    }

    /**
     * The returned URI is null when the insert fails. A parsed id of -1 is also logged as a
     * failure, but that URI is still returned.
     */
    public final Uri createPlaylist(String volumeName, String playlistName) {

        final Uri resourceUri = MediaStore.Audio.Playlists
                .getContentUri(volumeName);

        final ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.Playlists.NAME, playlistName);

        Uri insertUri = resolver.insert(resourceUri, values);

        if (insertUri == null) {
            Log.d("PlaylistUtil", "fail add playlist : " + playlistName + ", is null");
        } else if (ContentUris.parseId(insertUri) == -1) {
            Log.d("PlaylistUtil", "fail add playlist : " + playlistName + ", "
                    + insertUri.toString());
        } else {
            Log.d("PlaylistUtil", "add playlist : " + playlistName);
        }

        return insertUri;
    }

    /**
     * Passes id as the playlist id to MediaStore; from and to are positions within its play order.
     */
    public final void movePlaylistItem(long id, int from, int to) {
        MediaStore.Audio.Playlists.Members.moveItem(resolver, id, from, to);
    }

    public final void removePlaylistItem(String volumeName,
                                         long playlistId, int index) {
        int count = countPlaylistMembers(volumeName, playlistId);
        // An empty playlist or a failed count leaves nothing to remove.
        if (count <= 0)
            return;

        // move the item to the end, then delete it by its play order
        MediaStore.Audio.Playlists.Members.moveItem(resolver, playlistId,
                index, count - 1);

        Uri uri = MediaStore.Audio.Playlists.Members
                .getContentUri(volumeName, playlistId);
        Cursor cursor = null;
        long lastOrder;
        try {
            cursor = resolver.query(uri,
                    new String[]{MediaStore.Audio.Playlists.Members.PLAY_ORDER},
                    null, null,
                    MediaStore.Audio.Playlists.Members.PLAY_ORDER + " DESC");
            // When no row comes back, the item stays moved to the end and nothing is deleted.
            if (cursor == null || !cursor.moveToFirst())
                return;
            lastOrder = cursor.getLong(0);
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // Every member whose play order equals the highest play order is deleted.
        resolver.delete(uri,
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " = ?",
                new String[]{Long.toString(lastOrder)});
    }

}
