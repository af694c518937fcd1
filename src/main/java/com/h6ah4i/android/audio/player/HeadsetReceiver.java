/*
 * Listens for headset plug and audio-becoming-noisy broadcasts and turns them into engine calls.
 * The engine is held weakly, so this receiver does not keep it alive. Once the engine is
 * collected, or the reference is cleared on unregister, broadcasts are ignored. A plug-in posts a
 * delayed MSG_SEEK to the engine's playerHandler, while an unplug or noisy event calls
 * stopWithReason at once.
 */
package com.h6ah4i.android.audio.player;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;

/**
 * Turns headset plug and becoming-noisy broadcasts into engine requests. It acts only while
 * autoStart is set.
 */
public final class HeadsetReceiver extends BroadcastReceiver {
    public static final int STATE_UNPLUGGED = 0;
    public static final int STATE_PLUGGED = 1;

    public static final int MIC_ABSENT = 0;
    public static final int MIC_PRESENT = 1;

    /**
     * Weak so the registration does not pin the engine in memory; onReceive returns early once
     * get() yields null.
     */
    WeakReference playerRef;

    public HeadsetReceiver(PlaybackEngine player) {
        playerRef = new WeakReference(player);
    }

    private void registerHeadsetReceiver(Context context) {
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_HEADSET_PLUG);
            filter.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
            // Both actions go to this one receiver, and onReceive tells them apart by intent
            // action.
            context.registerReceiver(this, filter);
        }
    }

    private void unregisterFrom(Context context) {
        if (context != null) {
            context.unregisterReceiver(this);
            // Clearing the reference turns any broadcast still delivered after unregistering into
            // a no-op.
            playerRef.clear();
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PlaybackEngine player = (PlaybackEngine) playerRef.get();

        if (action == null || player == null)
            return;

        if (action.equals(Intent.ACTION_HEADSET_PLUG)) {
            int state = intent.getIntExtra("state", -1);
            String name = intent.getStringExtra("name");
            int microphone = intent.getIntExtra("microphone", -1);

            Log.d(PlaybackEngine.TAG, "state - " + state + " / name - " + name + " / microphone - " + microphone);

            // getIntExtra yields -1 when an extra is absent, so a plug broadcast lacking either
            // state or microphone is dropped here.
            boolean isCorrectState = (state >= 0) && (microphone >= 0);
            if (!isCorrectState) {
                return;
            }

            // Any non-zero state counts as plugged; for example, state 1 or 2 gives STATE_PLUGGED,
            // and only 0 gives STATE_UNPLUGGED.
            int plugState = (state == 0) ? HeadsetReceiver.STATE_UNPLUGGED
                    : HeadsetReceiver.STATE_PLUGGED;

            if (player.autoStart) {
                if (plugState == HeadsetReceiver.STATE_PLUGGED) {
                    PlayerHandler handler = player.playerHandler;
                    Message msg = handler.obtainMessage(PlayerHandler.MSG_SEEK, PlaybackEngine.STOP_REASON_HEADSET_DETACHED, 0);
                    // The new message is only obtained, not queued yet, so this removes an earlier
                    // pending plug-in message and keeps just the latest. Repeated plug events
                    // within 500 ms therefore restart the delay, and PlayerHandler later turns the
                    // message into stopWithReason(STOP_REASON_HEADSET_DETACHED).
                    handler.removeMessages(PlayerHandler.MSG_SEEK);
                    handler.sendMessageDelayed(msg, 500);
                } else {
                    player.stopWithReason(PlaybackEngine.STOP_REASON_HEADSET_DETACHED);
                }
            }

        } else if (action.equals(AudioManager.ACTION_AUDIO_BECOMING_NOISY)) {
            // Handled like an unplug.
            if (player.autoStart) {
                player.stopWithReason(PlaybackEngine.STOP_REASON_HEADSET_DETACHED);
            }
        }
    }
}
