/*
 * Tries to keep a MediaPlayer looping a bundled asset at zero volume while the player is enabled
 * and at least one session flag is set. Flags are bits indexed by the four public constants, so
 * adding or removing one only starts or releases the player when the set moves between empty and
 * non-empty. All public methods are synchronized on the instance. After destroy the flag calls are
 * ignored and the flags stay zero, so enabling cannot start playback again.
 */
package com.h6ah4i.android.music_visualizer.playback;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import com.h6ah4i.android.callback.Action;

import java.io.IOException;
import java.lang.ref.WeakReference;

public class TunnelPlayer implements Action {
    public static final int PLAYER_SERVICE = 0;

    public static final int NORMAL_SESSION = 1;

    public static final int GLOBAL_SESSION = 2;

    public static final int RECORD = 3;

    private static final String TAG = TunnelPlayer.class.getSimpleName();

    private static final boolean DEBUG = false;

    /**
     * Held weakly so this object does not keep the context alive; once the context is collected,
     * startPlayer does nothing.
     */
    private WeakReference contextRef;

    private MediaPlayer player;

    /**
     * Bit n set means constant n is active, e.g. NORMAL_SESSION and RECORD give 0b1010, which is
     * 10.
     */
    private int sessionFlags = 0;

    private boolean released = false;

    private boolean enabled = false;

    public TunnelPlayer(Context context) {
        contextRef = new WeakReference(context);
    }

    private static String describeFlags(int flags) {
        StringBuilder b = new StringBuilder();
        b.append("PLAYER_SERVICE: ").append((flags & (1 << PLAYER_SERVICE)) != 0).append(" ");
        b.append("NORMAL_SESSION: ").append((flags & (1 << NORMAL_SESSION)) != 0).append(" ");
        b.append("GLOBAL_SESSION: ").append((flags & (1 << GLOBAL_SESSION)) != 0).append(" ");
        b.append("RECORD: ").append((flags & (1 << RECORD)) != 0);
        return b.toString();
    }

    private void releasePlayer() {
        try {
            if (player != null) {
                player.release();
                player = null;
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "release()", e);
        }
    }

    // Plays the workaround asset silently in a loop
    private void startPlayer() {
        Context context = (Context) contextRef.get();
        // Returning when a player exists stops repeated starts from creating a second one.
        if (context == null || player != null) {
            return;
        }

        MediaPlayer newPlayer = null;
        AssetFileDescriptor afd = null;

        try {
            newPlayer = new MediaPlayer();

            afd = context
                    .getAssets()
                    .openFd("workaround_msm_tunnel_mode.mp3");
            newPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                    afd.getLength());

            // Looping
            newPlayer.setLooping(true);

            // Audio stream type
            newPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Volume
            newPlayer.setVolume(0, 0);

            newPlayer.prepare();
            afd.close();
            afd = null;
            // Ownership moves to the field and the locals are nulled, so the finally block only
            // closes or releases what a failed step left behind.
            player = newPlayer;
            newPlayer = null;
        } catch (IOException e) {
            Log.e(TAG, "start()", e);
        } catch (RuntimeException e) {
            Log.e(TAG, "start()", e);
        } finally {
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e2) {
                }
            }
            if (newPlayer != null) {
                try {
                    newPlayer.release();
                } catch (Exception e2) {
                }
            }
        }
    }

    @Override
    public final synchronized void destroy() {
        releasePlayer();

        sessionFlags = 0;
        released = true;
    }

    public final synchronized void addSessionFlag(int flag) {
        if (released) {
            return;
        }

        int oldFlags = sessionFlags;

        // OR-ing is idempotent, so adding a flag twice counts once. E.g. adding NORMAL_SESSION to
        // empty flags gives 2 and starts the player; adding GLOBAL_SESSION then gives 6 and does
        // nothing.
        sessionFlags |= (1 << flag);

        if (enabled && oldFlags == 0 && sessionFlags != 0) {
            startPlayer();
        }
    }

    public final synchronized void setEnabled(boolean enable) {
        if (enabled != enable) {
            enabled = enable;

            if (enabled) {
                // Flags are kept while disabled, so re-enabling resumes playback for sessions
                // still open.
                if (sessionFlags != 0) {
                    startPlayer();
                }
            } else {
                releasePlayer();
            }
        }
    }

    public final synchronized void removeSessionFlag(int flag) {
        if (released) {
            return;
        }

        int oldFlags = sessionFlags;

        sessionFlags &= ~(1 << flag);

        // E.g. from 6, removing NORMAL_SESSION leaves 4 and playback continues; removing
        // GLOBAL_SESSION then gives 0 and releases the player.
        if (enabled && oldFlags != 0 && sessionFlags == 0) {
            releasePlayer();
        }
    }

    public final synchronized boolean isEnabled() {
        return enabled;
    }
}
