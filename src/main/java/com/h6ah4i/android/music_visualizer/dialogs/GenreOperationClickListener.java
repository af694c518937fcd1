/*
 * Routes a click in the genre operation menu to the matching callback method, passing the URI and
 * id captured at construction.
 */
package com.h6ah4i.android.music_visualizer.dialogs;

import android.content.DialogInterface;
import android.net.Uri;

final class GenreOperationClickListener implements DialogInterface.OnClickListener {
    final GenreOperationDialogFragment owner;
    private final Uri uri;
    private final long contentId;

    GenreOperationClickListener(GenreOperationDialogFragment owner, Uri uri, long contentId) {
        this.owner = owner;
        this.uri = uri;
        this.contentId = contentId;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the item index in the order GenreOperationDialogFragment builds its items: 0 is
        // play, 1 is enqueue and 2 is add to playlist. Any other value does nothing.
        switch (which) {
            case 0: {
                // The callback is looked up again on every click instead of being cached.
                GenreOperationDialogFragment.getCallback(owner).play(uri, contentId);
                break;
            }
            case 1: {
                GenreOperationDialogFragment.getCallback(owner).enqueue(uri, contentId);
                break;
            }
            case 2: {
                GenreOperationDialogFragment.getCallback(owner).addToPlaylist(uri, contentId);
                break;
            }
        }
    }
}
