package com.h6ah4i.android.audio.player;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Dispatches start, MSG_PREPARE_NEXT and MSG_SEEK to the engine. MSG_PREPARE_NEXT is the engine's
 * delayed message (what 2), which it posts to load the next track ahead of the current one's end.
 * For MSG_SEEK, arg1 is passed to stopWithReason.
 */
public final class PlayerHandler extends WeakHandler {
    public static final int MSG_START = 1;
    public static final int MSG_PREPARE_NEXT = 2;
    public static final int MSG_SEEK = 3;

    public PlayerHandler(PlaybackEngine outer) {
        super(outer);
    }

    private void postPrepareNextDelayed(int delay) {
        // Removing first keeps at most one MSG_PREPARE_NEXT queued and restarts its delay.
        removeMessages(MSG_PREPARE_NEXT);
        sendEmptyMessageDelayed(MSG_PREPARE_NEXT, delay);
    }

    @Override
    protected final boolean dispatchMessage(Object thiz, Message msg) {
        PlaybackEngine player = (PlaybackEngine) thiz;
        switch (msg.what) {
            case MSG_START:
                player.startPlayback();
                return true;

            case MSG_PREPARE_NEXT:
                player.prepareNext(false);
                return true;

            case MSG_SEEK:
                player.stopWithReason(msg.arg1);
                return false;
        }
        return false;
    }

    @Override
    protected final void release() {
        // All three message types are purged, so none of them is dispatched after release.
        removeMessages(MSG_START);
        removeMessages(MSG_PREPARE_NEXT);
        removeMessages(MSG_SEEK);
        super.release();
    }
    
    private static boolean dispatchMessage(PlaybackEngine thiz, Message msg) {
        switch (msg.what) {
            case MSG_START:
                thiz.startPlayback();
                return true;

            case MSG_PREPARE_NEXT:
                thiz.stopPlayback();
                return true;

            case MSG_SEEK:
                thiz.stopWithReason(msg.arg1);
                return false;
        }
        return false;
    }

    private void dispose() {
        removeMessages(MSG_PREPARE_NEXT);
    }

    private void cancelSeek() {
        removeMessages(MSG_SEEK);
    }

    private void scheduleSeek() {
        // Same 500 ms delay and arg1 as HeadsetReceiver uses on plug-in.
        Message msg = obtainMessage(MSG_SEEK, PlaybackEngine.STOP_REASON_HEADSET_DETACHED, 0);
        removeMessages(MSG_SEEK);
        sendMessageDelayed(msg, 500);
    }
}
