/*
 * Connects the widget control interface to a BasePlayerControl. Each playback command goes to the
 * player call of the same name, and track and play-state queries read from it. Only
 * getCurrentTrack and isPlaying accept a null controls, returning null and false. Every other
 * method dereferences it, so a non-null control must be set before commands arrive.
 */
package com.h6ah4i.android.music_visualizer;

import com.h6ah4i.android.metadata.TrackMetadata;
import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;
import com.h6ah4i.android.music_visualizer.widget.WidgetController;

public final class PlayerControlAdapter implements WidgetController {
    private BasePlayerControl controls;

    public PlayerControlAdapter(BasePlayerControl controls) {
        this.controls = controls;
    }

    private static int mapShuffleMode(int playerShuffleMode) {
        switch (playerShuffleMode) {
            case 1:
                return 1;
            default:
                return 0;
        }
    }

    private static int mapRepeatMode(int playerRepeatMode) {
        switch (playerRepeatMode) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    @Override
    public final TrackMetadata getCurrentTrack() {
        return this.controls == null ? null : this.controls.getCurrentTrack();
    }

    @Override
    public final void setShuffleMode(int widgetShuffleMode) {
        // A mode change happens only when controls report supportsPosition; otherwise the request
        // does nothing. For -1, the player's current mode is read, converted through
        // toPlayerShuffle and written back. A value of 1 sets 1, and any other value sets 0.
        if (this.controls.supportsPosition()) {
            switch (widgetShuffleMode) {
                case -1:
                    this.controls.setShuffleMode(this.controls.toPlayerShuffle(this.controls.getShuffleMode()));
                    return;
                case 1:
                    this.controls.setShuffleMode(1);
                    return;
                default:
                    this.controls.setShuffleMode(0);
                    return;
            }
        }
    }

    @Override
    public final void setRepeatMode(int widgetRepeatMode) {
        // A mode change happens only when supportsSeek is true. For -1, the current mode is read,
        // converted through toPlayerRepeat and written back. Values 1 and 2 pass through
        // unchanged, and anything else, such as 5, becomes 0.
        if (this.controls.supportsSeek()) {
            switch (widgetRepeatMode) {
                case -1:
                    this.controls.setRepeatMode(this.controls.toPlayerRepeat(this.controls.getRepeatMode()));
                    return;
                case 1:
                    this.controls.setRepeatMode(1);
                    return;
                case 2:
                    this.controls.setRepeatMode(2);
                    return;
                default:
                    this.controls.setRepeatMode(0);
                    return;
            }
        }
    }

    @Override
    public final boolean isPlaying() {
        // True only for play state 1; any other state, or a null controls, gives false.
        return this.controls != null && this.controls.getPlayState() == 1;
    }

    @Override
    public final void onPlay() {
        this.controls.play();
    }

    @Override
    public final void onPause() {
        this.controls.pause();
    }

    @Override
    public final void onTogglePause() {
        this.controls.playPause();
    }

    @Override
    public final void onNext() {
        this.controls.next();
    }

    @Override
    public final void onPrevious() {
        this.controls.previous();
    }

    @Override
    public final void onStop() {
        this.controls.stop();
    }
}
