/*
 * Builds the action dialog for one entry of a playlist. newInstance stores the list URI, the
 * content id and the entry's position. onCreateDialog reads them back and takes the title from the
 * row at that position via getTitleAtPosition. It lists five actions, and
 * PlaylistEntryClickListener passes taps on them to the PlaylistEntryOperationListener the
 * activity returns for TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.ObjectLookup;

/**
 * - Play From Here
 * - Enqueue
 * - Remove From Queue
 * - More by Artist
 * - More from Album
 */
public final class PlaylistEntryOperationDialogFragment extends BaseOperationDialogFragment {
    public static final String TAG = "PlaylistEntryOperationDialogFragment";

    /**
     * Private key for the position; only this class writes and reads it.
     */
    private static final String PLAYLIST_ENTRY_POSITION_KEY = "playlist_entry_position";

    public static PlaylistEntryOperationDialogFragment newInstance(
            final Uri contentUri, final long contentId, final int playlistEntryPosition) {
        final PlaylistEntryOperationDialogFragment frag = new PlaylistEntryOperationDialogFragment();
        final Bundle args = createArguments(contentUri, contentId, playlistEntryPosition);
        frag.setArguments(args);
        return frag;
    }

    private static Bundle createArguments(final Uri contentUri, final long contentId, final int playlistEntryPosition) {
        final Bundle args = new Bundle();
        args.putParcelable("content_uri", contentUri);
        args.putLong("content_id", contentId);
        args.putInt(PLAYLIST_ENTRY_POSITION_KEY, playlistEntryPosition);
        return args;
    }

    private PlaylistEntryOperationListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (PlaylistEntryOperationListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();
        final Uri contentUri = args.getParcelable("content_uri");
        final long contentId = args.getLong("content_id");
        final int position = args.getInt(PLAYLIST_ENTRY_POSITION_KEY);

        // Indices 0 to 4 of this array are the which values PlaylistEntryClickListener switches
        // on.
        final int ids[] = new int[] {
                R.string.menu_item_play, // play from here
                R.string.menu_item_enqueue,
                R.string.menu_item_remove_from_queue,
                R.string.menu_item_more_by_artist,
                R.string.menu_item_more_by_album,
        };

        String[] displayItems = new String[ids.length];

        for (int i = 0; i < ids.length; i ++) {
            displayItems[i] = getString(ids[i]);
        }

        // The title is found by position in the entries query, not by contentId, so position must
        // refer to the list as it stands when the dialog is built.
        final String title = getTitleAtPosition(activity, contentUri, position);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(title)
                .setItems(
                        displayItems, 
                        new PlaylistEntryClickListener(this, contentUri, contentId, position))
                        .create();
    }
}
