/*
 * Handler that, some 800 ms after a queued update message, copies the album art of an
 * AlbumArtHolder's active slot into its other slot and then notifies the holder's listener with
 * false. The holder is kept only through a weak reference.
 */
package com.h6ah4i.android.music_visualizer.notification;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DelayedUpdateHandler extends Handler {
    private static final int MSG_UPDATE = 0;

    private static final int UPDATE_DELAY_MS = 800;

    private WeakReference<?> owner;

    public DelayedUpdateHandler(AlbumArtHolder owner) {
        this.owner = new WeakReference<AlbumArtHolder>(owner);
    }

    /** Cancel scheduling the updating */
    @SuppressWarnings("unused")
    private void cancelUpdate() {
        removeMessages(MSG_UPDATE);
    }

    /**
     * Request updating
     */
    @SuppressWarnings("unused")
    private void scheduleUpdate() {
        sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_DELAY_MS);
    }

    /**
     * Whichever slot is active is copied over the other, so both slots end up with the same art;
     * an activeSlot matching neither case leaves the art as it is but still notifies.
     */
    private static void syncState(AlbumArtHolder owner) {
        switch (owner.activeSlot) {
        case AlbumArtHolder.SLOT_FRONT:
            owner.backArt = owner.frontArt;
            break;
        case AlbumArtHolder.SLOT_BACK:
            owner.frontArt = owner.backArt;
            break;
        }
        owner.notifyListener(false);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The reference is cleared once the holder has been collected; the message is then
        // dropped.
        AlbumArtHolder owner = (AlbumArtHolder) this.owner.get();
        if (owner == null)
            return;

        switch (msg.what) {
        case MSG_UPDATE:
            syncState(owner);
            break;
        }
    }
}
