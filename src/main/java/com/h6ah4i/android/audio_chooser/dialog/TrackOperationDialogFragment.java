/*
 * Shows the per-track action menu, titled with the track's name. newInstance stores the base URI
 * and id, and onCreateDialog queries the title for that row. It lists six actions whose order
 * TrackOperationClickListener relies on when it dispatches to the activity's
 * TrackOperationListener, which is found through ObjectLookup under TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.MediaColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;

import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.resources.StringIds;

public final class TrackOperationDialogFragment extends
        ContentFragmentBase {
    public static final String TAG = "AudioTrackOperationDialogFragment";

    public static TrackOperationDialogFragment newInstance(Uri uri, long id) {
        TrackOperationDialogFragment fragment =
                new TrackOperationDialogFragment();
        fragment.setArguments(createArguments(uri, id));
        return fragment;
    }

    /**
     * Expects uri to already carry the row id. It returns the TITLE of the first row, and every
     * path ends in a non-empty string.
     */
    private static String queryTitle(Context context, Uri uri) {
        CursorLoader cursorLoader =
                new CursorLoader(context, uri, new String[] {
                        MediaColumns.TITLE
                }, null, null, null);

        String title = null;
        Cursor cursor = null;
        try {
            // Called directly, loadInBackground runs the query on the current thread and returns
            // the cursor with no loader manager involved.
            cursor = cursorLoader.loadInBackground();
            if (cursor.moveToFirst())
                title = cursor.getString(cursor
                        .getColumnIndex(MediaColumns.TITLE));
            else
                title = "";
        } finally {
            if (cursor != null)
                cursor.close();
        }

        // A missing or empty title becomes a single space, so setTitle always receives a non-empty
        // string. For example, a track with a null TITLE column shows a dialog titled " ".
        if (title == null || title.isEmpty())
            title = " ";

        return title;
    }

    TrackOperationListener getListener() {
        return (TrackOperationListener) ((ObjectLookup) getActivity()).lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Uri uri = getArguments().getParcelable("content_uri");
        final long id = getArguments().getLong("content_id");

        // Array order defines the indices 0 to 5 that TrackOperationClickListener switches on.
        // Reordering or inserting items here must be mirrored there.
        String[] items = {
                getString(StringIds.menu_item_play),
                getString(StringIds.menu_item_enqueue),
                getString(StringIds.menu_item_add_to_playlist),
                getString(StringIds.menu_item_more_by_artist),
                getString(StringIds.menu_item_more_by_album),
                getString(StringIds.menu_item_delete_media_file),
        };

        // The title query gets the row URI, but the click listener keeps the base URI and id
        // separately.
        String title = queryTitle(activity, ContentUris.withAppendedId(uri,
                id));

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setTitle(title);
        b.setItems(items, new TrackOperationClickListener(this, uri, id));

        return b.create();
    }
}
