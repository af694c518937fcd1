/*
 * Turns PlayerControl calls into notifications. Each method reads the current state from
 * service.self, sends an event through its PlaybackListenerDispatcher, then broadcasts the
 * matching state. Which event is sent is set by each body, not by its name: pause dispatches a
 * stop, seekTo dispatches a pause and handleFocusChange dispatches a resume.
 */
package com.h6ah4i.android.music_visualizer.builtin_player;


import com.h6ah4i.android.audio.player.PlayerControl;
import com.h6ah4i.android.metadata.TrackMetadata;

final class PlaybackCallbacks implements PlayerControl {

    final BuiltInPlayerService service;

    PlaybackCallbacks(BuiltInPlayerService service) {
        this.service = service;
    }

    @Override
    public void pause() {
        BuiltInPlayerService self = service.self;
        self.listenerRegistry.dispatchStop();
        self.broadcastPlayState(false, self.getPosition());
    }

    @Override
    public boolean isActive() {
        // Delegates entirely to resumeAudio and returns its result.
        return service.self.resumeAudio();
    }

    @Override
    public void start() {
        BuiltInPlayerService self = service.self;
        TrackMetadata metadata = self.currentMediaInfo;
        long pos = self.getPosition();
        self.listenerRegistry.dispatchStart(metadata, pos);
        self.broadcastPlayingState(true);
    }

    @Override
    public void stop() {
        BuiltInPlayerService self = service.self;
        long pos = self.getPosition();
        self.listenerRegistry.dispatchLoopPoint(pos);
        self.broadcastPosition(0L);
    }

    @Override
    public void setStopReason(int reason) {
        PlaybackListenerDispatcher registry = service.self.listenerRegistry;
        // The size is read once, so listeners added during the loop are not notified. A
        // RuntimeException from one listener is reported and the loop moves on to the next.
        int size = registry.listeners.size();
        for (int i = 0; i < size; i++) {
            PlayerListener listener = (PlayerListener) registry.listeners.get(i);
            try {
                listener.onPreChangeAudioFocus(reason);
            } catch (RuntimeException e) {
                PlaybackListenerDispatcher.reportError("onMediaPreChangeAudioFocus()", listener, e);
            }
        }
    }

    @Override
    public void seekTo(int msec) {
        BuiltInPlayerService self = service.self;
        // History settings are updated before the position is read and dispatched. That same
        // position is then saved into the playing queue.
        self.updatePlaybackHistorySettings();
        long pos = self.getPosition();
        self.listenerRegistry.dispatchPause(msec, pos);
        self.playingQueue.setPlaybackPosition(pos);
        self.broadcastPlayingState(false);
    }

    @Override
    public void setSource(TrackMetadata metadata) {
        BuiltInPlayerService self = service.self;
        // The metadata is assigned into the existing currentMediaInfo object, and the aux send
        // level is reapplied before listeners hear of the change.
        self.currentMediaInfo.assignFrom(metadata);
        self.setAuxLevel(self.auxId, self.auxSendLevel);
        self.listenerRegistry.dispatchInfoChanged(metadata);
        self.broadcastMetaChanged(metadata);
    }

    @Override
    public void setPlaying(boolean playing, boolean stopped) {
        BuiltInPlayerService self = service.self;
        self.listenerRegistry.dispatchCompletion(playing);
        // A stop broadcasts position 0; otherwise a not-playing state with position 0 is
        // broadcast.
        if (stopped) {
            self.broadcastPosition(0L);
        } else {
            self.broadcastPlayState(false, 0L);
        }
    }

    @Override
    public void handleFocusChange(int focusChange) {
        BuiltInPlayerService self = service.self;
        self.updatePlaybackHistorySettings();
        long pos = self.getPosition();
        self.listenerRegistry.dispatchResume(focusChange, pos);
        self.broadcastPlayingState(true);
    }

    @Override
    public void release() {
        service.self.notifyListeners();
    }
}
