/*
 * Reacts to playing queue events for the service: a queue change makes the playback engine swap
 * its playback sources, a release does nothing, and a load calls the service's noOp.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;

import com.h6ah4i.android.music_visualizer.playing_queue.PlayingQueueListener;

final class PlayingQueueCallbacks implements PlayingQueueListener {
    final BuiltInPlayerService service;

    PlayingQueueCallbacks(BuiltInPlayerService builtInPlayerService) {
        this.service = builtInPlayerService;
    }

    @Override
    public final void onQueueChanged() {
        service.self.playbackEngine.swapPlaybackSources();
    }

    @Override
    public final void onQueueReleased() {
    }

    @Override
    public final void onQueueLoaded() {
        BuiltInPlayerService.noOp();
    }

}
