/*
 * Playback operations a player offers: start, pause, stop, seek, source selection, focus handling,
 * playing flag, stop reason and release.
 */
package com.h6ah4i.android.audio.player;

import com.h6ah4i.android.metadata.TrackMetadata;

public interface PlayerControl {
    public void start();

    public void pause();

    public void stop();

    public void seekTo(int i);

    public boolean isActive();

    public void setSource(TrackMetadata trackInfo);

    public void handleFocusChange(int focusChange);

    public void setPlaying(boolean playing, boolean reason);

    public void setStopReason(int stopReason);

    public void release();
}
