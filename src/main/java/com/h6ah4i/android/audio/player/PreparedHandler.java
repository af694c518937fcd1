/*
 * Handles a finished prepare. The engine's preparedListener is told first, then the engine acts
 * according to identifyPlayer. For the current player (0), it attaches the player, applies the
 * metadata passed in and applies any pending seek. For the next player (1), it either promotes
 * that player to current at once or chains it behind the current player for gapless playback.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

import com.h6ah4i.android.metadata.TrackMetadata;

final class PreparedHandler implements OnPreparedWithSourceListener {
    final PlaybackEngine player;

    PreparedHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void dispatchPrepared(MediaPlayer mp, TrackMetadata prevPlayerDataSourceInfo) {
        if (player.preparedListener != null) {
            player.preparedListener.onPrepared(mp);
        }

        switch (player.identifyPlayer(mp)) {
            case 0: {
                // identified as the current player
                GaplessMediaPlayer gmp = player.currentPlayer;
                player.attachPlayer(gmp);
                
                // update meta information with the one passed to this callback.
                player.applyMetadata(prevPlayerDataSourceInfo);

                // The pending seek is consumed before playback state is checked, so when playback
                // is not active the requested position is discarded, not kept for later.
                if (player.seekPending) {
                    int seekMsec = player.pendingSeekPosition;
                    player.seekPending = false;
                    player.pendingSeekPosition = 0;

                    if (player.isPlaybackActive()) {
                        player.seekWhenReady(gmp, seekMsec);
                    }
                }

                break; // case currentPlayer
            }

            case 1: {
                // identified as the next player
                GaplessMediaPlayer gmp = player.nextPlayer;
                player.attachPlayer(gmp);

                // Promotion happens when no start is pending, or when one is pending but the
                // current player is seek-locked. Chaining happens only for a pending start on an
                // unlocked current player.
                if (!player.startPending || player.currentPlayer.isSeekLocked()) {
                    player.advanceToNext();

                    // update identified player's meta information.
                    player.applyMetadata(player.currentPlayer.dataSourceInfo);

                    // Within this branch, a pending start implies the old current player was
                    // seek-locked. For example, with startPending true and isSeekLocked true, the
                    // promoted player is sought to 0.
                    if (player.startPending) {
                        player.seekWhenReady(player.currentPlayer, 0);
                    }
                } else {
                    // prepare the next player for the gapless playback
                    if (player.currentPlayer == gmp) {
                        // A player may not be chained as its own next player.
                        throw new IllegalArgumentException();
                    }

                    player.currentPlayer.nextPlayer = gmp;
                    player.currentPlayer.nextPreparePending = false;
                    player.currentPlayer.applyNextPlayer();
                }
                break;
            }

            default: {
                break;
            }
        }
    }

    /**
     * Does nothing; prepared events are handled in dispatchPrepared.
     */
    @Override
    public final void onPrepared(MediaPlayer mp) {
    }
}
