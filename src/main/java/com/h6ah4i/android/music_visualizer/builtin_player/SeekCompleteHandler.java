/*
 * After a seek completes, broadcasts the current position, but only when a playback engine exists
 * and the player that finished is its current one; seeks on any other player are ignored.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import android.media.MediaPlayer;

final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final BuiltInPlayerService service;

    SeekCompleteHandler(BuiltInPlayerService builtInPlayerService) {
        this.service = builtInPlayerService;
    }

    @Override
    public final void onSeekComplete(MediaPlayer player) {
        BuiltInPlayerService self = service.self;
        if ((self.playbackEngine != null) &&
                self.playbackEngine.isCurrentPlayerOf(player)) {
            self.broadcastCurrentPosition();
        }
    }
}
