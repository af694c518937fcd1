/*
 * Turns a tap in the playlist dialog into one of four PlaylistOperationListener calls, each
 * passing the collection URI and playlist id captured at construction. The listener is looked up
 * through the fragment's activity under PlaylistOperationDialogFragment.TAG on each click, so the
 * activity must be attached when the tap arrives.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.h6ah4i.android.compat.ObjectLookup;

final class PlaylistClickListener implements DialogInterface.OnClickListener {
    final PlaylistOperationDialogFragment fragment;
    final Uri contentUri;
    final long contentId;

    PlaylistClickListener(PlaylistOperationDialogFragment fragment, Uri contentUri, long contentId) {
        this.fragment = fragment;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // Case numbers follow the ids array in PlaylistOperationDialogFragment.onCreateDialog;
        // indices beyond 3 do nothing.
        switch (which) {
        case 0: // play
            ((PlaylistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistOperationDialogFragment.TAG)).play(
                    contentUri, contentId);
            break;
        case 1: // enqueue
            ((PlaylistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistOperationDialogFragment.TAG)).enqueue(
                    contentUri, contentId);
            break;
        case 2: // modify playlist name
            ((PlaylistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistOperationDialogFragment.TAG)).modifyPlaylistName(
                    contentUri, contentId);
            break;
        case 3: // delete media file
            ((PlaylistOperationListener)((ObjectLookup)fragment.getActivity()).lookup(PlaylistOperationDialogFragment.TAG)).deleteMediaFile(
                    contentUri, contentId);
            break;
        }
    }
}
