/*
 * Handles the positive button of the delete-playlist confirmation by passing the playlist's
 * content URI and id, captured when the dialog was built, to onDeleteConfirmed on the listener
 * DeletePlaylistConfirmDialog looks up.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class DeletePlaylistConfirmClickListener implements DialogInterface.OnClickListener {
    final DeletePlaylistConfirmDialog owner;
    private final Uri contentUri;
    private final long contentId;

    DeletePlaylistConfirmClickListener(
            final DeletePlaylistConfirmDialog owner,
            final Uri contentUri,
            final long contentId) {
        this.owner = owner;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        DeletePlaylistConfirmDialog.getListener(owner)
                .onDeleteConfirmed(contentUri, contentId);
    }
}
