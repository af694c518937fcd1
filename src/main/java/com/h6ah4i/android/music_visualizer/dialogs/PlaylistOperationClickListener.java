/*
 * Forwards a tap on one of the playlist dialog's four rows to the listener from
 * PlaylistOperationDialog, passing the playlist's content URI and id captured when the dialog was
 * built.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class PlaylistOperationClickListener implements DialogInterface.OnClickListener {
    final PlaylistOperationDialog owner;
    private final Uri contentUri;
    private final long contentId;

    PlaylistOperationClickListener(
            final PlaylistOperationDialog owner,
            final Uri contentUri,
            final long contentId) {
        this.owner = owner;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // Positions follow the items array in PlaylistOperationDialog: 0 play, 1 enqueue, 2
        // rename, 3 delete; any other position is ignored, so adding a row needs a new case here.
        switch (which) {
            case 0:
                PlaylistOperationDialog.getListener(owner)
                        .onPlay(contentUri, contentId);
                break;
            case 1:
                PlaylistOperationDialog.getListener(owner)
                        .onEnqueue(contentUri, contentId);
                break;
            case 2:
                PlaylistOperationDialog.getListener(owner)
                        .onModifyName(contentUri, contentId);
                break;
            case 3:
                PlaylistOperationDialog.getListener(owner)
                        .onDelete(contentUri, contentId);
                break;
        }
    }
}
