/*
 * Builds a three-row list dialog for one album, titled with the album name read from the content
 * URI with the album id appended. newInstance packs the URI and both ids into an arguments bundle
 * under fixed keys, and the dialog-building method reads them back by the same keys, so the keys
 * must stay in step. Each tap goes through AlbumOperationClickListener, which calls getListener at
 * that moment.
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

public final class AlbumOperationDialog extends
        ContentOperationDialog {

    public static AlbumOperationDialog newInstance(
            Uri uri, long albumId, long artistId) {
        AlbumOperationDialog fragment = new AlbumOperationDialog();
        Bundle args = new Bundle();
        args.putParcelable("content_uri", uri);
        args.putLong("album_id", albumId);
        args.putLong("artist_id", artistId);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static AlbumOperationListener getListener(
            AlbumOperationDialog dialog) {
        return (AlbumOperationListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("AudioAlbumOperationDialogFragment");
    }

    /**
     * Reads the album column of the first row only; the cursor is closed in finally even if
     * reading fails, and with no rows the name stays empty.
     */
    private static String queryAlbumName(Context context, Uri uri) {
        android.support.v4.a.c loader = new android.support.v4.a.c(
                context, uri, new String[]{"album"}, null,
                null, null);

        Cursor c = null;
        String name = "";

        try {
            c = loader.e();

            if (c.moveToFirst()) {
                name =
                        c.getString(c
                                .getColumnIndex("album"));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }

        // A null or empty name becomes a single space, so the dialog always gets a non-empty
        // title.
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
        long albumId;
        long artistId;
        uri = (Uri) args.getParcelable("content_uri");
        albumId = args.getLong("album_id");
        artistId = args.getLong("artist_id");

        String[] items = new String[]{b(R.string.menu_item_play),
                b(R.string.menu_item_enqueue),
                b(R.string.menu_item_add_to_playlist)};

        // The album id is appended to the base URI as a path segment, so for a base ending in
        // /albums and album id 7 the query targets /albums/7.
        String title = queryAlbumName(activity,
                ContentUris.withAppendedId(uri, albumId));

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items,
                        new AlbumOperationClickListener(this, uri,
                                albumId, artistId)).create();

    }

}
