/*
 * Forwards a tap on the artist dialog to the matching ArtistOperationListener method, passing the
 * content URI and artist id stored at construction. The listener is resolved from the fragment's
 * activity under ArtistOperationDialogFragment.TAG on every click rather than held in a field.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.h6ah4i.android.compat.ObjectLookup;

final class ArtistClickListener implements DialogInterface.OnClickListener {
    final ArtistOperationDialogFragment fragment;
    final Uri contentUri;
    final long contentId;

    ArtistClickListener(ArtistOperationDialogFragment fragment, Uri contentUri, long contentId) {
        this.fragment = fragment;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Indices 0 to 2 mirror the order of the ids array in
        // ArtistOperationDialogFragment.onCreateDialog; other values fall through without a call.
        switch (which) {
        case 0: // Play
            ((ArtistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(ArtistOperationDialogFragment.TAG)).play(
                    contentUri, contentId);
            break;
        case 1: // Enqueue
            ((ArtistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(ArtistOperationDialogFragment.TAG)).enqueue(
                    contentUri, contentId);
            break;
        case 2: // Add to Playlist
            ((ArtistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(ArtistOperationDialogFragment.TAG)).addToPlaylist(
                    contentUri, contentId);
            break;
        }
    }
}
