/*
 * Carries out the album actions chosen in a dialog. Enqueue and add to playlist expand the album,
 * narrowed by artist, into track ids. Play instead passes the album and artist ids to
 * finishWithAlbumTrack, with -1 as the last argument.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.dialog.AlbumOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class MediaActionHandler implements AlbumOperationListener {
    final AudioChooserFragmentActivity activity;

    MediaActionHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }

    /**
     * Expands the album, narrowed by artistId, into the track ids to act on.
     */
    private long[] resolveTrackIds(Uri uri, long albumId, long artistId) {
        return AudioChooserFragmentActivity.queryAlbumTrackIds(this.activity, uri, albumId, artistId);
    }

    @Override
    public final void play(Uri uri, long albumId, long artistId) {
        // Play skips id resolution and finishes the chooser with the album and artist directly.
        this.activity.finishWithAlbumTrack(uri, albumId, artistId, -1);
    }

    @Override
    public final void enqueue(Uri uri, long albumId, long artistId) {
        // The enqueued ids are paired with the audio media uri built from the volume name of the
        // incoming uri.
        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        long[] ids = resolveTrackIds(uri, albumId, artistId);
        this.activity.enqueueTrackIds(audioUri, ids);
    }

    @Override
    public final void addToPlaylist(Uri uri, long albumId, long artistId) {
        long[] ids = resolveTrackIds(uri, albumId, artistId);
        // Unlike enqueue, this passes the incoming uri to the dialog unchanged.
        activity.showAddToPlaylistDialog(uri, ids);
    }
}
