/*
 * Builds a three-row list dialog for one track, titled with the track title read from the content
 * URI with the id appended. newInstance stores the URI and id through createArguments, the
 * dialog-building method reads them back under the same keys, and TrackOperationClickListener
 * sends each tap to the listener from getListener.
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

public final class TrackOperationDialog extends
        ContentOperationDialog {

    public static TrackOperationDialog newInstance(
            Uri uri, long id) {
        TrackOperationDialog fragment = new TrackOperationDialog();
        Bundle args = createArguments(uri, id);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static TrackOperationListener getListener(
            TrackOperationDialog dialog) {
        return (TrackOperationListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("AudioTrackOperationDialogFragment");
    }

    /**
     * Queries only the title column and keeps the first row's value; the cursor is closed in
     * finally even if reading throws.
     */
    private static String queryTrackTitle(Context context, Uri uri) {

        android.support.v4.a.c loader = new android.support.v4.a.c(
                context, uri, new String[]{"title"}, null,
                null, null);

        Cursor c = null;
        String name = "";

        try {
            c = loader.e();

            if (c.moveToFirst()) {
                name =
                        c.getString(c
                                .getColumnIndex("title"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // A missing or empty title becomes one space so the dialog title is never blank.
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

        // For id 12 the query targets the base URI followed by /12.
        String title = queryTrackTitle(activity,
                ContentUris.withAppendedId(uri, id));

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items,
                        new TrackOperationClickListener(this, uri,
                                id)).create();

    }

}
