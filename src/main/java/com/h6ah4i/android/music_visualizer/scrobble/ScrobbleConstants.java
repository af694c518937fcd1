/*
 * Names the broadcast action, the extra keys and the integer values of the play-state message that
 * ScrobbleListener sends. The state codes run 0 to 3 for start, resume, pause and stop, and the
 * source values are single-letter strings. The constructor is protected so that subclasses can
 * inherit the constants.
 */
package com.h6ah4i.android.music_visualizer.scrobble;

class ScrobbleConstants {
    public static final String PLAY_STATE_ACTION = "com.adam.aslfms.notify.playstatechanged";
    public static final int STATE_START = 0;
    public static final int STATE_RESUME = 1;
    public static final int STATE_PAUSE = 2;
    public static final int STATE_STOP = 3;
    public static final String EXTRA_APP_NAME = "app-name";
    public static final String EXTRA_APP_PACKAGE = "app-package";
    public static final String EXTRA_STATE = "state";
    public static final String EXTRA_ARTIST = "artist";
    public static final String EXTRA_ALBUM = "album";
    public static final String EXTRA_TRACK = "track";
    public static final String EXTRA_DURATION = "duration";
    public static final String EXTRA_TRACK_NUMBER = "track-number";
    public static final String EXTRA_MBID = "mbid";
    public static final String EXTRA_SOURCE = "source";
    public static final String SOURCE_PLAYER = "P";
    public static final String SOURCE_RADIO = "R";
    public static final String SOURCE_EMBEDDED = "E";
    public static final String SOURCE_USER = "U";

    protected ScrobbleConstants() {
    }
}
