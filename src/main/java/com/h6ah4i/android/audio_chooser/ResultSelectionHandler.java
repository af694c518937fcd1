/*
 * Carries out the artist actions chosen in a dialog. Each action turns the incoming uri into the
 * audio media content uri for the same volume. It then queries the artist's track ids against that
 * uri through queryArtistTrackIds. Play returns those ids as the chooser result and finishes,
 * while enqueue and add to playlist pass the uri and ids to the activity.
 */
package com.h6ah4i.android.audio_chooser;

import android.net.Uri;
import android.provider.MediaStore;

import com.h6ah4i.android.audio_chooser.dialog.ArtistOperationListener;
import com.h6ah4i.android.utils.MediaUriUtils;

final class ResultSelectionHandler implements ArtistOperationListener {
    final AudioChooserFragmentActivity activity;

    @Override
    public final void enqueue(Uri uri, long id) {
        // Ids are resolved with the audio media uri here, as play resolves them.
        long[] ids = resolveIds(uri, id);
        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        this.activity.enqueueTrackIds(audioUri, ids);
    }

    private long[] resolveIds(Uri uri, long id) {
        return AudioChooserFragmentActivity.queryArtistTrackIds(activity,
                MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri)), id);
    }

    @Override
    public final void play(Uri uri, long id) {

        AudioChooserResultData result = new AudioChooserResultData();

        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        // The base uri equals audioUri, so the result's ids and base uri come from the same
        // content uri.
        result.baseUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));

        // In this result primaryId stays -1 and enqueue stays false.
        result.ids = AudioChooserFragmentActivity.queryArtistTrackIds(activity, audioUri, id);
        activity.finishWithResult(result);
    }

    @Override
    public final void addToPlaylist(Uri uri, long id) {
        long[] ids = resolveIds(uri, id);
        Uri audioUri = MediaStore.Audio.Media.getContentUri(MediaUriUtils.getContentPathType(uri));
        // As in play, the dialog receives the audio media uri, and the ids come from that
        // uri too.
        activity.showAddToPlaylistDialog(audioUri, ids);
    }

    ResultSelectionHandler(AudioChooserFragmentActivity fragmentActivity) {
        this.activity = fragmentActivity;
    }
}
