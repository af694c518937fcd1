/*
 * When a MediaPlayer finishes preparing, updates looping from the repeat setting and, if it is the
 * engine's current player, seeks to the playback position saved in the playing queue.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.media.MediaPlayer;
import android.util.Log;

import com.h6ah4i.android.audio.player.PlaybackEngine;

final class PreparedHandler implements MediaPlayer.OnPreparedListener {
    final BuiltInPlayerService service;

    PreparedHandler(BuiltInPlayerService builtInPlayerService) {
        this.service = builtInPlayerService;
    }

    @Override
    public final void onPrepared(MediaPlayer player) {
        BuiltInPlayerService self = service.self;
        PlaybackEngine playbackEngine = self.playbackEngine;
        // Looping is reset on every prepare, for any player, and is on only in repeat mode 2.
        playbackEngine.setLooping((self.getSettings().getRepeatMode() == 2));
        if (playbackEngine.isCurrentPlayerOf(player)) {
            long playbackPosition = self.playingQueue.getPlaybackPosition();
            // A position of 0 needs no seek, and a position at or past the duration is skipped,
            // which also keeps the int cast in range; for example, a saved 90000 with a duration
            // of 240000 seeks to 90000, while a saved 300000 does not seek.
            if (playbackPosition > 0) {
                try {
                    if (playbackPosition < player.getDuration()) {
                        playbackEngine.seekTo((int) playbackPosition);
                    }
                } catch (RuntimeException ex) {
                    Log.w(BuiltInPlayerService.TAG, "onPrepared() - failed to seek");
                }
            }
        }
    }
}
