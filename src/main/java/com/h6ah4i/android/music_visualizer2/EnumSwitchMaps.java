package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.music_visualizer.preference.control.ExtPlayerControlMode;
import com.h6ah4i.android.music_visualizer.preference.group.BackgroundStyle;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;

/**
 * Each array maps an enum constant to a 1-based case number, so a slot left at 0 means unmapped.
 * Each store sits in its own try block: a constant missing at run time raises NoSuchFieldError,
 * which leaves its slot 0 without stopping class initialization or the other stores.
 */
public final class EnumSwitchMaps {
    /**
     * This array is sized by the PlayerType constant count. An index outside that range throws
     * ArrayIndexOutOfBoundsException, which the catch blocks below do not handle.
     */
    public static final int[] playerControlModeMap = new int[PlayerType.values().length];
    static final int[] audioSourceMap;
    static final int[] extPlayerControlModeMap;
    static final int[] backgroundStyleMap;
    static
    {
        try {
            EnumSwitchMaps.playerControlModeMap[PlayerType.NONE - 1] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMaps.playerControlModeMap[PlayerType.GOOGLE_PLAY_MUSIC - 1] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMaps.playerControlModeMap[PlayerType.BUILT_IN - 1] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMaps.playerControlModeMap[PlayerType.HEADSET_BUTTON - 1] = 4;
        }
        catch (NoSuchFieldError e) {}
        try {
            EnumSwitchMaps.playerControlModeMap[PlayerType.POWERAMP - 1] = 5;
        }
        catch (NoSuchFieldError e) {}

        // The remaining maps are indexed by ordinal(). Reordering an enum changes its slots, but
        // not the case numbers stored.
        audioSourceMap = new int[AudioSource.values().length];
        try {
            audioSourceMap[AudioSource.Normal.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            audioSourceMap[AudioSource.Snoop.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            audioSourceMap[AudioSource.Microphone.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}

        extPlayerControlModeMap = new int[ExtPlayerControlMode.values().length];
        try {
            extPlayerControlModeMap[ExtPlayerControlMode.Disabled.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ExtPlayerControlMode.GooglePlayMusic.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ExtPlayerControlMode.HeadsetButtonEmulation.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ExtPlayerControlMode.Poweramp.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}

        backgroundStyleMap = new int[BackgroundStyle.values().length];
        try {
            backgroundStyleMap[BackgroundStyle.Transparent.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[BackgroundStyle.Dark.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[BackgroundStyle.Light.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[BackgroundStyle.Holo.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
