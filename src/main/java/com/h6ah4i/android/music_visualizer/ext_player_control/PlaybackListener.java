/*
 * Callbacks through which a player control reports its changes; BasePlayerControl calls them
 * through a weak reference.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

import com.h6ah4i.android.metadata.TrackMetadata;

public interface PlaybackListener {
    public void onTrackChanged(TrackMetadata track);

    public void onShuffleChanged(int mode);

    public void onRepeatChanged(int mode);

    public void onPlaybackChanged();

    public void onPlayingChanged(boolean playing);

    public void onPositionChanged(long position);

    public void onPlayStateChanged(int state);
}
