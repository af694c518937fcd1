/*
 * Forwards a tap on one of the artist dialog's rows to the listener from ArtistOperationDialog,
 * passing the content URI and artist id captured when the dialog was built.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class ArtistOperationClickListener implements DialogInterface.OnClickListener {
    final ArtistOperationDialog owner;
    private final Uri contentUri;
    private final long contentId;

    ArtistOperationClickListener(
            final ArtistOperationDialog owner,
            final Uri contentUri,
            final long contentId) {
        this.owner = owner;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // Positions follow the items array in ArtistOperationDialog: 0 play, 1 enqueue, 2 add to
        // playlist; others are ignored.
        switch (which) {
            case 0:
                ArtistOperationDialog.getListener(owner).onPlay(
                        contentUri, contentId);
                break;
            case 1:
                ArtistOperationDialog.getListener(owner)
                        .onEnqueue(contentUri, contentId);
                break;
            case 2:
                ArtistOperationDialog.getListener(owner)
                        .onAddToPlaylist(contentUri, contentId);
                break;
        }
    }
}
