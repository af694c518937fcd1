/*
 * Forwards a tap on one of the track dialog's three rows to the listener from
 * TrackOperationDialog, passing the track's content URI and id captured when the dialog was built.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class TrackOperationClickListener implements DialogInterface.OnClickListener {
    final TrackOperationDialog owner;
    private final Uri contentUri;
    private final long contentId;

    TrackOperationClickListener(
            final TrackOperationDialog owner,
            final Uri contentUri,
            final long contentId) {
        this.owner = owner;
        this.contentUri = contentUri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // Positions follow the items array in TrackOperationDialog: 0 play, 1 enqueue, 2 add to
        // playlist; anything else is ignored.
        switch (which) {
            case 0:
                TrackOperationDialog.getListener(owner).onPlay(
                        contentUri, contentId);
                break;
            case 1:
                TrackOperationDialog.getListener(owner).onEnqueue(
                        contentUri, contentId);
                break;
            case 2:
                TrackOperationDialog.getListener(owner)
                        .onAddToPlaylist(contentUri, contentId);
                break;
        }
    }
}
