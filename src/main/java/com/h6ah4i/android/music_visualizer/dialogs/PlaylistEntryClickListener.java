/*
 * Routes a click in the playlist entry menu to the matching ContentActionListener method. It
 * passes the base URI, the id and the entry's position in the playlist, all captured at
 * construction.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class PlaylistEntryClickListener implements DialogInterface.OnClickListener {
    final PlaylistEntryOperationDialogFragment owner;
    private final Uri uri;
    private final long contentId;
    private final int position;

    PlaylistEntryClickListener(PlaylistEntryOperationDialogFragment owner, Uri uri, long contentId, int position) {
        this.owner = owner;
        this.uri = uri;
        this.contentId = contentId;
        this.position = position;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which follows the item order that PlaylistEntryOperationDialogFragment builds: 0 goes to
        // onPlay, 1 to onEnqueue and 2 to onAddToPlaylist. Any other value is ignored.
        switch (which) {
            case 0: {
                // The callback is looked up again on every click instead of being cached.
                PlaylistEntryOperationDialogFragment.getCallback(owner)
                        .onPlay(uri, contentId, position);
                break;
            }
            case 1: {
                PlaylistEntryOperationDialogFragment.getCallback(owner)
                        .onEnqueue(uri, contentId, position);
                break;
            }
            case 2: {
                PlaylistEntryOperationDialogFragment.getCallback(owner)
                        .onAddToPlaylist(uri, contentId, position);
                break;
            }
        }
    }
}
