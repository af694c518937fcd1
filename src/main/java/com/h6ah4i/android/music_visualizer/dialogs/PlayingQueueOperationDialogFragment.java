/*
 * Offers play, delete and, optionally, add to playlist for one queue item. The dialog is titled
 * with that item's title, looked up by id in ItemsUri.uri. newInstance stores the id and a limited
 * flag; when the flag is set, the third item is left out, so which stays at 0 or 1 and
 * addToPlaylist is never called. The fragment is its own click listener: on each click it reads
 * the id from its arguments again and looks up the PlayingQueueOperationCallback by tag.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AudioColumns;

import com.h6ah4i.android.music_visualizer.providers.ItemsUri;
import com.h6ah4i.android.music_visualizer2.R;

public final class PlayingQueueOperationDialogFragment extends android.support.v4.app.d implements DialogInterface.OnClickListener {
    public static PlayingQueueOperationDialogFragment newInstance(long contentId, boolean limitedOperation) {
        PlayingQueueOperationDialogFragment fragment = new PlayingQueueOperationDialogFragment();
        Bundle args = new Bundle();

        args.putLong("content_id", contentId);
        args.putBoolean("is_limited_operations", limitedOperation);

        fragment.e(args);
        return fragment;
    }

    @Override
    public final Dialog b() {
        Context context = C;
        Bundle args = q;

        long contentId = args.getLong("content_id");

        // The id is bound through the "?" placeholder as a string argument instead of being
        // concatenated into the selection.
        Cursor cursor = context.getContentResolver().query(ItemsUri.uri,
                new String[] { AudioColumns.TITLE },
                BaseColumns._ID + "=?",
                new String[] { Long.toString(contentId) }, null);
        try {
            // With no matching row an empty dialog is built, and the finally block still closes the
            // cursor.
            if (!cursor.moveToFirst())
                return new AlertDialog.Builder(C).create();

            // Index 0 is TITLE, the only column in the projection.
            String title = cursor.getString(0);

            String items[];

            // The item order fixes the indices 0 to 2 used in the switch in onClick.
            if (args.getBoolean("is_limited_operations")) {
                items = new String[] {
                        b(R.string.menu_item_play),
                        b(R.string.menu_item_delete),
                };
            } else {
                items = new String[] {
                        b(R.string.menu_item_play),
                        b(R.string.menu_item_delete),
                        b(R.string.menu_item_add_to_playlist),
                };
            }

            return new AlertDialog.Builder(C)
                    .setTitle(title)
                    .setItems(items, this)
                    .create();
        } finally {
            cursor.close();
        }
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PlayingQueueOperationCallback callback;
        long contentId = q.getLong("content_id");

        // Looked up on each click; the cast throws if the host is not a DialogFragmentLocator.
        callback = (PlayingQueueOperationCallback) ((DialogFragmentLocator) C).findFragment("PlayingQueueOperationDialogFragment");

        switch (which) {
            case 0: callback.play(contentId);
                break;

            case 1: callback.delete(contentId);
                break;

            case 2: callback.addToPlaylist(contentId);
                break;
        }
    }
}
