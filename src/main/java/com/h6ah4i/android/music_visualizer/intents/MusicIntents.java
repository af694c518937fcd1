/*
 * Holds the app's intent vocabulary: action names prefixed with its package name, extra keys,
 * command strings, mode and state codes, renderer names and explicit ComponentNames for its
 * activities and services. The three public factory methods each build a command intent that
 * carries the command string under EXTRA_COMMAND. The local one uses its own action and no
 * component, and the other two share the serviceCommandIntent helper and are then pointed at one
 * fixed service component. Callers decide how each intent is delivered; this class only builds
 * them.
 */
package com.h6ah4i.android.music_visualizer.intents;

import android.content.ComponentName;
import android.content.Intent;

public final class MusicIntents {
    /**
     * No component is set, so which receiver gets this intent depends on the action alone and on
     * how the caller sends it.
     */
    public static Intent localCommandIntent(String cmd) {
        Intent i = new Intent(ACTION_LOCAL_SERVICE_COMMAND);
        i.putExtra(EXTRA_COMMAND, cmd);
        return i;
    }

    /**
     * Sets an explicit component, so the intent resolves to the command handler service class
     * rather than to anything that matches the action.
     */
    public static Intent commandHandlerIntent(String cmd) {
        Intent i = serviceCommandIntent(cmd);
        i.setComponent(COMMAND_HANDLER_COMPONENT);
        return i;
    }

    /**
     * Built the same way as commandHandlerIntent, but aimed at the built-in player service
     * component.
     */
    public static Intent builtInPlayerIntent(String cmd) {
        Intent i = serviceCommandIntent(cmd);
        i.setComponent(BUILT_IN_PLAYER_COMPONENT);
        return i;
    }

    /**
     * Shared base for the two explicit intents: the service action plus the command extra, with
     * the component still unset.
     */
    private static Intent serviceCommandIntent(String cmd) {
        Intent i = new Intent(ACTION_SERVICE_COMMAND);
        i.putExtra(EXTRA_COMMAND, cmd);
        return i;
    }

    // package
    public static final String PACKAGE_NAME = "com.h6ah4i.android.music_visualizer2";

    // component name
    public static final String MAIN_ACTIVITY_CLASS = "com.h6ah4i.android.music_visualizer.MusicVisualizerMainActivity";
    public static final String APP_WIDGET_PREFERENCE_ACTIVITY = "com.h6ah4i.android.music_visualizer.preference.MusicVisualizerAppWidgetPreferenceActivity";
    public static final String APP_WIDGET_CONFIG_TRAMPOLINE_ACTIVITY = "com.h6ah4i.android.music_visualizer.preference.MusicVisualizerAppWidgetConfigTrampolineActivity";
    public static final String WALLPAPER_PREFERENCE_ACTIVITY = "com.h6ah4i.android.music_visualizer.preference.MusicVisualizerWallpaperPreferenceActivity";
    public static final String WALLPAPER_RENDERER_SELECT_ACTIVITY = "com.h6ah4i.android.music_visualizer.preference.MusicVisualizerWallpaperRendererSelectActivity";
    public static final String BUILT_IN_PLAYER_SERVICE = "com.h6ah4i.android.music_visualizer.builtin_player.BuiltInPlayerService";
    public static final String COMMAND_HANDLER_SERVICE = "com.h6ah4i.android.music_visualizer.core.MusicServiceCommandHandlerService";
    public static final String NOTIFICATION_LISTENER_SERVICE = "com.h6ah4i.android.music_visualizer.ext_player_control.MusicVisualizerNotificationListenerService";

    /**
     * Each action is the package name plus a fixed suffix, which keeps it distinct from actions
     * defined by other apps.
     */
    public static final String ACTION_LOCAL_SERVICE_COMMAND = PACKAGE_NAME + ".localmusicservicecommand";
    public static final String ACTION_SERVICE_COMMAND = PACKAGE_NAME + ".musicservicecommand";

    public static final String ACTION_META_CHANGED = PACKAGE_NAME + ".metachanged";
    public static final String ACTION_PLAY_STATE_CHANGED = PACKAGE_NAME + ".playstatechanged";
    public static final String ACTION_PLAYING_MODE_CHANGED = PACKAGE_NAME + ".playingmodechanged";
    public static final String ACTION_TRACK_POS_SYNC = PACKAGE_NAME + ".trackpossync";

    /**
     * Key under which all three factory methods store the command string; the COMMAND_ strings
     * below are the values defined for it.
     */
    public static final String EXTRA_COMMAND = "command";

    public static final String COMMAND_TOGGLE_PAUSE = "togglepause";
    public static final String COMMAND_PLAY = "play";
    public static final String COMMAND_PAUSE = "pause";
    public static final String COMMAND_STOP = "stop";
    public static final String COMMAND_PREVIOUS = "previous";
    public static final String COMMAND_NEXT = "next";
    public static final String COMMAND_SEEK = "seek";

    public static final String COMMAND_SET_SHUFFLE = "setShuffle";
    public static final String COMMAND_SET_REPEAT = "setRepeat";

    /**
     * Refresh and audio-effect commands share the same command extra as the playback commands
     * above.
     */
    public static final String COMMAND_REFRESH_ALL = "refreshAll";
    public static final String COMMAND_REFRESH_POS = "refreshPos";
    public static final String COMMAND_UPDATE_AUDIO_EFFECTS = "updateAudioEffectsSettings";

    public static final String EXTRA_PLAYING = "playing";
    public static final String EXTRA_TRACK = "track";
    public static final String EXTRA_ARTIST = "artist";
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_SONG_ID = "songId";
    public static final String EXTRA_ALBUM_ID = "albumId";
    public static final String EXTRA_QUEUE_ITEM_ID = "queueItemId";
    public static final String EXTRA_MEDIA_URI = "media_uri";

    public static final String EXTRA_SHUFFLE_MODE = "shuffleMode";
    public static final String EXTRA_REPEAT_MODE = "repeatMode";

    // shuffle modes
    public static final int SHUFFLE_UNDEFINED = -1;
    /**
     * -1 marks an unknown shuffle mode; 0 and 1 are the only defined shuffle values.
     */
    public static final int SHUFFLE_OFF = 0;
    public static final int SHUFFLE_ON = 1;

    // repeat modes
    public static final int MODE_UNDEFINED = -1;
    /**
     * Repeat values run from 0 to 2, with -1 for unknown. MODE_ONE and MODE_ALL reuse the numbers
     * 1 and 2 that the play states below also use, so the extra key, not the number, tells them
     * apart.
     */
    public static final int MODE_OFF = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_ALL = 2;

    /**
     * Unlike the shuffle and repeat groups, the play states define no -1 value for unknown.
     */
    public static final int PLAY_STATE_STOPPED = 0;
    public static final int PLAY_STATE_PLAYING = 1;
    public static final int PLAY_STATE_PAUSED = 2;

    /**
     * Each ComponentName is built once during class initialisation from the package and class-name
     * constants above.
     */
    public static final ComponentName MAIN_ACTIVITY_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.MAIN_ACTIVITY_CLASS);

    public static final ComponentName APP_WIDGET_PREFERENCE_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.APP_WIDGET_PREFERENCE_ACTIVITY);

    public static final ComponentName APP_WIDGET_CONFIG_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.APP_WIDGET_CONFIG_TRAMPOLINE_ACTIVITY);

    public static final ComponentName WALLPAPER_PREFERENCE_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.WALLPAPER_PREFERENCE_ACTIVITY);

    public static final ComponentName WALLPAPER_RENDERER_SELECT_COMPONENT = new ComponentName(
            MusicIntents.PACKAGE_NAME, MusicIntents.WALLPAPER_RENDERER_SELECT_ACTIVITY);

    public static final ComponentName BUILT_IN_PLAYER_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.BUILT_IN_PLAYER_SERVICE);

    public static final ComponentName COMMAND_HANDLER_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.COMMAND_HANDLER_SERVICE);

    public static final ComponentName NOTIFICATION_LISTENER_COMPONENT = new ComponentName(MusicIntents.PACKAGE_NAME,
            MusicIntents.NOTIFICATION_LISTENER_SERVICE);

    // intent category
    public static final String CATEGORY_LIVE_WALLPAPER = MusicIntents.PACKAGE_NAME + ".intent.category.LIVE_WALLPAPER";

    // live wallpaper action
    public static final String ACTION_SWITCH_RENDERER = PACKAGE_NAME
            + ".livewallpaper.switchrenderer";

    // renderer
    public static final String EXTRA_RENDERER = "renderer";

    /**
     * Renderer names are mixed-case strings, so anything comparing them with equals must match the
     * exact letter case.
     */
    public static final String RENDERER_RANDOMIZED = "Randomized";
    public static final String RENDERER_WAVE_FORM = "WaveForm";
    public static final String RENDERER_SHINY_PARTICLES = "ShinyParticles";
    public static final String RENDERER_NOISE_FLOW = "NoiseFlow";
    public static final String RENDERER_COLORFUL_ORB = "ColorfulOrb";
    public static final String RENDERER_SIMPLE_BARS = "SimpleBars";
    public static final String RENDERER_HEART_BEATS = "HeartBeats";
    public static final String RENDERER_LASER = "Laser";
    public static final String RENDERER_DIGITAL_EQUALIZER = "DigitalEqualizer";
    public static final String RENDERER_HEX_TILES = "HexTiles";
    public static final String RENDERER_ENERGY_SPHERE = "EnergySphere";
    public static final String RENDERER_ALBUM_ART = "AlbumArt";

    /**
     * sequential queue id
     */
    public static final String PLAYLIST_SEQUENTIAL = "*sequential*";

    /**
     * random queue id
     */
    public static final String PLAYLIST_RANDOM = "*random*";
}
