/*
 * Handler for the delayed album-art update of a PowerampPlayerControl. That control sends and
 * cancels MSG_UPDATE_ALBUM_ART through this handler itself. dispatchMessage casts the object it is
 * given back to the control and calls its updateAlbumArt for that code, while other codes are
 * ignored.
 */
package com.h6ah4i.android.music_visualizer.ext_player_control.players;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

/**
 * Passes the control to WeakHandler. MSG_UPDATE_ALBUM_ART is sent DELAY_MS after an art broadcast
 * without a bitmap, and it runs updateAlbumArt().
 */
final class StateHandler extends WeakHandler {
    public static final int MSG_UPDATE_ALBUM_ART = 0;
    /**
     * In milliseconds: an art broadcast that carries a bitmap and arrives within this window
     * cancels the pending clear.
     */
    public static final int DELAY_MS = 500;

    private static boolean handle(PowerampPlayerControl player, Message msg) {
        switch (msg.what) {
            case StateHandler.MSG_UPDATE_ALBUM_ART:
                player.updateAlbumArt();
                break;
            default:
                break;
        }

        return true;
    }

    private void cancelAlbumArtUpdate() {
        removeMessages(StateHandler.MSG_UPDATE_ALBUM_ART);
    }

    private void scheduleAlbumArtUpdate() {
        sendEmptyMessageDelayed(StateHandler.MSG_UPDATE_ALBUM_ART, DELAY_MS);
    }

    @Override
    protected final boolean dispatchMessage(Object obj, Message msg) {
        final PowerampPlayerControl player = (PowerampPlayerControl) obj;
        switch (msg.what) {
            default:
                break;

            case StateHandler.MSG_UPDATE_ALBUM_ART:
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
        // Removes any pending art update before WeakHandler releases the control.
        removeMessages(StateHandler.MSG_UPDATE_ALBUM_ART);
        super.release();
    }
}
