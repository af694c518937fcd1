/*
 * Handles a tap on one entry of a list of MediaItemLabel items and uses the tapped index to pick
 * that item's id. The fragment's activity, looked up under the add-to-playlist tag, receives one
 * of two savePlaylist calls depending on whether that id is negative.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;

import com.h6ah4i.android.compat.ObjectLookup;

final class AddToPlaylistClickListener implements DialogInterface.OnClickListener {
    final AddToPlaylistDialogFragment fragment;
    final MediaItemLabel[] items;
    final String volumeName;
    final long[] contentIds;

    AddToPlaylistClickListener(
            AddToPlaylistDialogFragment fragment, MediaItemLabel[] items,
            String volumeName, long[] contentIds) {
        this.fragment = fragment;
        this.items = items;
        this.volumeName = volumeName;
        this.contentIds = contentIds;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // which is used directly as an index into items, so the array order must match the order
        // of the list the user taps.
        final long playlistId = items[which].id;

        // A negative id takes the overload with no playlist id; an id of zero or above is passed
        // on as the playlistId argument.
        if (playlistId < 0L) {
            ((PlaylistSaveListener)((ObjectLookup)fragment.getActivity()).lookup(AddToPlaylistDialogFragment.TAG)).savePlaylist(
                    volumeName, contentIds);
        } else {
            ((PlaylistSaveListener)((ObjectLookup)fragment.getActivity()).lookup(AddToPlaylistDialogFragment.TAG)).savePlaylist(
                    volumeName, playlistId, contentIds);
        }
    }
}
