package com.h6ah4i.android.music_visualizer.builtin_player;

/**
 * Utility methods for player volume and mode values
 */
final class PlayerUtils {
    public PlayerUtils() {
    }

    /**
     * Converts a volume in the range 0..1 to a linear gain (-32 dB at 0, 0 dB at 1).
     *
     * @return The gain value, or 0 for a volume below 0.0001
     */
    private static float toGain(float volume) {
        // Volumes below 0.0001 are muted outright rather than mapped to about -32 dB.
        if (volume < 0.0001f)
            return 0.0f;

        // Example: volume 0.5 gives 10^(32 * -0.5 / 20) = 10^-0.8 ≈ 0.158; volume 1 gives 1.0.
        return (float) Math.pow(10.0, 32.0f * (volume - 1.0f) / 20.0f / 1.0f);
    }

    /**
     * Determines whether the repeat mode ia valid or not.
     *
     * @param repeatMode the ID of repeat mode
     * @return Whether the repeat mode ia valid or not
     */
    private static boolean isRepeatModeValid(final int repeatMode) {
        switch (repeatMode) {
            case 0:
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    /**
     * Determines whether the shuffle mode ia valid or not.
     *
     * @param shuffleMode the ID of shuffle mode
     * @return Whether the shuffle mode ia valid or not
     */
    private static boolean isShuffleModeValid(final int shuffleMode) {
        switch (shuffleMode) {
            case 0:
            case 1:
                return true;
            default:
                return false;
        }
    }

    /**
     * Input 0 maps to 1 and input 1 maps to 2; every other input yields 0.
     */
    private static int mapRepeatMode(final int repeatMode) {
        int result = 0;

        switch (repeatMode) {
            case 0:
                result = 1;
                break;
            case 1:
                result = 2;
                break;
        }

        return result;
    }

    /**
     * Input 0 maps to 1; every other input yields 0.
     */
    private static int mapShuffleMode(final int shuffleMode) {
        int result = 0;

        switch (shuffleMode) {
            case 0:
                result = 1;
                break;
        }

        return result;
    }
}
