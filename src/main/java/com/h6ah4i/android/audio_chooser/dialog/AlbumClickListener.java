/*
 * Maps the tapped row of the album dialog to one of three AlbumOperationListener calls. Each call
 * forwards the same content URI, album id and artist id captured at construction. The listener is
 * fetched from the fragment's activity through ObjectLookup, under
 * AudioAlbumOperationDialogFragment.TAG, on every click.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.h6ah4i.android.compat.ObjectLookup;

final class AlbumClickListener implements DialogInterface.OnClickListener {
    final AudioAlbumOperationDialogFragment fragment;
    final Uri contentUri;
    final long albumId;
    final long artistId;

    AlbumClickListener(AudioAlbumOperationDialogFragment fragment, Uri contentUri, long albumId, long artistId) {
        this.fragment = fragment;
        this.contentUri = contentUri;
        this.albumId = albumId;
        this.artistId = artistId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // The case numbers follow the order of the menu strings built in
        // AudioAlbumOperationDialogFragment.onCreateDialog, so reordering one without the other
        // sends taps to the wrong action; any other index is ignored.
        switch (which) {
        case 0: // play
            ((AlbumOperationListener)((ObjectLookup)fragment.getActivity()).lookup(AudioAlbumOperationDialogFragment.TAG)).play(
                    contentUri, albumId, artistId);
            break;
        case 1: // enqueue
            ((AlbumOperationListener)((ObjectLookup)fragment.getActivity()).lookup(AudioAlbumOperationDialogFragment.TAG)).enqueue(
                    contentUri, albumId, artistId);
            break;
        case 2: // add to playlist
            ((AlbumOperationListener)((ObjectLookup)fragment.getActivity()).lookup(AudioAlbumOperationDialogFragment.TAG)).addToPlaylist(
                    contentUri, albumId, artistId);
            break;
        }
    }
}
