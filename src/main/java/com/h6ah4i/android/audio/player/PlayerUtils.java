/*
 * Static helpers for the player classes. They turn numeric state, error, info, focus and stop or
 * start reason codes into readable names for logging. They also compare a GaplessMediaPlayer with
 * a MediaPlayer or URI, check whether a state change is allowed, and reset or seek a player behind
 * guards. None of them keep state; the protected constructor lets PlaybackHelper extend the class.
 */
package com.h6ah4i.android.audio.player;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

/*package*/class PlayerUtils {
    private final static String TAG = PlayerUtils.class.getSimpleName();
    /**
     * Names looked up by stateName through the low four bits of a state value; for example, index
     * 0 is INITIALIZED and index 3 is STARTED.
     */
    private final static String[] STATE_NAMES = new String[] {
        "INITIALIZED",
        "PREPARING",
        "PREPARED",
        "STARTED",
        "STARTED_SEAMLESSLY",
        "PAUSED",
        "STOPPED",
        "COMPLETED",
        "COMPLETED_START_NEXT",
        "RELEASED",
        "ERROR",
    };

    /**
     * Protected, so only subclasses and package code can call it; PlaybackHelper extends the class
     * through it.
     */
    protected PlayerUtils() {
        // NOP
    }

    /**
     * Names states 0 to 3 with a switch; any other value falls through to text carrying the
     * number, e.g. 7 gives "unknown state (= 7)".
     */
    public static String describeState(int state) {
        switch (state) {
            case 0:
                return "NOT_INITIALIZED";

            case 1:
                return "INITIALIZED";

            case 2:
                return "START_PENDING";

            case 3:
                return "OPERATING";

        }
        return "unknown state (= " + state + ")";
    }
    
    /**
     * Null-tolerant: a null URI becomes the text "null" instead of throwing.
     */
    private static String uriToString(Uri uri) {
        return (uri == null) ? "null" : uri.toString();
    }

    /**
     * Accepts null and swallows any exception from reset(), logging it as a warning, so cleanup
     * paths need no try block of their own.
     */
    public static void resetPlayerQuietly(GaplessMediaPlayer player) {
        try {
            if (player != null) {
                player.reset();
            }
        } catch (Exception e) {
            Log.w(TAG, "resetMediaPlayerQuietly()", e);
        }
    }

    /**
     * Acts only when the player is both prepared and start-pending, and then calls pauseAt(msec).
     * In any other state the request is dropped. gmp must be non-null, since isPrepared() is
     * called on it directly.
     */
    public static void seekIfPrepared(GaplessMediaPlayer gmp, int msec) {
        if (gmp.isPrepared()) {
            if (gmp.isStartPending()) {
                gmp.pauseAt(msec);
            }
        }
    }

    /**
     * Checks transitions by target state. Targets 1 and 3 are allowed from any state, 2 only from
     * 2 or 0, and 4 only from 3. A target of 0, or any other value, is never allowed. For example,
     * (0, 2) is true, (1, 2) is false, (3, 4) is true and (2, 4) is false.
     */
    public static boolean isValidTransition(int prevState, int nextState) {
        boolean result = false; 
        switch (nextState) {
            case 1:
                result = true;
                break;

            case 3:
                result = true;
                break;

            case 2:
                result = (prevState == 2) ||
                        (prevState == 0);
                break;

            case 4:
                result = (prevState == 3);
                break;
            
            case 0:
                result = false;
                break;
        }
        return result;
    }

    /**
     * Compares by reference against the wrapped player field, so an equal but distinct MediaPlayer
     * does not match; a null gmp gives false.
     */
    public static boolean isSamePlayer(GaplessMediaPlayer gmp, MediaPlayer mp) {
        return (gmp != null) && (mp == gmp.player);
    }

    /**
     * Uses Uri.equals. If either side is null, including a null player or a player without
     * dataUri, the result is false, so two null URIs never count as the same.
     */
    public static boolean isSameUri(GaplessMediaPlayer gmp, Uri uri) {
        Uri dstUri = (gmp != null) ? gmp.dataUri : null;
        if ((dstUri == null) || (uri == null)) {
            return false;
        }
        return dstUri.equals(uri);
    }
    
    private static String stateName(int state) {
        // Masking keeps only the low four bits; for example, 0x13 & 0x0f is 3, which gives
        // STARTED.
        return STATE_NAMES[state & 0x0f];
    }
    
    /**
     * Builds "what = NAME, extra = N". For example, MEDIA_ERROR_IO with extra 5 gives "what = IO,
     * extra = 5", and an unlisted what of 42 gives "what = ??? (42), extra = 5".
     */
    private static String describeError(int what, int extra) {
        StringBuilder str = new StringBuilder("what = ");
        String whatStr;

        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                whatStr = "TIMED_OUT";
                break;

            case MediaPlayer.MEDIA_ERROR_IO:
                whatStr = "IO";
                break;

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                whatStr = "MALFORMED";
                break;

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                whatStr = "SERVER_DIED";
                break;

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                whatStr = "NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
                break;

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                whatStr = "UNKNOWN";
                break;

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                whatStr = "UNSUPPORTED";
                break;

            default:
                whatStr = "??? (" + what + ")";
                break;
        }

        str.append(whatStr);
        str.append(", extra = ").append(extra);

        return str.toString();
    }

    
    /**
     * Returns the same names as describeError, without the extra part; unlisted codes fall out of
     * the switch to "??? (n)".
     */
    private static String errorName(int what) {
        switch (what) {
            case MediaPlayer.MEDIA_ERROR_TIMED_OUT:
                return "TIMED_OUT";

            case MediaPlayer.MEDIA_ERROR_IO:
                return "IO";

            case MediaPlayer.MEDIA_ERROR_MALFORMED:
                return "MALFORMED";

            case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
                return "SERVER_DIED";

            case MediaPlayer.MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK:
                return "NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";

            case MediaPlayer.MEDIA_ERROR_UNKNOWN:
                return "UNKNOWN";

            case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                return "UNSUPPORTED";
        }

        return "??? (" + what + ")";
    }

    /**
     * Uses the same format as describeError, for MediaPlayer info codes; for example,
     * MEDIA_INFO_BUFFERING_START with extra 0 gives "what = BUFFERING_START, extra = 0".
     */
    private static String describeInfo(int what, int extra) {
        StringBuilder str = new StringBuilder("what = ");
        String whatStr;

        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                whatStr = "BAD_INTERLEAVING";
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                whatStr = "BUFFERING_END";
                break;

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                whatStr = "BUFFERING_START";
                break;

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                whatStr = "METADATA_UPDATE";
                break;

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                whatStr = "NOT_SEEKABLE";
                break;

            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                whatStr = "SUBTITLE_TIMED_OUT";
                break;

            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                whatStr = "UNKNOWN";
                break;

            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                whatStr = "UNSUPPORTED_SUBTITLE";
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                whatStr = "VIDEO_RENDERING_START";
                break;

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                whatStr = "VIDEO_TRACK_LAGGING";
                break;

            default:
                whatStr = "??? (" + what + ")";
                break;
        }

        str.append(whatStr);
        str.append(", extra = ").append(extra);

        return str.toString();
    }

    /**
     * Bare name for an info code, matching describeInfo's names; unlisted codes give "??? (n)".
     */
    private static String infoName(int what) {
        switch (what) {
            case MediaPlayer.MEDIA_INFO_BAD_INTERLEAVING:
                return "BAD_INTERLEAVING";

            case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                return "BUFFERING_END";

            case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                return "BUFFERING_START";

            case MediaPlayer.MEDIA_INFO_METADATA_UPDATE:
                return "METADATA_UPDATE";

            case MediaPlayer.MEDIA_INFO_NOT_SEEKABLE:
                return "NOT_SEEKABLE";

            case MediaPlayer.MEDIA_INFO_SUBTITLE_TIMED_OUT:
                return "SUBTITLE_TIMED_OUT";

            case MediaPlayer.MEDIA_INFO_UNKNOWN:
                return "UNKNOWN";

            case MediaPlayer.MEDIA_INFO_UNSUPPORTED_SUBTITLE:
                return "UNSUPPORTED_SUBTITLE";

            case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                return "VIDEO_RENDERING_START";

            case MediaPlayer.MEDIA_INFO_VIDEO_TRACK_LAGGING:
                return "VIDEO_TRACK_LAGGING";
        }

        return "??? (" + what + ")";
    }

    
    /**
     * Names the four AudioManager focus values handled here; any other value n gives "unknown
     * focus value (n)".
     */
    private static String focusName(int focusChange) {
        String str;
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                str = "AUDIOFOCUS_GAIN";
                break;

            case AudioManager.AUDIOFOCUS_LOSS:
                str = "AUDIOFOCUS_LOSS";
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                str = "AUDIOFOCUS_LOSS_TRANSIENT";
                break;

            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                str = "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK";
                break;

            default:
                str = "unknown focus value (" + focusChange + ")";
                break;
        }
        return str;
    }
    
    /**
     * Names the engine's STOP_REASON_* constants; an unlisted reason n gives "unknown reason (=
     * n)".
     */
    private static String stopReasonName(int reason) {
        String str;

        switch (reason) {
            case PlaybackEngine.STOP_REASON_NONE:
                str = "NONE";
                break;

            case PlaybackEngine.STOP_REASON_USER:
                str = "USER_OPERATION";
                break;

            case PlaybackEngine.STOP_REASON_FOCUS:
                str = "LOSS_AUDIO_FOCUS";
                break;

            case PlaybackEngine.STOP_REASON_HEADSET_DETACHED:
                str = "HEADSET_DETACHED";
                break;

            default:
                str = "unknown reason (= " + reason + ")";
                break;
        }

        return str;
    }

    /**
     * Start reasons are plain numbers 0 to 4 here, named NONE through HEADSET_DETACH_COMPLETED;
     * any other value n gives "unknown reason (= n)".
     */
    private static String startReasonName(int reason) {
        String str;

        switch (reason) {
            case 0:
                str = "NONE";
                break;

            case 1:
                str = "USER_OPERATION";
                break;

            case 2:
                str = "GAIN_AUDIO_FOCUS";
                break;

            case 3:
                str = "HEADSET_ATTACHED";
                break;

            case 4:
                str = "HEADSET_DETACH_COMPLETED";
                break;

            default:
                str = "unknown reason (= " + reason + ")";
                break;
        }

        return str;
    }
}
