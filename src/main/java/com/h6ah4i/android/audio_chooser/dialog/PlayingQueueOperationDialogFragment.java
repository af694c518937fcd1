/*
 * Shows the actions for one playing-queue row. newInstance stores the row id and a flag that trims
 * the menu. onCreateDialog queries the queue provider for that row's title and builds either a
 * two-item or a five-item list. The fragment itself is the click handler: it turns the tapped
 * index into one PlayingQueueOperationListener call with the row id, looking the listener up from
 * the activity's ObjectLookup under TAG at click time.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.Bundle;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.DismissAwareDialogFragment;
import com.h6ah4i.android.compat.ObjectLookup;
import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueItemContract;

/**
 * - Play From Here
 * - Remove From Queue
 * - Add to Playlist
 * - More by Artist
 * - More from Album
 */
public final class PlayingQueueOperationDialogFragment extends DismissAwareDialogFragment implements DialogInterface.OnClickListener {
    // class members
    public static final String TAG = "PlayingQueueOperationDialogFragment";
    protected static final String CONTENT_ID_KEY = "content_id";
    /**
     * When this flag is true only play and remove are offered, so onClick receives only indices 0
     * and 1.
     */
    protected static final String LIMITED_OPERATIONS_KEY = "is_limited_operations";

    public static PlayingQueueOperationDialogFragment newInstance(
            final long contentId, final boolean isLimitedOperations) {
        final PlayingQueueOperationDialogFragment frag = new PlayingQueueOperationDialogFragment();
        final Bundle args = createArguments(contentId, isLimitedOperations);
        frag.setArguments(args);
        return frag;
    }

    private static Bundle createArguments(final long contentId, final boolean isLimitedOperations) {
        final Bundle args = new Bundle();
        args.putLong(CONTENT_ID_KEY, contentId);
        args.putBoolean(LIMITED_OPERATIONS_KEY, isLimitedOperations);
        return args;
    }

    // instance members
    private PlayingQueueOperationListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (PlayingQueueOperationListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final Bundle args = getArguments();
        final long contentId = args.getLong(CONTENT_ID_KEY);
        // Looks up the title column of the queue row whose _id equals contentId; the id is passed
        // as a bound selection argument rather than joined into the selection string.
        final Cursor cursor = context.getContentResolver().query(
                PlayingQueueItemContract.CONTENT_URI,
                new String[] {
                    "title"
                },
                "_id=?",
                new String[] {
                    Long.toString(contentId)
                }, null);
        // try get a title
        String title = null;
        try {
            // If no queue row has this id, an empty dialog is built. The cursor is closed in the
            // finally block on both paths.
            if (cursor.moveToFirst()) {
                // Column 0 is title, the only column in the projection.
                title = cursor.getString(0);
            } else {
                return new AlertDialog.Builder(context).create();
            }
        } finally {
            cursor.close();
        }

        String[] displayItems = null;
        final boolean isLimitedOperations = args.getBoolean(LIMITED_OPERATIONS_KEY);

        // Both arrays start with the same two items, so indices 0 and 1 mean the same action in
        // either mode and the single switch in onClick serves both.
        if (isLimitedOperations) {
            final int ids[] = new int[] {
                    R.string.menu_item_play,
                    R.string.menu_item_remove_from_queue,
            };

            displayItems = new String[ids.length];

            for (int i = 0; i < ids.length; i ++) {
                displayItems[i] = getString(ids[i]);
            }
        } else {
            final int ids[] = new int[] {
                    R.string.menu_item_play,
                    R.string.menu_item_remove_from_queue,
                    R.string.menu_item_add_to_playlist,
                    R.string.menu_item_more_by_artist,
                    R.string.menu_item_more_by_album,
            };

            displayItems = new String[ids.length];

            for (int i = 0; i < ids.length; i ++) {
                displayItems[i] = getString(ids[i]);
            }
        }

        // Passing this as the item listener routes taps to onClick below.
        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        return builder.setTitle(title)
                .setItems(displayItems, this)
                .create();
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Reading the id from the arguments instead of a field keeps it available after the
        // fragment is re-created from its saved arguments.
        final Bundle args = getArguments();
        final long contentId = args.getLong(CONTENT_ID_KEY);
        final PlayingQueueOperationListener listener = getListener();

        // The case order must match the full ids array in onCreateDialog; cases 2 to 4 can only
        // fire when the menu is not limited.
        switch (which) {
            case 0: // play
                listener.play(contentId);
                break;
            case 1: // remove from queue
                listener.removeFromQueue(contentId);
                break;
            case 2: // add to playlist
                listener.addToPlaylist(contentId);
                break;
            case 3: // more by artist
                listener.showMoreByArtist(contentId);
                break;
            case 4: // more from album
                listener.showMoreByAlbum(contentId);
                break;
        }
    }
}
