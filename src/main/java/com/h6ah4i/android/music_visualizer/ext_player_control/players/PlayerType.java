package com.h6ah4i.android.music_visualizer.ext_player_control.players;

/**
 * Kinds of player control, stored in BasePlayerControl.type. The values run 1 to 5; two names
 * that share a value are the same kind.
 */
public final class PlayerType {
    public static final int NONE = 1;
    public static final int DEFAULT = NONE;
    public static final int BROADCAST_RECEIVER = 2;
    public static final int GOOGLE_PLAY_MUSIC = BROADCAST_RECEIVER;
    public static final int MUSIC_SERVICE = 3;
    public static final int BUILT_IN = MUSIC_SERVICE;
    public static final int HEADSET_BUTTON = 4;
    public static final int POWERAMP = 5;

    private PlayerType() {
    }
}
