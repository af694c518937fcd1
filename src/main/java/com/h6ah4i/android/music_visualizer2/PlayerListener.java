/*
 * Adapts the music player's PlayerListener callbacks to the main activity. Every callback except
 * onTrackEvent forwards to a matching activity method. Most pass on only the value the activity
 * needs and drop the service reference; onPlayerPrepared and onPlayerReleased keep it.
 * onTrackEvent is handled here instead: it logs the two codes and returns false.
 */
package com.h6ah4i.android.music_visualizer2;

import android.util.Log;

import com.h6ah4i.android.music_player.MediaPlayerLocalService;
import com.h6ah4i.android.music_visualizer.media.MediaInfo;

final class PlayerListener implements com.h6ah4i.android.music_player.PlayerListener {
    final MusicVisualizerMainActivity activity;

    PlayerListener(MusicVisualizerMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPlayerPrepared(final MediaPlayerLocalService player) {
        activity.onPlayerPrepared(player);
    }

    @Override
    public final void onPlayerReleased(final MediaPlayerLocalService player) {
        activity.handlePlayerReleased(player);
    }

    @Override
    public final void onServiceAttached(final MediaPlayerLocalService player) {
        // A static call: neither the attaching service nor the stored activity reaches the
        // handler.
        MusicVisualizerMainActivity.handleServiceAttached();
    }

    @Override
    public final void onServiceDetached(final MediaPlayerLocalService player) {
        activity.handleServiceDetached();
    }

    @Override
    public final void onServiceStateChanged(final MediaPlayerLocalService player, final boolean isPausing) {
        // Only the pausing flag reaches the activity; the service reference is dropped.
        activity.handleServiceStateChanged(isPausing);
    }

    @Override
    public final void onServiceBindChanged(final MediaPlayerLocalService player, final boolean isRebinding) {
        // Only the rebinding flag reaches the activity; the service reference is dropped.
        activity.handleServiceBindChanged(isRebinding);
    }

    @Override
    public final void onPositionChanged(final int position) {
        activity.onPositionChanged(position);
    }

    @Override
    public final void onVisualizerChanged(final MediaInfo mediaInfo) {
        activity.onMediaInfoChanged(mediaInfo);
    }

    @Override
    public void onPlaybackStopped() {
        activity.onPlaybackStopped();
    }

    @Override
    public void onPlayStateChanged(boolean playing) {
        activity.onPlayStateChanged(playing);
    }

    @Override
    public boolean onTrackEvent(int what, int extra) {
        // Log the error
        Log.e(MusicVisualizerMainActivity.TAG, "MediaPlayer error (what: " + what + ", extra: " + extra);

        // The result is false for every pair of codes, after the log line above.
        return false;
    }
}
