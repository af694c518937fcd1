package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Passes the control to WeakHandler. MSG_APPLY_STATE is sent DELAY_MS after an art broadcast
 * without a bitmap, and it runs updateAlbumArt().
 */
final class StateHandler extends WeakHandler {
    public static final int MSG_APPLY_STATE = 0;
    public static final int DELAY_MS = 500;

    private static boolean handle(PowerampPlayerControl player, Message msg) {
        switch (msg.what) {
            case StateHandler.MSG_APPLY_STATE:
                player.updateAlbumArt();
                break;
            default:
                break;
        }

        return true;
    }

    private void cancelApplyState() {
        removeMessages(StateHandler.MSG_APPLY_STATE);
    }

    private void scheduleApplyState() {
        sendEmptyMessageDelayed(StateHandler.MSG_APPLY_STATE, 500L);
    }

    @Override
    protected final boolean dispatchMessage(Object obj, Message msg) {
        final PowerampPlayerControl player = (PowerampPlayerControl) obj;
        switch (msg.what) {
            default:
                break;

            case StateHandler.MSG_APPLY_STATE:
                player.updateAlbumArt();
                break;
        }

        return true;
    }

    public StateHandler(PowerampPlayerControl player) {
        super(player);
    }

    @Override
    protected final void release() {
        removeMessages(StateHandler.MSG_APPLY_STATE);
        super.release();
    }
}
