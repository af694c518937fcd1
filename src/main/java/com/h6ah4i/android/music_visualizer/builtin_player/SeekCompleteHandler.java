package com.h6ah4i.android.music_visualizer.builtin_player;

import android.media.MediaPlayer;

final class SeekCompleteHandler implements MediaPlayer.OnSeekCompleteListener {
    final BuiltInPlayerService service;

    SeekCompleteHandler(BuiltInPlayerService builtInPlayerService) {
        this.service = builtInPlayerService;
    }

    @Override
    public final void onSeekComplete(MediaPlayer player) {
        BuiltInPlayerService player1 = service.self;
        // Only seeks on the current player are broadcast; seeks on other MediaPlayer instances are
        // ignored.
        if ((player1.playbackEngine != null) &&
                player1.playbackEngine.isCurrentPlayerOf(player)) {
            player1.broadcastCurrentPosition();
        }
    }
}
