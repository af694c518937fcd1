package com.h6ah4i.android.music_visualizer.ext_player_control.apps;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;

/**
 * The player control modes the settings select, as the PlayerType values of the controls that
 * serve them.
 */
public final class PlayerControlType {
    public static final int UNSPECIFIED = PlayerType.DEFAULT;
    public static final int EXTERNAL_PLAYER = PlayerType.BROADCAST_RECEIVER;
    public static final int BUILTIN_PLAYER = PlayerType.MUSIC_SERVICE;
    public static final int HEADSET_BUTTON_EMULATION = PlayerType.HEADSET_BUTTON;
    public static final int MEDIA_PLAYER_CONTROL = PlayerType.POWERAMP;

    private PlayerControlType() {
    }
}
