/*
 * Shows a three-item menu for one entry of a playlist, titled with the title read at that entry's
 * position. newInstance stores the URI, the id and the position; b() reads them back and hands all
 * three to PlaylistEntryClickListener, which forwards the choice to the host's
 * ContentActionListener.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;

import com.h6ah4i.android.music_visualizer2.R;

public final class PlaylistEntryOperationDialogFragment extends BaseMediaDialogFragment {
    public static PlaylistEntryOperationDialogFragment newInstance(Uri uri, long contentId, int playlistEntryPosition) {
        PlaylistEntryOperationDialogFragment fragment = new PlaylistEntryOperationDialogFragment();
        Bundle args = new Bundle();

        args.putParcelable("content_uri", uri);
        args.putLong("content_id", contentId);
        args.putInt("playlist_entry_position", playlistEntryPosition);

        fragment.e(args);

        return fragment;
    }

    // Looks up the callback registered by the hosting activity under this dialog's tag
    static ContentActionListener getCallback(PlaylistEntryOperationDialogFragment fragment) {
        return (ContentActionListener) ((DialogFragmentLocator) fragment.C).findFragment("PlaylistEntryOperationDialogFragment");
    }
    
	@Override
	public final Dialog b() {
        android.support.v4.app.g activity = C;
        Bundle arguments = q;

        Uri uri = (Uri) arguments.getParcelable("content_uri");
        long contentId = arguments.getLong("content_id");
        // getInt returns 0 if the key is missing, which would point at the first entry.
        int playlistEntryPosition = arguments.getInt("playlist_entry_position");

        // The order fixes the indices 0 to 2 that PlaylistEntryClickListener switches on, so the
        // two must change together.
        String[] items = {
                b(R.string.menu_item_play),
                b(R.string.menu_item_enqueue),
                b(R.string.menu_item_remove)
        };

		// The title is read by position, not by id; a position past the end gives " ".
		String title = queryTitleAt(activity, uri, playlistEntryPosition);
		
		return new AlertDialog.Builder(activity)
				.setTitle(title)
				.setItems(items, new PlaylistEntryClickListener(this, uri, contentId, playlistEntryPosition))
				.create();
	}
}
