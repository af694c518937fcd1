/*
 * Delays metadata publishing for a BuiltInPlayerMediaSession through a WeakHandler.
 * scheduleMetadataUpdate replaces any queued MSG_UPDATE_METADATA with one due 500 ms later, and
 * dispatchMessage then calls publishMetadata with the session's current metadata. release cancels
 * any queued update after the base release.
 */
package com.h6ah4i.android.music_visualizer.mediasession;

import android.os.Message;

import com.h6ah4i.android.handler.WeakHandler;

final class MediaSessionHandler extends WeakHandler {
    public static final int MSG_UPDATE_METADATA = 1;
    private static boolean dispatchMessage (BuiltInPlayerMediaSession mediaSession, Message msg) {
        switch (msg.what) {
            case MSG_UPDATE_METADATA:
                mediaSession.publishMetadata(mediaSession.metadata);
                break;
            default:
                break;
        }
        return false;
    }

    public MediaSessionHandler(BuiltInPlayerMediaSession mediaSession) {
        super(mediaSession);
    }

    private void cancelUpdate() {
        this.removeMessages(MSG_UPDATE_METADATA);
    }

    @Override
    protected final boolean dispatchMessage(Object target, Message msg) {
        BuiltInPlayerMediaSession mediaSession = (BuiltInPlayerMediaSession) target;
        switch (msg.what) {
            case MSG_UPDATE_METADATA:
                mediaSession.publishMetadata(mediaSession.metadata);
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected final void release() {
        super.release();
        this.cancelUpdate();
    }

    public final void scheduleMetadataUpdate() {
        // Removing first makes repeated calls collapse: calls at 0 ms and 300 ms publish once, at
        // 800 ms.
        this.removeMessages(MSG_UPDATE_METADATA);
        this.sendEmptyMessageDelayed(MSG_UPDATE_METADATA, 500L);
    }
}
