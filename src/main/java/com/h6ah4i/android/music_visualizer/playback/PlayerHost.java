/*
 * Lets a host, found through PlayerLocator, hand out its TunnelPlayer.
 */
package com.h6ah4i.android.music_visualizer.playback;

public interface PlayerHost {
    public TunnelPlayer getPlayer();
}
