/*
 * Builds a playlist picker for a set of audio ids. newInstance stores a content URI and an id
 * array in a Bundle, and b() reads them back, derives the volume name from the URI and lists that
 * volume's playlists. The list always starts with a "new playlist" entry carrying id -1, followed
 * by one entry per playlist row in cursor order. The entries, the volume name and the id array go
 * to an ItemChoiceClickListener, which receives the choice.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.util.PlaylistUriUtils;
import com.h6ah4i.android.music_visualizer2.R;

public final class AddToPlaylistDialogFragment extends BaseMediaDialogFragment
{
    public static AddToPlaylistDialogFragment newInstance(Uri uri, long[] contentIdArray) {
        AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();
        Bundle args = new Bundle();

        args.putParcelable("content_uri", uri);
        args.putLongArray("content_id_array", contentIdArray);

        fragment.e(args);

        return fragment;
    }

    // Looks up the callback registered by the hosting activity under this dialog's tag
    static AddToPlaylistCallback getCallback(AddToPlaylistDialogFragment fragment) {
        // Both casts throw ClassCastException if the host is not a DialogFragmentLocator or the
        // object stored under this tag is not an AddToPlaylistCallback.
        return (AddToPlaylistCallback) ((DialogFragmentLocator) fragment.C).findFragment("AddToPlaylistDialogFragment");
    }

    @Override
	public final Dialog b() {
        android.support.v4.app.g activity = C;
        Bundle args = q;

        Uri uri = (Uri) args.getParcelable("content_uri");
        long[] contentIdArray = args.getLongArray("content_id_array");
        // buildPlaylistItems derives the same volume name from the same URI on its own; this copy
        // is for the click listener.
        String volumeName = PlaylistUriUtils.getUriSegment(uri);

        IdLabel[] items = buildPlaylistItems(activity, uri);

        return new AlertDialog.Builder(activity)
                .setTitle(R.string.dialog_title_select_playlist)
                .setItems(items, new ItemChoiceClickListener(this, items, volumeName, contentIdArray))
                .create();
	}

    private static IdLabel[] buildPlaylistItems(Context context, Uri uri) {
        Cursor cursor = null;

        String volumeName = PlaylistUriUtils.getUriSegment(uri);

        // Query the playlists of the volume
        android.support.v4.a.c loader =
                new android.support.v4.a.c(context,
                        MediaStore.Audio.Playlists.getContentUri(volumeName),
                        new String[]{ MediaStore.Audio.Playlists._ID, MediaStore.Audio.Playlists.NAME },
                        null, null, null);

        try {
            // load cursor
            cursor = loader.e();

            // allocate array
            IdLabel[] items = new IdLabel[cursor.getCount() + 1];

            int columnIndexId = cursor.getColumnIndex(MediaStore.Audio.Playlists._ID);
            int columnIndexLabel = cursor.getColumnIndex(MediaStore.Audio.Playlists.NAME);

            // set first item ("new playlist")
            items[0] = new IdLabel(-1, context.getString(R.string.menu_item_new_playlist));

            // copy items to array
            if (cursor.moveToFirst()) {
                // Starts at 1 because index 0 already holds the "new playlist" entry.
                int writeIndex = 1;
                do {
                    long id = cursor.getLong(columnIndexId);
                    String label = cursor.getString(columnIndexLabel);

                    items[writeIndex++] = new IdLabel(id, label);
                } while (cursor.moveToNext());
            }
            return items;
        } finally {
            // The cursor is still null if loading throws before assignment; otherwise it is closed
            // on every path, including exceptions.
            if (cursor != null)
                cursor.close();
        }
    }
}
