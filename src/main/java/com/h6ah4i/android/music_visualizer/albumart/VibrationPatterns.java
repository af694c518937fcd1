package com.h6ah4i.android.music_visualizer.albumart;

/**
 * Vibrator patterns (off and on times in milliseconds) that confirm a player action: one short
 * pulse for play, pause and track changes, two for shuffle and three for a repeat mode change.
 */
public final class VibrationPatterns {
    public static final long[] ACTION_PATTERN = {0L, 30L};
    public static final long[] SHUFFLE_PATTERN = {0L, 30L, 80L, 30L};
    public static final long[] REPEAT_PATTERN = {0L, 30L, 80L, 30L, 80L, 30L};

    private VibrationPatterns() {
    }
}
