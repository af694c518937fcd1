package com.h6ah4i.android.music_visualizer.ext_player_control.players;

/**
 * Kinds of player control, numbered from 1. A control's type is the kind that the player control
 * mode asks for, so the application can tell when the control must be rebuilt.
 */
public final class PlayerType {
    /** No external player: the default control. */
    public static final int NONE = 1;
    /** A player app with its own broadcast interface. */
    public static final int GOOGLE_PLAY_MUSIC = 2;
    /** The built-in player service. */
    public static final int BUILT_IN = 3;
    /** Any player app, driven by media button events. */
    public static final int HEADSET_BUTTON = 4;
    /** Poweramp, through its own API. */
    public static final int POWERAMP = 5;

    public static final int DEFAULT = NONE;
    public static final int BROADCAST_RECEIVER = GOOGLE_PLAY_MUSIC;
    public static final int MUSIC_SERVICE = BUILT_IN;

    private PlayerType() {
    }
}
