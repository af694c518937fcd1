package com.h6ah4i.android.music_visualizer.ext_player_control.apps;

import android.content.Context;

import com.h6ah4i.android.music_visualizer.ext_player_control.BasePlayerControl;

/**
 * The control used when the visualizer runs on its own, with no player to command.
 */
public final class StandalonePlayerControl extends BasePlayerControl {
    public StandalonePlayerControl(Context context) {
        super(PlayerControlType.MEDIA_PLAYER_CONTROL, context);
    }
}
