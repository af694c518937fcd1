/*
 * Reacts when the current player finishes a track. If a next player is ready, it promotes that
 * player and its metadata to current; otherwise it ends playback. In both cases it then informs
 * the engine's completionListener. It sets completedToNext, which MediaInfoHandler reads.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;
import android.util.Log;

final class CompletionHandler implements OnCompletionWithNextListener {
    final PlaybackEngine player;

    CompletionHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void dispatchCompletion(MediaPlayer mp, MediaPlayer next) {
        // Completions from any player other than the engine's current one are logged and ignored,
        // so nothing is advanced or forwarded for them.
        if (!PlaybackHelper.isSamePlayer(player.currentPlayer, mp)) {
            Log.d(PlaybackEngine.TAG, "onCompletion() - !!!");
            return;
        }
        
        // Drop any queued MSG_PREPARE_NEXT so it does not fire after this completion is handled.
        player.handler.removeMessages(PlayerHandler.MSG_PREPARE_NEXT);

        if (next != null) {
            player.advanceToNext();
            player.applyMetadata(player.currentPlayer.dataSourceInfo);

            player.onTrackAdvanced();

            // Records that the switch already happened here, so MediaInfoHandler's STATE_STARTED
            // case reports buffering instead of advancing a second time.
            player.completedToNext = true;
        } else {
            // end of track
            player.finishPlayback(true);
        }

        if (player.completionListener != null) {
            // A listener of the richer interface also receives the next player; a plain
            // OnCompletionListener only sees the finished one.
            if (player.completionListener instanceof OnCompletionWithNextListener) {
                ((OnCompletionWithNextListener) player.completionListener).dispatchCompletion(mp, next);
            } else {
                player.completionListener.onCompletion(mp);
            }
        }
    }
    
    /**
     * Does nothing; completions are handled in dispatchCompletion.
     */
    @Override
    public final void onCompletion(MediaPlayer mp) {
    }
}
