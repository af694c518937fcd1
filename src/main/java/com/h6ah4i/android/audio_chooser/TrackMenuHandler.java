/*
 * Carries out the actions for a single track, given by its content URI and id, by passing each
 * straight to the activity. The actions are: finish with the track, enqueue it, offer to add it to
 * a playlist, show its artist or album, or open the delete dialog.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;

import com.h6ah4i.android.audio_chooser.dialog.TrackOperationListener;

final class TrackMenuHandler implements TrackOperationListener {
    final AudioChooserFragmentActivity activity;

    TrackMenuHandler(AudioChooserFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void play(Uri uri, long id) {
        activity.finishWithTrack(uri, id);
    }

    @Override
    public final void enqueue(Uri uri, long id) {
        // Wrapped in a one-element array because the activity enqueues arrays of ids.
        long[] ids = {
            id
        };
        activity.enqueueTrackIds(uri, ids);
    }

    @Override
    public final void addToPlaylist(Uri uri, long id) {
        activity.showAddToPlaylistDialog(uri, new long[] {
            id
        });
    }

    @Override
    public final void moreByArtist(Uri uri, long id) {
        activity.showArtistAlbums(uri, id);
    }

    @Override
    public final void moreByAlbum(Uri uri, long id) {
        activity.showSingleAlbum(uri, id);
    }

    @Override
    public final void deleteMediaFile(Uri uri, long id) {
        activity.showDeleteMediaDialog(uri, id);
    }
}
