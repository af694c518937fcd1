/*
 * Builds a four-row list dialog for one playlist, titled with a name looked up from the content
 * URI with the id appended. newInstance stores the URI and id as arguments, the dialog-building
 * method reads them back under content_uri and content_id, and PlaylistOperationClickListener
 * turns each tap into a call on the listener from getListener.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer2.R;

public final class PlaylistOperationDialog extends
        BaseMediaDialogFragment {

    public static PlaylistOperationDialog newInstance(
            Uri uri, long id) {
        PlaylistOperationDialog fragment = new PlaylistOperationDialog();
        Bundle args = createArguments(uri, id);
        fragment.e(args);
        return fragment;
    }

    // the listener is provided by the hosting activity, looked up by dialog tag
    static PlaylistOperationListener getListener(
            PlaylistOperationDialog dialog) {
        return (PlaylistOperationListener) ((DialogListenerProvider) dialog.C)
                .getDialogListener("PlaylistOperationDialogFragment");
    }

    @Override
    public final Dialog b() {

        android.support.v4.app.g activity = C;
        Bundle args = q;

        Uri uri;
        long id;
        uri = (Uri) args.getParcelable("content_uri");
        id = args.getLong("content_id");

        // Row order here fixes the positions PlaylistOperationClickListener switches on.
        String[] items = new String[]{b(R.string.menu_item_play),
                b(R.string.menu_item_enqueue),
                b(R.string.menu_item_modify_playlist_name),
                b(R.string.menu_item_delete)};

        // For id 3 the title query targets the base URI followed by /3.
        String title = queryName(activity,
                ContentUris.withAppendedId(uri, id));

        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setItems(items,
                        new PlaylistOperationClickListener(this, uri,
                                id)).create();

    }

}
