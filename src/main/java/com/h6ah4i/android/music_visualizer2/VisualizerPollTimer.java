/*
 * Polls the given player service once per tick at the interval passed in. While the service is
 * prepared, each tick pushes the current playback position to the activity's updateSeekPosition.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_player.MediaPlayerLocalService;
import com.h6ah4i.android.utils.DelayedProcessBase;

final class VisualizerPollTimer extends DelayedProcessBase {
    final MusicVisualizerMainActivity activity;
    private final MediaPlayerLocalService service;

    VisualizerPollTimer(MusicVisualizerMainActivity activity, int interval, MediaPlayerLocalService player) {
        super(interval);
        this.activity = activity;
        this.service = player;
    }

    @Override
    protected final boolean tick() {
        if (service.isPrepared()) {
            final int position = service.getCurrentPosition();
            final int duration = service.getDuration();

            // Skips the update when the duration is zero or negative. Duration serves only as this
            // check, and the position is passed on unscaled, so a duration of 0 with position 1200
            // sends nothing.
            if (duration > 0)
                activity.updateSeekPosition(position);
        }

        return true;
    }
}
