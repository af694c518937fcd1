/*
 * Forwards a tap in the playlist entry dialog to one of five PlaylistEntryOperationListener calls.
 * Every call receives the same three values captured at construction: the collection URI, the
 * content id and the entry's position within that list. The listener is resolved from the
 * fragment's activity under PlaylistEntryOperationDialogFragment.TAG on each click.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.h6ah4i.android.compat.ObjectLookup;

final class PlaylistEntryClickListener implements DialogInterface.OnClickListener {
    final PlaylistEntryOperationDialogFragment fragment;
    final Uri contentUri;
    final long contentId;
    /**
     * Zero-based row index of the entry; it is the same value the dialog used to read its title.
     */
    final int position;

    PlaylistEntryClickListener(
            PlaylistEntryOperationDialogFragment fragment,
            final Uri contentUri, final long contentId, final int position) {
        this.fragment = fragment;
        this.contentUri = contentUri;
        this.contentId = contentId;
        this.position = position;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Index 2 calls removeFromQueue, matching the third string of the dialog's ids array; keep
        // both orders in step when adding or moving an action.
        switch (which) {
        case 0: // play
            ((PlaylistEntryOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistEntryOperationDialogFragment.TAG)).play(
                    contentUri, contentId, position);
            break;
        case 1: // enqueue
            ((PlaylistEntryOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistEntryOperationDialogFragment.TAG)).enqueue(
                    contentUri, contentId, position);
            break;
        case 2: // remove from queue
            ((PlaylistEntryOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistEntryOperationDialogFragment.TAG)).removeFromQueue(
                    contentUri, contentId, position);
            break;
        case 3: // more by artist
            ((PlaylistEntryOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistEntryOperationDialogFragment.TAG)).showMoreByArtist(
                    contentUri, contentId, position);
            break;
        case 4: // more from album
            ((PlaylistEntryOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistEntryOperationDialogFragment.TAG)).showMoreByAlbum(
                    contentUri, contentId, position);
            break;
        }
    }

}
