/*
 * Shared lookup helpers for media dialogs that read one display string from a media cursor and
 * close the cursor on every path. Both helpers turn a missing row, a null value or an empty value
 * into a single space, so callers always get a non-empty title.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.AudioCursorFactory;

public abstract class BaseMediaDialogFragment extends ContentOperationDialog {
    // Returns the "name" column of the first row, or a single space if there is none
    protected static String queryName(Context context, Uri uri) {
        Cursor cursor = null;
        android.support.v4.a.c loader =
                new android.support.v4.a.c(context, uri, new String[]{ MediaStore.Audio.Playlists.NAME },
                        null, null, null);

        try {
            cursor = loader.e();

            // Starts empty so that the no-row case falls through to the single-space replacement
            // below.
            String label = "";

            if (cursor.moveToFirst()) {
                label = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME));
            }

            // Callers pass the result straight to a dialog title or a text field, so a non-empty
            // value is guaranteed here.
            if (label == null || label.isEmpty())
                label = " ";

            return label;
        } finally {
            if (cursor != null)
                cursor.close();
        }
    }

    // Returns the title at the given position, or a single space if there is none
    protected static String queryTitleAt(Context context, Uri uri, int position) {
        // The cast throws ClassCastException if the factory returns a loader of any other type.
        android.support.v4.a.c loader = (android.support.v4.a.c) AudioCursorFactory.createUriLoader(context, uri, false);
        Cursor cursor = null;
        String label;

        try {
            cursor = loader.e();
            // moveToPosition fails for a negative position or one past the end; for example,
            // position 5 in a 3-row cursor gives "", which becomes " ".
            if (cursor.moveToPosition(position)) {
                label = cursor.getString(cursor.getColumnIndex(MediaStore.Audio.Media.TITLE));
            } else {
                label = "";
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return label == null || label.isEmpty() ? " " : label;
    }
}
