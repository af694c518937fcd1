/*
 * Shows a list dialog of the device's playlists, with a new-playlist entry first, for adding the
 * given content ids. newInstance stores the content URI and id array in the arguments.
 * onCreateDialog reads them back and queries the playlists table whose path type is taken from
 * that URI. It then hands the label array, the path type and the ids to
 * AddToPlaylistClickListener, which handles the chosen row. The query runs synchronously while the
 * dialog is being built.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;
import com.h6ah4i.android.utils.MediaUriUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog for 'add to playlist'
 */
public final class AddToPlaylistDialogFragment extends BaseOperationDialogFragment {
    public static final String TAG = "AddToPlaylistDialogFragment";

    public static AddToPlaylistDialogFragment newInstance(Uri uri, long[] contentIds) {
        AddToPlaylistDialogFragment fragment = new AddToPlaylistDialogFragment();

        Bundle args = new Bundle();
        args.putParcelable(KEY_CONTENT_URI, uri);
        // Read back under the same literal key in onCreateDialog, so the two strings must stay
        // identical.
        args.putLongArray("content_id_array", contentIds);

        fragment.setArguments(args);

        return fragment;
    }

    private static MediaItemLabel[] queryPlaylists(Context context, Uri contentUri) {
        String contentPathType = MediaUriUtils.getContentPathType(contentUri);

        // The loader is used only for its loadInBackground call below, which runs the query on the
        // calling thread rather than through a loader manager.
        android.support.v4.content.CursorLoader cursorLoader = new android.support.v4.content.CursorLoader(
                context,
                MediaStore.Audio.Playlists.getContentUri(contentPathType),
                new String[]{
                        MediaStore.Audio.Playlists._ID,
                        MediaStore.Audio.Playlists.NAME},
                null, // where
                null, // whereArgs
                null); // sortOrder


        Cursor c = null;
        try {
            c = cursorLoader.loadInBackground();

            List<MediaItemLabel> items = new ArrayList<MediaItemLabel>();

            final int columnIdIndex = c.getColumnIndex(MediaStore.Audio.Playlists._ID);
            final int columnNameIndex = c.getColumnIndex(MediaStore.Audio.Playlists.NAME);

            // Added before the query results so the new-playlist choice is always first.
            // AddToPlaylistClickListener receives this same array, so positions must stay aligned.
            items.add(
                    new MediaItemLabel(-1, context.getString(StringIds.menu_item_new_playlist)));

            if (c.moveToFirst()) {
                do {
                    final long id = c.getLong(columnIdIndex);
                    final String name = c.getString(columnNameIndex);

                    // Rows with id 0 or a null name are dropped, so playlists (5, "Road"), (0,
                    // "X") and (9, null) give two labels: the new-playlist entry and "Road".
                    if ((id != 0)
                            && (name != null)) {
                        items.add(new MediaItemLabel(id, name));
                    }
                } while (c.moveToNext());
            }

            MediaItemLabel[] result = new MediaItemLabel[items.size()];
            result = items.toArray(result);
            return result;
        } finally {
            // Closes the cursor on every exit, including when reading a column throws.
            if (c != null) {
                c.close();
            }
        }
    }

    private PlaylistSaveListener getListener() {
        // The host activity must implement ObjectLookup and register a PlaylistSaveListener under
        // TAG, or the casts throw.
        return (PlaylistSaveListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = getActivity();
        Bundle args = getArguments();

        Uri uri = args.getParcelable(KEY_CONTENT_URI);
        final long[] contentIds = args.getLongArray("content_id_array");
        String contentPathType = MediaUriUtils.getContentPathType(uri);

        final MediaItemLabel[] items = queryPlaylists(context, uri);

        Dialog dialog = new AlertDialog.Builder(context)
                .setTitle(StringIds.dialog_title_select_playlist)
                .setItems(items, new AddToPlaylistClickListener(this, items, contentPathType, contentIds))
                .create();
        return dialog;
    }

}
