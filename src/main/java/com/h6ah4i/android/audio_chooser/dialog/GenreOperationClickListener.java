/*
 * Routes a choice in the genre dialog to the listener registered under
 * GenreOperationDialogFragment.TAG: position 0 plays, 1 enqueues and 2 adds to a playlist, each
 * with the stored URI and row id.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

import com.h6ah4i.android.compat.ObjectLookup;

final class GenreOperationClickListener implements DialogInterface.OnClickListener {
    private final GenreOperationDialogFragment owner;
    private final Uri uri;
    private final long contentId;

    GenreOperationClickListener(GenreOperationDialogFragment owner, Uri uri, long contentId) {
        this.owner = owner;
        this.uri = uri;
        this.contentId = contentId;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Positions follow the item array built in GenreOperationDialogFragment.onCreateDialog, so
        // both orders must change together; any other position is ignored.
        switch (which) {
            case 0: {
                // The listener is looked up at click time through the owner's activity, which must
                // implement ObjectLookup.
                GenreOperationListener listener =
                        (GenreOperationListener) ((ObjectLookup) owner.getActivity()).lookup(
                                GenreOperationDialogFragment.TAG);
                listener.onPlay(uri, contentId);
            }
            break;
            case 1: {
                GenreOperationListener listener =
                        (GenreOperationListener) ((ObjectLookup) owner.getActivity()).lookup(
                                GenreOperationDialogFragment.TAG);
                listener.onEnqueue(uri, contentId);
            }
            break;
            case 2: {
                GenreOperationListener listener =
                        (GenreOperationListener) ((ObjectLookup) owner.getActivity()).lookup(
                                GenreOperationDialogFragment.TAG);
                listener.onAddToPlaylist(uri, contentId);
            }
            break;
        }
    }
}
