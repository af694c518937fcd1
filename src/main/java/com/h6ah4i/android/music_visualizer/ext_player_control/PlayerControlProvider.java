/*
 * Gives callers access to a current BasePlayerControl.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control;

public interface PlayerControlProvider {
    public BasePlayerControl getPlayerControl();
}
