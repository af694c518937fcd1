/*
 * Routes the engine's state notifications for a MediaPlayer. Only players for which identifyPlayer
 * returns 0 are handled; others are ignored. Each code updates engine fields, calls
 * playbackListener, or asks the engine to advance, change its playing flag or stop. It shares
 * completedToNext with CompletionHandler to decide whether a start means a new track.
 */
package com.h6ah4i.android.audio.player;

import android.media.MediaPlayer;

final class MediaInfoHandler implements OnStateChangeListener {
    final PlaybackEngine player;

    MediaInfoHandler(PlaybackEngine player) {
        this.player = player;
    }

    @Override
    public final void onMediaInfo(MediaPlayer mp, int what, int arg1) {
        switch (player.identifyPlayer(mp)) {
            case 0: {
                // info codes reported by the player itself
                switch (what) {
                    case GaplessMediaPlayer.STATE_PAUSED:
                        // Stored before notifying, so the value is kept even when no
                        // playbackListener is set.
                        player.lastInfoExtra = arg1;
                        if (player.playbackListener != null) {
                            player.playbackListener.onBandwidthChanged(arg1);
                        }
                        break;

                    case GaplessMediaPlayer.STATE_STARTED: {
                        // While completedToNext is false, a STATE_STARTED counts as a track change
                        // and sets the flag. Later ones report arg1 as buffering; for example,
                        // arg1 40 is stored in lastBufferingExtra and passed to
                        // onBufferingChanged(40).
                        if (!player.completedToNext) {
                            player.onTrackAdvanced();
                            player.completedToNext = true;
                        } else {
                            player.lastBufferingExtra = arg1;
                            if (player.playbackListener != null) {
                                player.playbackListener.onBufferingChanged(arg1);
                            }
                        }
                        break;
                    }

                    case GaplessMediaPlayer.STATE_NEXT_SET:
                        player.onTrackAdvanced();
                        break;

                    case GaplessMediaPlayer.STATE_STOPPED:
                        player.handleStopRequest();
                        break;

                    case GaplessMediaPlayer.STATE_COMPLETED:
                        // Any non-zero arg1 is passed as playing = true. This case then stops,
                        // whereas STATE_COMPLETED_WITH_NEXT below only sets the flag, with true as
                        // the second argument.
                        player.setPlaying(arg1 != 0, false);
                        player.handleStopRequest();
                        break;

                    case GaplessMediaPlayer.STATE_COMPLETED_WITH_NEXT:
                        player.setPlaying(arg1 != 0, true);
                        break;

                    default:
                        break;
                }
                break;
            }
            
            default: {
                break;
            }
        }
    }
}
