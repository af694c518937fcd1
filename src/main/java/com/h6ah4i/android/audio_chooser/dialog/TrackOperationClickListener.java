/*
 * Item-click handler for the track operation menu. It maps the tapped row index to one
 * TrackOperationListener call, passing the track's base URI and id from dialog creation.
 */
package com.h6ah4i.android.audio_chooser.dialog;

import android.content.DialogInterface;
import android.net.Uri;

final class TrackOperationClickListener implements
        DialogInterface.OnClickListener {

    final TrackOperationDialogFragment fragment;
    final Uri uri;
    final long id;

    TrackOperationClickListener(TrackOperationDialogFragment fragment,
            Uri uri,
            long id) {
        this.fragment = fragment;
        this.uri = uri;
        this.id = id;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row's index in TrackOperationDialogFragment's items array. The cases
        // must match that order: play, enqueue, add to playlist, more by artist, more by album,
        // delete. Any other index is ignored.
        switch (which) {
            case 0:
                fragment.getListener().play(uri, id);
                break;
            case 1:
                fragment.getListener().enqueue(uri, id);
                break;
            case 2:
                fragment.getListener().addToPlaylist(uri, id);
                break;
            case 3:
                fragment.getListener().moreByArtist(uri, id);
                break;
            case 4:
                fragment.getListener().moreByAlbum(uri, id);
                break;

            case 5:
                fragment.getListener().deleteMediaFile(uri, id);
                break;

            default:
                break;
        }
    }
}
