/*
 * Shared base for the playlist dialogs, holding argument keys and two static title lookups that
 * subclasses call from onCreateDialog. Both lookups open a cursor, read one string column from a
 * chosen row and close the cursor in a finally block. Each turns a missing, null or empty value
 * into a single space, so the caller always gets a non-empty title.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.support.v4.content.CursorLoader;

import com.h6ah4i.android.audio_chooser.data.ContentQueryInfo;
import com.h6ah4i.android.audio_chooser.data.MediaQueries;

public abstract class BaseOperationDialogFragment extends ContentFragmentBase {
    // class members
    protected static final String PLAYLIST_VOLUME_NAME_KEY = "playlist_volume_name";
    protected static final String CONTENT_ID_ARRAY_KEY = "content_id_array";

    /**
     * Packs a collection URI and a list of content ids under the shared keys.
     */
    private static Bundle createArguments(final Uri contentUri, final long[] contentIds) {
        final Bundle args = new Bundle();
        args.putParcelable("content_uri", contentUri);
        args.putLongArray(CONTENT_ID_ARRAY_KEY, contentIds);
        return args;
    }

    private static Bundle createArguments(final String playlistVolumeName, final long[] contentIds) {
        final Bundle args = new Bundle();
        args.putString(PLAYLIST_VOLUME_NAME_KEY, playlistVolumeName);
        args.putLongArray(CONTENT_ID_ARRAY_KEY, contentIds);
        return args;
    }

    /**
     * Reads Playlists.NAME from the first row of uri, so uri should address the single playlist
     * whose name is wanted; the query runs synchronously on the calling thread.
     */
    protected static String getNameFromUri(final Context context, final Uri uri) {
        final CursorLoader loader = new CursorLoader(context, uri, new String[] {
                Playlists.NAME,
        }, null, null, null);

        Cursor cursor = null;
        String title;

        try {
            cursor = loader.loadInBackground();

            if (cursor.moveToFirst()) {
                final int nameIndex = cursor.getColumnIndex(Playlists.NAME);
                title = cursor.getString(nameIndex);
            } else {
                title = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (title == null || title.isEmpty()) {
            title = " ";
        }

        return title;
    }

    /**
     * Moves through the queue entries query for contentUri to the given zero-based position and
     * reads its TITLE. A negative position, or one past the end, makes moveToPosition return
     * false; the default empty string then stays and becomes a space.
     */
    protected static String getTitleAtPosition(
            final Context context, final Uri contentUri, final int position) {
        final ContentQueryInfo queryInfo = MediaQueries.queryQueueEntries(contentUri, false);

        Cursor cursor = null;
        String title = "";

        try {
            cursor = queryInfo.query(context);

            if (cursor.moveToPosition(position)) {
                int titleIndex = cursor.getColumnIndex(Media.TITLE);
                title = cursor.getString(titleIndex);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        if (title == null || title.isEmpty()) {
            title = " ";
        }

        return title;
    }
}
