/*
 * Resolves track indexes by index or by time, steps from a MediaItem in a direction, and maps
 * state values; INVALID (-1) marks no position.
 */
package com.h6ah4i.android.audio.player;

public interface TrackNavigator {
    public static final int INVALID = -1;
    public static final int MODE_OFF = 0;
    public static final int MODE_ON = 1;

    int resolveIndex(int index);

    int resolveIndexAtTime(long msec);

    MediaItem nextItem(MediaItem starting, int direction);

    int resolveState(int states);
}
