/*
 * Handles the genre actions chosen in a dialog: enqueue, play and add to playlist. Each one
 * expands the genre into track ids through queryGenreTrackIds with the incoming uri. Each also
 * builds the audio media content uri from the volume name taken from that uri. Play packs both
 * into a result and finishes the chooser, and the other two hand them to the activity.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.dialog.GenreOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class AlbumSelectionHandler implements GenreOperationListener {
    final AudioChooserFragmentActivity activity;

    @Override
    public final void onEnqueue(Uri uri, long inGenreId) {
        // Ids are resolved with the incoming uri here, as in onPlay and onAddToPlaylist.
        long[] ids = resolveIds(uri, inGenreId);
        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        this.activity.enqueueTrackIds(audioUri, ids);
    }

    private long[] resolveIds(Uri uri, long inGenreId) {
        return AudioChooserFragmentActivity.queryGenreTrackIds(activity, uri, inGenreId);
    }

    @Override
    public final void onPlay(Uri uri, long inGenreId) {

        AudioChooserResultData result = new AudioChooserResultData();

        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        result.baseUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));

        // The result keeps its defaults here, primaryId -1 and enqueue false.
        result.ids = AudioChooserFragmentActivity.queryGenreTrackIds(activity, uri, inGenreId);
        activity.finishWithResult(result);
    }

    @Override
    public final void onAddToPlaylist(Uri uri, long inGenreId) {
        long[] ids = resolveIds(uri, inGenreId);
        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        activity.showAddToPlaylistDialog(audioUri, ids);
    }

    AlbumSelectionHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }
}
