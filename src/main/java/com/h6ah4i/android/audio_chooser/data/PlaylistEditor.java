/*
 * Edits MediaStore audio playlists through a ContentResolver taken from the Context at
 * construction: creating, renaming and deleting playlists, and adding, moving and removing
 * members. URI-based wrappers pull the volume name and playlist id out of a playlist URI with
 * MediaUriUtils and delegate to the id-based methods. Appends place new members after the current
 * highest play_order. getMemberCount also serves as a check that the members query works before
 * anything is inserted.
 */
package com.h6ah4i.android.audio_chooser.data;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.h6ah4i.android.utils.MediaUriUtils;

/**
 * This is used for manipulating playlist and its members.
 */
public final class PlaylistEditor {
    private static final String TAG = "PlaylistUtil";

    public ContentResolver resolver;
    private Context context;

    public PlaylistEditor(Context context) {
        this.context = context;
        this.resolver = this.context.getContentResolver();
    }

    /**
     * Resolves volume and playlist id from mediaUri and inserts audioId as the new last member
     * through addMember, so calling this writes a row; it returns the inserted member URI, or null
     * when the count query fails.
     */
    private Uri getMemberUri(Uri mediaUri, long audioId) {
        final String volumeName = MediaUriUtils.getContentPathType(mediaUri);
        final long playlistId = MediaUriUtils.getPlaylistId(mediaUri);

        return addMember(volumeName, playlistId, audioId);
    }


    private void moveMemberByUri(Uri uri, int from, int to) {
        // The volume name is not kept because moveItem addresses the playlist by resolver and id
        // alone.
        MediaUriUtils.getContentPathType(uri);
        final long playlistId = MediaUriUtils.getPlaylistId(uri);

        moveMember(playlistId, from, to);
    }

    private void renamePlaylistByUri(Uri uri, String name) {
        final String volumeName = MediaUriUtils.getContentPathType(uri);
        final long playlistId = MediaUriUtils.getPlaylistId(uri);

        renamePlaylist(volumeName, playlistId, name);
    }

    private void renamePlaylist(String volumeName, long playlistId, String name) {
        int res = 0;
        Uri uri = MediaStore.Audio.Playlists.getContentUri(volumeName);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);
        // Any result other than exactly one updated row, including 0 when no playlist has that id,
        // is logged as a failure; nothing is thrown or returned.
        res = resolver.update(uri, values,
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{Long.toString(playlistId)});
        if (res != 1) {
            Log.d(TAG, "fail update playlist : " + name + ", " + res);
        } else {
            Log.d(TAG, "update playlist : " + name + ", " + res);
        }
    }

    /**
     * Deletes by _ID on the volume's playlists URI; the number of removed rows is discarded.
     */
    private void deletePlaylist(String volumeName, long playlistId) {
        resolver.delete(MediaStore.Audio.Playlists.getContentUri(volumeName),
                MediaStore.Audio.Playlists._ID + " = ?", new String[]{Long.toString(playlistId)});
    }

    /**
     * Returns -1 when the query yields no cursor, no row or a null MAX, as for an empty playlist,
     * so the callers' +1 starts numbering at 0.
     */
    private int getMaxPlayOrder(String volumeName, long playlistId) {
        Cursor cursor = null;

        int maxOrder = -1;
        try {
            cursor = resolver.query(MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId),
                    new String[]{
                            " MAX(play_order)"
                    }, null, null, null);

            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                maxOrder = cursor.getInt(0);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return maxOrder;
    }


    public final int addMembersByUri(Uri playlistMediaUri, long[] audioIdList, int ids_len) {
        final String volumeName = MediaUriUtils.getContentPathType(playlistMediaUri);
        final long playlistId = MediaUriUtils.getPlaylistId(playlistMediaUri);

        return addMembers(volumeName, playlistId, audioIdList, ids_len);
    }

    /**
     * Returns -1 when the resolver gives no cursor or no row; the add methods treat a negative
     * value as failure and insert nothing.
     */
    public final int getMemberCount(String volumeName, long playlistId) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                    MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId),
                    new String[]{
                            " COUNT(play_order)"
                    }, null, null, null);

            if (cursor != null && cursor.moveToFirst())
                return cursor.getInt(0);

            return -1;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }


    /**
     * Only the first ids_len ids are used, so ids_len must not exceed audioIdList.length. New
     * members get play orders from one past the highest current play order upward: with highest
     * order 2, adding 2 ids gives orders 3 and 4. Returns -1 without inserting if the count fails, otherwise the bulkInsert
     * result.
     */
    public final int addMembers(String volumeName, long playlistId,
                                long[] audioIdList, int ids_len) {
        int result = 0;

        ContentValues[] values = new ContentValues[ids_len];
        int base = getMemberCount(volumeName, playlistId);

        if (base < 0) {
            result = -1;
        } else {
            // The count only confirms that the members query works; numbering follows the highest
            // play order instead, so a playlist with orders 0 and 5 (count 2) gets new orders 6
            // and 7, not 2 and 3.
            base = getMaxPlayOrder(volumeName, playlistId) + 1;

            for (int i = 0; i < ids_len; i++) {
                ContentValues v = new ContentValues();
                v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base + i);
                v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, audioIdList[i]);
                values[i] = v;
            }

            result = resolver.bulkInsert(
                    MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId), values);
        }

        return result;
    }


    /**
     * The new member takes one past the highest play order, placing it last. Returns null when
     * the count fails; otherwise the insert result is returned even when it is logged as failed.
     */
    public final Uri addMember(String volumeName, long playlistId, long mediaId) {
        ContentValues v = new ContentValues();
        int base = getMemberCount(volumeName, playlistId);
        if (base < 0)
            return null;
        // As in addMembers, the count is discarded and the order comes from MAX(play_order); an
        // empty playlist gives -1 + 1 = 0.
        base = getMaxPlayOrder(volumeName, playlistId) + 1;

        v.put(MediaStore.Audio.Playlists.Members.PLAY_ORDER, base);
        v.put(MediaStore.Audio.Playlists.Members.AUDIO_ID, mediaId);

        Uri result = resolver.insert(
                MediaStore.Audio.Playlists.Members.getContentUri(volumeName, playlistId), v);

        if (result == null) {
            Log.d(TAG, "fail add to audio playlist : " + playlistId + ", " + mediaId
                    + ", is null");
        } else if ((int) ContentUris.parseId(result) == -1) {
            Log.d(TAG, "fail add to audio playlist : " + playlistId + ", " + mediaId
                    + ", " + result.toString());
        } else {
            Log.d(TAG, "add to audio playlist : " + playlistId + ", " + mediaId
                    + ", " + result.toString());

        }

        return result;
    }

    public final Uri createPlaylist(String volumeName, String name) {
        Uri uri = MediaStore.Audio.Playlists.getContentUri(volumeName);

        ContentValues values = new ContentValues();
        values.put(MediaStore.Audio.PlaylistsColumns.NAME, name);

        // Inserting the new row, getting back the uri
        uri = resolver.insert(uri, values);

        // A null URI or one whose id parses to -1 is logged as a failure, but the URI is returned
        // unchanged either way, so callers must check it themselves.
        if (uri == null) {
            Log.d(TAG, "fail add playlist : " + name + ", is null");
        } else if (ContentUris.parseId(uri) == -1L) {
            Log.d(TAG, "fail add playlist : " + name + ", " + uri.toString());
        } else {
            Log.d(TAG, "add playlist : " + name);
        }
        return uri;
    }

    /**
     * from and to are positions in the member list, passed straight to MediaStore's moveItem.
     */
    public final void moveMember(long playlistId, int from, int to) {
        MediaStore.Audio.Playlists.Members.moveItem(resolver, playlistId, from, to);
    }

    /**
     * Removal takes two steps: the member at listIndexToRemove is moved to the last position
     * (count - 1), then the row holding the highest play_order is deleted. Example: with 4
     * members, index 1 is moved to position 3 and the top-order row is then removed, leaving 3.
     */
    public final void removeMemberAt(String volume, long playlistId, int listIndexToRemove) {
        MediaStore.Audio.Playlists.Members.moveItem(resolver, playlistId, listIndexToRemove,
                getMemberCount(volume, playlistId) - 1);

        final int maxOrder = getMaxPlayOrder(volume, playlistId);

        resolver.delete(MediaStore.Audio.Playlists.Members.getContentUri(volume, playlistId),
                MediaStore.Audio.Playlists.Members.PLAY_ORDER + " = ?",
                new String[]{Integer.toString(maxOrder)});
    }
}
