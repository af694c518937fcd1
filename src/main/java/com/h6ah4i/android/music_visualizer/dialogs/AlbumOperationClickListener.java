/*
 * Forwards a tap on one of the album dialog's three rows to the listener that AlbumOperationDialog
 * looks up at tap time, passing along the album's content URI, album id and artist id captured
 * when the dialog was built.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class AlbumOperationClickListener implements DialogInterface.OnClickListener {
    final AlbumOperationDialog owner;
    private final Uri contentUri;
    private final long albumId;
    private final long artistId;

    AlbumOperationClickListener(
            final AlbumOperationDialog owner,
            final Uri contentUri,
            final long albumId,
            final long artistId) {
        this.owner = owner;
        this.contentUri = contentUri;
        this.albumId = albumId;
        this.artistId = artistId;
    }

    @Override
    public final void onClick(final DialogInterface dialog,
                              final int which) {
        // Row positions must match the order of the items array in AlbumOperationDialog: 0 play, 1
        // enqueue, 2 add to playlist; any other position does nothing.
        switch (which) {
            case 0:
                AlbumOperationDialog.getListener(owner).onPlay(
                        contentUri, albumId, artistId);
                break;
            case 1:
                AlbumOperationDialog.getListener(owner)
                        .onEnqueue(contentUri, albumId, artistId);
                break;
            case 2:
                AlbumOperationDialog.getListener(owner)
                        .onAddToPlaylist(contentUri, albumId,
                                artistId);
                break;
        }
    }
}
