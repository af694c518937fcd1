/*
 * Builds a three-row list dialog for one artist. newInstance stores the URI, id and an optional
 * artist name in the arguments bundle; the dialog-building method reads them back by the same keys
 * and titles the dialog with the stored name, querying the content URI plus id only when no name
 * was passed. Taps are dispatched by ArtistOperationClickListener.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer2.R;

public final class ArtistOperationDialog extends
        ContentOperationDialog {

    /**
     * Passing a null artist makes the dialog look the name up itself when it is built.
     */
    public static ArtistOperationDialog newInstance(
            Uri uri, long id, String artist) {
        ArtistOperationDialog fragment = new ArtistOperationDialog();
        Bundle args = new Bundle();
        args.putParcelable("content_uri", uri);
        args.putLong("content_id", id);
        args.putString("artist_name", artist);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static ArtistOperationListener getListener(
            ArtistOperationDialog dialog) {
        return (ArtistOperationListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("ArtistOperationDialogFragment");
    }

    /**
     * Reads the artist column from the first row of the query, closing the cursor in finally; with
     * no rows the name stays empty.
     */
    private static String queryArtistName(Context context, Uri uri) {
        android.support.v4.a.c loader = new android.support.v4.a.c(
                context, uri, new String[]{"artist"}, null,
                null, null);

        Cursor c = null;
        String name = "";

        try {
            c = loader.e();

            if (c.moveToFirst()) {
                name =
                        c.getString(c
                                .getColumnIndex("artist"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // Null or empty becomes a single space so the title is never blank.
        if (name == null || name.isEmpty()) {
            name = " ";
        }

        return name;
    }

    @Override
    public final Dialog b() {

        android.support.v4.app.g activity = C;
        Bundle args = q;

        Uri uri;
        long id;
        uri = (Uri) args.getParcelable("content_uri");
        id = args.getLong("content_id");

        String[] items = new String[]{b(R.string.menu_item_play),
                b(R.string.menu_item_enqueue),
                b(R.string.menu_item_add_to_playlist)};

        // A stored name, even an empty one, skips the query; only a missing name triggers it.
        String title = args.getString("artist_name");
        if (title == null) {
            title = queryArtistName(activity,
                    ContentUris.withAppendedId(uri, id));
        }

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items,
                        new ArtistOperationClickListener(this, uri,
                                id)).create();

    }

}
