package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.audio_chooser.dialog.PlayingQueueOperationListener;

/**
 * Only play and removeFromQueue act here. Adding to a playlist and the show-more-by album or
 * artist calls do nothing.
 */
final class AudioChooserListener
        implements PlayingQueueOperationListener {

    final MusicVisualizerMainActivity owner;

    AudioChooserListener(MusicVisualizerMainActivity paramMusicVisualizerMainActivity) {
        owner = paramMusicVisualizerMainActivity;
    }

    @Override
    public final void addToPlaylist(long paramLong) {
    }

    @Override
    public final void play(long paramLong) {
        MusicVisualizerMainActivity.playTrack(owner, paramLong);
    }

    @Override
    public final void removeFromQueue(long paramLong) {
        MusicVisualizerMainActivity.removeQueueItem(owner, paramLong);
    }

    @Override
    public final void showMoreByAlbum(long paramLong) {
    }

    @Override
    public final void showMoreByArtist(long paramLong) {
    }
}
