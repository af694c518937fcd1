/*
 * Builds lookup tables when the class loads, turning enum ordinals or PlayerType codes into small
 * numbers starting at 1. A Java int array starts filled with zeros, so any constant that is not
 * mapped reads 0. Each store is in its own try block, so a NoSuchFieldError for one constant
 * leaves the other stores in place.
 */
package com.h6ah4i.android.music_visualizer2;

import com.h6ah4i.android.music_visualizer.ext_player_control.players.PlayerType;
import com.h6ah4i.android.music_visualizer.preference.mediabutton.ButtonMode;
import com.h6ah4i.android.music_visualizer.preference.settings.NotificationIconBackgroundStyle;
import com.h6ah4i.android.music_visualizer.preference.model.AudioSource;

public final class EnumSwitchMaps {
    /**
     * Player types are numbered 1 to PlayerType.POWERAMP, and the map is indexed by type - 1. An
     * index outside that range throws ArrayIndexOutOfBoundsException, which the catch blocks below
     * do not handle.
     */
    public static final int[] playerControlModeMap = new int[PlayerType.POWERAMP];
    /**
     * Indexed by AudioSource ordinal; Normal, Snoop and Microphone map to 1, 2 and 3, and any
     * other value reads 0.
     */
    static final int[] audioSourceMap;
    /**
     * Indexed by ButtonMode ordinal, not by PlayerType. The array is sized from
     * ButtonMode.values(), so every constant has a slot.
     */
    static final int[] extPlayerControlModeMap;
    /**
     * Indexed by NotificationIconBackgroundStyle ordinal; Transparent, Dark, Light and Holo map to
     * 1 through 4.
     */
    static final int[] backgroundStyleMap;
    static
    {
        // playerControlModeMap is created by its own field initializer, which runs before this
        // block, so the array already exists when these stores run. The other three tables are
        // created inside the block.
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

        // Any AudioSource constant without a store below keeps the value 0, which matches none of
        // the mapped values 1 to 3.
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

        extPlayerControlModeMap = new int[ButtonMode.values().length];
        try {
            extPlayerControlModeMap[ButtonMode.Disabled.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ButtonMode.GooglePlayMusic.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ButtonMode.HeadsetButtonEmulation.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            extPlayerControlModeMap[ButtonMode.Poweramp.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}

        backgroundStyleMap = new int[NotificationIconBackgroundStyle.values().length];
        try {
            backgroundStyleMap[NotificationIconBackgroundStyle.Transparent.ordinal()] = 1;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[NotificationIconBackgroundStyle.Dark.ordinal()] = 2;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[NotificationIconBackgroundStyle.Light.ordinal()] = 3;
        }
        catch (NoSuchFieldError e) {}
        try {
            backgroundStyleMap[NotificationIconBackgroundStyle.Holo.ordinal()] = 4;
        }
        catch (NoSuchFieldError e) {}
    }
}
