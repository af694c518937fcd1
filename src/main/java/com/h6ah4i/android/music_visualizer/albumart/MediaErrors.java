/*
 * Turns MediaPlayer error codes into readable names for messages. describeError formats both the
 * what code and the extra code through the same table.
 */
package com.h6ah4i.android.music_visualizer.albumart;

public final class MediaErrors {
    private MediaErrors() {
    }

    private static String errorName(int errorType) {
        String name;

        switch (errorType) {
            case -110:
                name = "MEDIA_ERROR_TIMED_OUT";
                break;

            case 1:
                name = "MEDIA_ERROR_UNKNOWN";
                break;

            case 100:
                name = "MEDIA_ERROR_SERVER_DIED";
                break;

            case 200:
                name = "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;

            case -1004:
                name = "MEDIA_ERROR_IO";
                break;

            case -1007:
                name = "MEDIA_ERROR_MALFORMED";
                break;

            case -1010:
                name = "MEDIA_ERROR_UNSUPPORTED";
                break;

            default:
                // Codes not in the table are printed in hex as two's complement. Example: 5 gives
                // "Unknown error (5)" and -1 gives "Unknown error (ffffffff)".
                name = "Unknown error (" + Integer.toHexString(errorType) + ")";
                break;
        }

        return name;
    }

    private static String describeError(int what, int extra) {
        return "what: " + errorName(what) + ", extra: " + errorName(extra);
    }
}
