/*
 * Receives audio-chooser requests keyed by content id and acts on two of them: play and
 * removeFromQueue pass the id, with the main activity, to its static helpers. addToPlaylist,
 * showMoreByAlbum and showMoreByArtist have empty bodies.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationListener;

final class AudioChooserListener
        implements PlayingQueueOperationListener {

    final MusicVisualizerMainActivity owner;

    AudioChooserListener(MusicVisualizerMainActivity activity) {
        owner = activity;
    }

    @Override
    public final void addToPlaylist(long contentId) {
    }

    @Override
    public final void play(long contentId) {
        MusicVisualizerMainActivity.playTrack(owner, contentId);
    }

    @Override
    public final void removeFromQueue(long contentId) {
        MusicVisualizerMainActivity.removeQueueItem(owner, contentId);
    }

    @Override
    public final void showMoreByAlbum(long contentId) {
    }

    @Override
    public final void showMoreByArtist(long contentId) {
    }
}
