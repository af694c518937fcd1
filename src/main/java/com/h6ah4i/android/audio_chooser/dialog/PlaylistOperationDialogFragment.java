/*
 * Builds the action dialog for one playlist. onCreateDialog reads the collection URI and playlist
 * id from the arguments and appends the id to get that playlist's URI. It uses that URI's NAME
 * column as the title and lists four actions handled by PlaylistClickListener. The activity must
 * implement ObjectLookup and return a PlaylistOperationListener for TAG.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.h6ah4i.android.R;
import com.h6ah4i.android.compat.ObjectLookup;

/**
 * - Play
 * - Enqueue
 * - Modify Playlist Title
 * - Delete media file
 */
public final class PlaylistOperationDialogFragment extends BaseOperationDialogFragment {
    public static final String TAG = "PlaylistOperationDialogFragment";

    public static PlaylistOperationDialogFragment newInstance(
            final Uri contentUri, final long contentId) {
        final PlaylistOperationDialogFragment frag = new PlaylistOperationDialogFragment();
        final Bundle args = createArguments(contentUri, contentId);
        frag.setArguments(args);
        return frag;
    }

    private PlaylistOperationListener getListener() {
        final ObjectLookup lookup = (ObjectLookup)getActivity();
        return (PlaylistOperationListener)lookup.lookup(TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final FragmentActivity activity = getActivity();
        final Bundle args = getArguments();
        final Uri contentUri = args.getParcelable("content_uri");
        final long contentId = args.getLong("content_id");

        final int[] ids = new int[] {
                R.string.menu_item_play,
                R.string.menu_item_enqueue,
                R.string.menu_item_modify_playlist_name,
                R.string.menu_item_delete_media_file,
        };

        final String[] displayItems = new String[ids.length];

        for (int i = 0; i < ids.length; i ++) {
            displayItems[i] = getString(ids[i]);
        }

        // A null activity would leave no context for the name query or the builder, so it is
        // reported here as an IllegalStateException instead.
        if (activity == null) {
            throw new IllegalStateException("BUG CHECK: getActivity() returns null in DialogFragment.onCreateDialog()");
        }

        // For example, a collection URI ending in /playlists with id 3 becomes one ending in
        // /playlists/3, the single row getNameFromUri reads.
        final Uri playlistUri = ContentUris.withAppendedId(contentUri, contentId);
        final String title = getNameFromUri(activity, playlistUri);

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        return builder.setTitle(title)
                .setItems(displayItems,
                        new PlaylistClickListener(this, contentUri, contentId))
                        .create();
    }
}
